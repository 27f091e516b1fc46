/*
 * Validates PRC ID numbers by format, birth date and weighted check character, and tests whether a
 * name is made only of CJK characters.
 */
package com.telrivo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IDCardUtil {

    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final String CHECK_CODES = "10X98765432";

    /** An 18-character PRC ID: 17 digits, a real birth date (digits 7-14) and the check character. */
    public static boolean isIDCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates, such as month 13, instead of rolling them
        // over into a later date.
        df.setLenient(false);
        try {
            Date birth = df.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, indexes the expected check character; a
        // remainder of 2 expects 'X', and the last character is compared case-insensitively.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Two or more CJK characters and nothing else. */
    public static boolean ChineseName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]{2,}");
    }
}
