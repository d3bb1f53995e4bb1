package com.mivobex.develibrary.utils.baseUtil;

import java.util.regex.Pattern;

/** 正则校验 */
public class RegularUtils {
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";

    /** An 11-digit mainland China mobile number (1, then 3-9, then nine digits). */
    public static boolean isMobileExact(CharSequence input) {
        return Pattern.matches(REGEX_MOBILE_EXACT, input);
    }
}
