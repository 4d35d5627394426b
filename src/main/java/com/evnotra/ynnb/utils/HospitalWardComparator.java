/*
 * Sorts HospitalWard entries by name letters, with "@" first, "#" last and other values in String
 * order.
 */
package com.evnotra.ynnb.utils;

import com.evnotra.ynnb.vo.HospitalWard;

import java.util.Comparator;

/**
 * 病区首字母比较器，"@"排最前，"#"排最后
 */

public class HospitalWardComparator implements Comparator<HospitalWard> {

	@Override
	public int compare(HospitalWard o1, HospitalWard o2) {
		if (o1.getNameLetters().equals(o2.getNameLetters())) {
			return 0;
		}
		// 判断是否是@或#
		if (o1.getNameLetters().equals("@")
				|| o2.getNameLetters().equals("#")) {
			// Reached with "@" against "A" or "A" against "#", so "@" comes before and "#" after
			// every other value.
			return -1;
		} else if (o1.getNameLetters().equals("#")
				|| o2.getNameLetters().equals("@")) {
			return 1;
		} else {
			return o1.getNameLetters().compareTo(o2.getNameLetters());
		}

	}

}
