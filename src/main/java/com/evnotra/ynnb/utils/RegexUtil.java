package com.evnotra.ynnb.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

    /** 11 digits, starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Letters and digits only, with at least one of each. */
    private static final Pattern PASSWD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean checkPhone(String phone) {
        // matches() needs the whole string to fit, so spaces or a leading +86 fail.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkPasswd(String passwd) {
        return passwd != null && PASSWD.matcher(passwd).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
