/*
 * Holds one contact entry (a name, a phone number and a letters string) plus a selection flag that
 * starts false. Being Serializable, the whole object can be written out and read back with its
 * field values.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class ContactsVO implements Serializable {

	private String contactsLetters;

	protected String contactsName;

	protected String contactsPhoneNumber;
	private boolean isCheck = false;

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getContactsPhoneNumber() {
		return contactsPhoneNumber;
	}

	public void setContactsPhoneNumber(String contactsPhoneNumber) {
		this.contactsPhoneNumber = contactsPhoneNumber;
	}

	public String getContactsLetters() {
		return contactsLetters;
	}

	public void setContactsLetters(String contactsLetters) {
		this.contactsLetters = contactsLetters;
	}

	/**
	 * The isCheck and setCheck pair exposes the flag as a bean property named check.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
