/*
 * Converts between timestamp strings and display text. Millisecond timestamp strings are cut to
 * whole seconds by stripMillis and then multiplied back before formatting. Colon-separated date
 * strings are parsed to epoch milliseconds, and millisecond values become an age span or a
 * relative label. Unit words, "yesterday" and weekday names come from the app's string resources
 * through TuApplication, so that instance must exist when the weekday table is built at class
 * initialization. The two static formatters are shared across calls, while the other methods
 * create a new formatter on each call.
 */
package com.calsavan.tuproject.utils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.www.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class DateUtils {
    /**
     * Used by getAgeText to reduce both ends to a yyyy-MM-dd date, so the time of day never
     * affects the span.
     */
    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Drops the last three characters, turning a millisecond timestamp string into seconds:
     * "1500000000123" becomes "1500000000". Strings of three characters or fewer come back
     * unchanged.
     */
    public static String stripMillis(String inval) {
        return inval.length() > 3 ? inval.substring(0, inval.length() - 3) : inval;
    }

    /**
     * Builds a label of years, months and days for the calendar span from millis1's date to the
     * date one day after birthTime. It returns an empty string when millis1 is later than that
     * point, when every part is zero, or when any step throws.
     */
    public static String getAgeText(long birthTime, long millis1) {
        String ageStr = "";
        // One day past birthTime: 1000*60*60*24 = 86,400,000 ms, which fits in an int before being
        // added to the long.
        long millis2 = birthTime + 1000 * 60 * 60 * 24;

        try {
            String date1 = DATE_FORMAT.format(millis1);
            String date2 = DATE_FORMAT.format(millis2);

            if (millis1 > millis2) return ageStr;

            // Joda parses the yyyy-MM-dd text as the start of that day, so both ends of the period
            // sit on day boundaries.
            DateTime dt1 = new DateTime(date1);
            DateTime dt2 = new DateTime(date2);

            // The default period type includes weeks, so weeks are folded back into days below.
            // For example, a span of 1 year, 2 months, 1 week and 3 days gives days = 10.
            Period p = new Period(dt1, dt2);

            int years = p.getYears();
            int months = p.getMonths();
            int days = p.getWeeks() * 7;
            days += p.getDays();


            // Each unit is appended only when it is positive, so a zero month is left out rather
            // than shown as 0.
            if (years > 0) {
                ageStr += years + TuApplication.getInstance().getString(R.string.age_year);
            }

            if (months > 0) {
                ageStr += months + TuApplication.getInstance().getString(R.string.age_month);
            }

            if (days > 0) {
                ageStr += days + TuApplication.getInstance().getString(R.string.age_day);
            }

            try {
                System.out.println(ageStr);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        return ageStr;
    }

    /**
     * The trailing three digits are dropped and the seconds multiplied by 1000, so any sub-second
     * part is lost before formatting in the default time zone. A non-numeric string makes
     * Long.valueOf throw NumberFormatException, which this method does not catch.
     */
    public static String formatSlashDate(String date) {
        date = stripMillis(date);

        String dateString = "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Long dateL = Long.valueOf(date);
        Date mDate = new Date(dateL * 1000);
        dateString = formatter.format(mDate);


        return dateString;
    }

    public static String formatTime(String date) {
        date = stripMillis(date);

        String dateString = "";

        // Uses the 24-hour clock; the input is handled the same way as in formatSlashDate.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Long dateL = Long.valueOf(date);
        Date mDate = new Date(dateL * 1000);
        dateString = formatter.format(mDate);

        return dateString;
    }

    /**
     * Parses a colon-separated date such as "2015:06:01 12:30:00" (the EXIF DateTime layout) in
     * the default time zone. It returns the epoch milliseconds as a string, or null when parsing
     * fails.
     */
    public static String parseDateTimeToMillis(String datetime) {
        String result = null;
        long now = System.currentTimeMillis();
        SimpleDateFormat parser = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        try {
            Date parsedDate = parser.parse(datetime);
            result = String.valueOf(parsedDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatDateWithWeekday(String date) {
        date = stripMillis(date);

        String dateString = "";

        // EEEE gives the full weekday name in the default locale, placed after two spaces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  EEEE");

        Long dateL = Long.valueOf(date);
        Date mDate = new Date(dateL * 1000);
        dateString = formatter.format(mDate);

        return dateString;
    }

    /**
     * 将毫秒时间戳按适合阅读的格式显示。<br>
     * 如果是当天，则按照 HH:mm 格式显示；<br>
     * 如果是昨天，则返回 data_yesterday 的文字；<br>
     * 如果是同月七天之内，则返回周几；<br>
     * 如果是今年，则按照 MM/dd 格式显示，否则按照 yy/MM/dd 格式显示。<br>
     *
     * @param clipperDate 毫秒时间戳字符串，无法解析时返回空字符串
     * @return
     */
    public static String formatRelativeDate(String clipperDate) {
        String relative = "";

        Date date = null;
        try {
            long lDate = Long.parseLong(clipperDate);
            date = new Date(lDate);
        } catch (Exception e) {
            // The label stays empty when the input is not a number.
            return relative;
        }

        Calendar nowCal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();

        dateCal.setTime(date);
        // The differences are taken field by field rather than from a time span, so the checks
        // compare calendar positions. With now on day 100 and the date on day 96 of the same month
        // and year, dayDiff is 4 and the weekday name is returned.
        int yearDiff = nowCal.get(Calendar.YEAR) - dateCal.get(Calendar.YEAR);
        int monthDiff = nowCal.get(Calendar.MONTH) - dateCal.get(Calendar.MONTH);
        int dayDiff = nowCal.get(Calendar.DAY_OF_YEAR) - dateCal.get(Calendar.DAY_OF_YEAR);

        if (yearDiff == 0 && monthDiff == 0 && dayDiff == 0) {
            relative = formatWithPattern(date, "HH:mm");
        } else if (yearDiff == 0 && dayDiff == 1) {
            relative = TuApplication.getInstance().getString(R.string.data_yesterday);
        } else if (yearDiff == 0 && monthDiff == 0 && dayDiff < 7) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
            // table, which starts at Sunday.
            relative = WEEKDAY_NAMES[dateCal.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (yearDiff == 0) {
            relative = formatWithPattern(date, "MM/dd");
        } else {
            relative = formatWithPattern(date, "yy/MM/dd");
        }

        return relative;
    }

    /**
     * Resolved once at class initialization, in Sunday-first order to match Calendar.DAY_OF_WEEK -
     * 1.
     */
    private static final String[] WEEKDAY_NAMES = {
            TuApplication.getInstance().getString(R.string.data_sunday),
            TuApplication.getInstance().getString(R.string.data_monday),
            TuApplication.getInstance().getString(R.string.data_tuesday),
            TuApplication.getInstance().getString(R.string.data_wednesday),
            TuApplication.getInstance().getString(R.string.data_thursday),
            TuApplication.getInstance().getString(R.string.data_friday),
            TuApplication.getInstance().getString(R.string.data_saturday)
    };

    private static String formatWithPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
