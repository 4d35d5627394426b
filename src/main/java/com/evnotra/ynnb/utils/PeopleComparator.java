package com.evnotra.ynnb.utils;

import com.evnotra.ynnb.vo.PeopleManageDTO;

import java.util.Comparator;

/**
 * Orders by name letter, with "@" first and "#" last. Entries with equal name letters compare
 * as equal.
 */
public class PeopleComparator implements Comparator<PeopleManageDTO> {

    @Override
    public int compare(PeopleManageDTO lhs, PeopleManageDTO rhs) {
        // A null name letter throws a NullPointerException here.
        if (lhs.getNameLetters().equals(rhs.getNameLetters())) {
            return 0;
        } else if (lhs.getNameLetters().equals("@")
                || rhs.getNameLetters().equals("#")) {
            return -1;
        } else if (lhs.getNameLetters().equals("#")
                || rhs.getNameLetters().equals("@")) {
            return 1;
        } else {
            return lhs.getNameLetters().compareTo(rhs.getNameLetters());
        }
    }
}
