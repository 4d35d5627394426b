/*
 * Sorts PersonList entries by their index string, with "@" first and "#" last; equal indexes
 * compare as 0, and all other values use plain String ordering.
 */
package com.evnotra.ynnb.utils;

import com.evnotra.ynnb.vo.PersonList;

import java.util.Comparator;

public class PinyinComparator1 implements Comparator<PersonList> {

    @Override
    public int compare(PersonList lhs, PersonList rhs) {
        if (lhs.getIndex().equals(rhs.getIndex())) {
            return 0;
        } else if (lhs.getIndex().equals("@")
                || rhs.getIndex().equals("#")) {
            return -1;
        } else if (lhs.getIndex().equals("#")
                || rhs.getIndex().equals("@")) {
            return 1;
        } else {
            return lhs.getIndex().compareTo(rhs.getIndex());
        }
    }
}
