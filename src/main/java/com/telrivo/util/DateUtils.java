package com.telrivo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Display time; also used in a file name, so it holds no '/' or ':'. */
    public static String getTimestampString(Date date) {
        // A new formatter on each call, so callers never share SimpleDateFormat state, which is
        // not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH时mm分", Locale.CHINA).format(date);
    }

    /** Whole years from a "y-M-d" birth date to today; 0 when the date can't be read. */
    public static int getAge(String birth) {
        try {
            String[] ymd = birth.split("-");
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
            int month = Integer.parseInt(ymd[1]);
            int day = Integer.parseInt(ymd[2]);
            // Calendar months count from 0 and the parsed month from 1.
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // If the birthday is still ahead this year, one year comes off. E.g. born in month 12
            // and now in month 6 gives one year fewer.
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            // A birth date in the future gives 0, not a negative age.
            return Math.max(age, 0);
        } catch (Exception e) {
            // Null, fewer than three parts and non-numeric parts all end here.
            return 0;
        }
    }

    /** Returns {day, month}, e.g. {"05", "3月"}. */
    public static String[] getmothdayString(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The day is zero-padded to two digits. The month is 1-based and not padded.
        return new String[] { String.format(Locale.CHINA, "%02d", c.get(Calendar.DAY_OF_MONTH)),
                (c.get(Calendar.MONTH) + 1) + "月" };
    }
}
