/*
 * Orders ContactsVO entries by their letters string: "@" first, "#" last, and every other value by
 * String.compareTo.
 */
package com.evnotra.ynnb.utils;

import com.evnotra.ynnb.vo.ContactsVO;

import java.util.Comparator;

public class ContactsComparator implements Comparator<ContactsVO> {
    @Override
    public int compare(ContactsVO o1, ContactsVO o2) {
        // Equality is tested first so two "@" or two "#" entries return 0 instead of -1; a null
        // letters value throws NullPointerException here.
        if(o1.getContactsLetters().equals(o2.getContactsLetters())){
            return 0;
        }
        if(o1.getContactsLetters().equals("@") || o2.getContactsLetters().equals("#")){
            return -1;
        }else if(o1.getContactsLetters().equals("#") || o2.getContactsLetters().equals("@")){
            return 1;
        }else{
            return o1.getContactsLetters().compareTo(o2.getContactsLetters());
        }
    }
}
