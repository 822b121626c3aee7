/*
 * Checks mainland mobile numbers against one precompiled pattern; null returns false, and
 * surrounding spaces or a +86 prefix make the match fail.
 */
package com.galrolio.core.tools;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字。
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }
}
