/*
 * Limits typed text by appending the inserted characters to the current field text and matching
 * the result against a regex given at construction. Any "分" characters are stripped before
 * matching.
 */
package com.evnotra.ynnb.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComponentDigitCtrlFilter implements InputFilter {
	private String patternString;

	/**
	 * 不可写null和""
	 * @param patternStr "^[0-9]{0,18}(\\.([0-9]{1,2}(分)?)?)?$"
	 */
	public ComponentDigitCtrlFilter(String patternStr) {
		this.patternString = patternStr;
	}

	

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		// Empty source, as in a deletion, returns null, which keeps the edit unchanged.
		if ("".equals(source.toString())) {
			return null;
		}
		String oriValue = dest.toString().replace("分", "");
		StringBuffer sb = new StringBuffer(oriValue);
		sb.append(source);
		String newValue = sb.toString().replace("分", "");
		Pattern p = Pattern.compile(patternString);
		Matcher m = p.matcher(newValue);
		// find() passes on any matching substring, so the pattern needs anchors; an empty field
		// accepts any first input unchecked.
		if (m.find() || "".equals(dest.toString())) {
			return source;
		}
		return "";
	}

}
