/*
 * Applies the same "@"-first, "#"-last ordering by name letters to HospitalWardVO entries.
 */
package com.evnotra.ynnb.utils;

import com.evnotra.ynnb.vo.HospitalWardVO;

import java.util.Comparator;

/**
 * 病区首字母比较器，"@"排最前，"#"排最后
 */
public class HospitalWardVoComparator implements Comparator<HospitalWardVO> {
    @Override
    public int compare(HospitalWardVO hospitalWardVO, HospitalWardVO t1) {
        // Returning 0 for equal letters keeps the result the same in both directions, since the
        // later checks would answer -1 for either order of two "@" entries.
        if (hospitalWardVO.getNameLetters().equals(t1.getNameLetters())) {
            return 0;
        }
        // 判断是否是@或#
        if (hospitalWardVO.getNameLetters().equals("@")
                || t1.getNameLetters().equals("#")) {
            return -1;
        } else if (hospitalWardVO.getNameLetters().equals("#")
                || t1.getNameLetters().equals("@")) {
            return 1;
        } else {
           return hospitalWardVO.getNameLetters().compareTo(t1.getNameLetters());
        }
    }
}
