/*
 * Orders HospitalDTO entries by their hospital letters, putting "@" ahead of all other values and
 * "#" behind them.
 */
package com.evnotra.ynnb.utils;

import com.evnotra.ynnb.vo.HospitalDTO;

import java.util.Comparator;

/**
 * 医院首字母比较器，"@"排最前，"#"排最后
 */

public class HospitalComparator implements Comparator<HospitalDTO> {

	@Override
    public int compare(HospitalDTO o1, HospitalDTO o2) {
        // 判断是否是@或#
        if (o1.getHospitaLetters().equals(o2.getHospitaLetters())) {
            return 0;
        } else if (o1.getHospitaLetters().equals("@") || o2.getHospitaLetters().equals("#")) {
            return -1;
        } else if (o1.getHospitaLetters().equals("#") || o2.getHospitaLetters().equals("@")) {
            return 1;
        } else {
        		// Other letters compare lexicographically by char code, so "B" against "A" yields
        		// 1 and "A" sorts first.
        		return o1.getHospitaLetters().compareTo(o2.getHospitaLetters());
        } 
		 
    }

}
