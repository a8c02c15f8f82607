/*
 * Formats and parses dates: pattern constants for String.format, yyyy-MM-dd strings from
 * threetenbp LocalDate, and relative labels that put a timestamp into today, yesterday, this week
 * or older. The relative formatters share one scheme: elapsed time is cut into whole 24-hour
 * buckets, then the day of month decides between yesterday and a weekday name. Parsing helpers
 * build a new SimpleDateFormat on each call and, when parsing fails, fall back to the current time
 * instead of returning null.
 */
package com.fenbevia.foodDetect.util;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DateUtils {

    /**
     * Each pattern names one argument with %t and reuses it via %<, so a single Calendar, Date or
     * long fills every field.
     */
    public static final String DATE_YMD = "%tY-%<tm-%<td"; //2010-05-12

    public static final String DATETIME_YMD_HM = "%tY-%<tm-%<td %<tH:%<tM"; //2010-05-12 10:09

    public static final String DATE_YMD_DASH = "%tY-%<tm-%<td"; //2010-05-12

    public static final String DATE_YMD_CN = "%tY年%<tm月%<td日"; //2010年05月12日

    /**
     * %tp follows the locale passed to String.format; the Chinese marker in the example needs a
     * Chinese locale.
     */
    public static final String DATE_YMD_AMPM_CN = "%tY年%<tm月%<td日 %<tp"; //2010年05月12日 上午

    public static final String DATE_YMD_HM_CN = "%tY年%<tm月%<td日 %<tH:%<tM"; //2010年05月12日 09:09

    public static final String DATE_YMD_WEEKDAY_SPACE_CN = "%tY年%<tm月%<td日 %<ta"; //2010年05月12日 周三

    public static final String DATE_YMD_WEEKDAY_CN = "%tY年%<tm月%<td日(%<ta)"; //2010年05月12日(周三)

    public static final String DATE_YMD_HM_UNDERSCORE = "%tY_%<tm_%<td_%<tH_%<tM"; //2010_05_12_09_09

    public static final String DATE_YM_CN = "%tY年%<tm月"; //2010年05月

    public static final String DATE_YM = "%tY-%<tm"; //2010-05

    public static final String DATE_MD_WEEKDAY_CN = "%tm月%<td日(%<ta)"; //08月12日(周二)

    /**
     * Month and day with no separator, e.g. 0512.
     */
    public static final String DATE_MD =  "%tm%<td";

    public static final String TIME_HM = "%tH:%<tM"; //10:09

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Sunday is 1 and Saturday is 7.
     */
    private static final String[] WEEKDAY_NAMES_CN = {
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance is enough, unlike the
     * SimpleDateFormat objects created per call below.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** 日期格式 yyyy-MM-dd */
    public static String formatDate(LocalDate date) {
        return date.format(DATE_FORMAT);
    }

    public static String getTodayDate() {
        return formatDate(LocalDate.now());
    }

    public static String getYesterdayDate() {
        return formatDate(LocalDate.now().minusDays(1));
    }

    /**
     * 今天 10:10<br/>
     * 昨天 昨天<br/>
     * 一周内 周一(星期几，时间不显示)<br/>
     * 超过一周 日期,yyyy-mm-dd
     *
     * @param timeMills 时间戳（毫秒）
     * @return 格式化后的相对日期
     */
    public static CharSequence formatRelativeDate(long timeMills) {
        String time;
        Calendar now = Calendar.getInstance();
        Calendar recordTime = Calendar.getInstance();
        recordTime.setTimeInMillis(timeMills);
        // Whole 24-hour periods elapsed, truncated; e.g. 30 hours ago gives 1. A future time less
        // than a day ahead gives 0, and one further ahead gives a negative value that reaches
        // default.
        switch ((int) ((now.getTimeInMillis() - timeMills) / 86400000L)) {
            case 0:
                // Under 24 hours but on a different day of month means midnight was crossed, e.g.
                // now 01:00 and the record 23:00 the night before.
                if (Math.abs(recordTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)) > 0) {
                    time = "昨天";
                } else {
                    time = String.format(TIME_HM, recordTime);
                }
                break;
            case 1:
                // Between 24 and 48 hours ago with days of month one apart still counts as
                // yesterday; otherwise, e.g. now Wednesday 08:00 and the record Monday 20:00 (36
                // hours, days two apart), control falls through to the weekday case.
                if (Math.abs(recordTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)) < 2) {
                    time = "昨天";
                    break;
                }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // %tA with the default locale prints the full weekday name.
                time = String.format("%tA", timeMills);
                break;
            default:
                // Eight or more buckets, or a negative one, gives the plain date.
                time = String.format(Locale.CHINA, "%tY-%<tm-%<td", timeMills);
        }
        return time;
    }

    /**
     * 今天 10:10<br/>
     * 昨天 昨天 10:10<br/>
     * 一周内 周一 10:10<br/>
     * 超过一周 日期yyyy年MM月dd日 HH:mm
     *
     * @param timeMills 时间戳（毫秒）
     * @return 格式化后的相对日期时间
     */
    public static CharSequence formatRelativeDateTime(long timeMills) {
        String time;
        Calendar now = Calendar.getInstance();
        Calendar recordTime = Calendar.getInstance();
        recordTime.setTimeInMillis(timeMills);
        // Same buckets as formatRelativeDate, but the yesterday and weekday labels carry HH:mm.
        switch ((int) ((now.getTimeInMillis() - timeMills) / 86400000L)) {
            case 0:
                if (Math.abs(recordTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)) > 0) {
                    // Crossing midnight within 24 hours gives yesterday with the time, e.g. 昨天
                    // 23:00.
                    time = String.format("昨天 %tH:%<tM", recordTime);
                } else {
                    time = String.format(TIME_HM, recordTime);
                }
                break;
            case 1:
                if (Math.abs(recordTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)) < 2) {
                    time = String.format("昨天 %tH:%<tM", recordTime);
                    break;
                }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                time = String.format("%tA %<tH:%<tM", timeMills);
                break;
            default:
                time = String.format(Locale.CHINA, DATE_YMD_HM_CN, timeMills);
        }
        return time;
    }


    /**
     * 今天 10:10<br/>
     * 昨天 昨天 10:10<br/>
     * 一周内 周一(周几)<br/>
     * 超过一周 yyyy-mm-dd
     *
     * @param timeMills 时间戳（毫秒）
     * @return 格式化后的相对日期或时间
     */
    public static CharSequence formatRelativeDateOrTime(long timeMills) {
        String time;
        Calendar now = Calendar.getInstance();
        Calendar recordTime = Calendar.getInstance();
        recordTime.setTimeInMillis(timeMills);
        // Same buckets again; yesterday keeps its time, while the weekday and older labels do not.
        switch ((int) ((now.getTimeInMillis() - timeMills) / 86400000L)) {
            case 0:
                if (Math.abs(recordTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)) > 0) {
                    time = String.format("昨天 %tH:%<tM", recordTime);
                } else {
                    time = String.format(TIME_HM, recordTime);
                }
                break;
            case 1:
                if (Math.abs(recordTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)) < 2) {
                    time = String.format("昨天 %tH:%<tM", recordTime);
                    break;
                }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                time = String.format("%tA", timeMills);
                break;
            default:
                time = String.format(Locale.CHINA, "%tY-%<tm-%<td", timeMills);
        }
        return time;
    }

    public static CharSequence formatDateString(String timeString) {
        // Expects timestamps like 2010-05-12 10:09:30.
        return formatDateStringWithPattern("yyyy-MM-dd HH:mm:ss", timeString);
    }

    /**
     * use a custom time pattern to construct SimpleDateFormat instance
     *
     * @param pattern    time pattern
     * @param timeString timeString
     * @return CharSequence
     * @see #formatRelativeDateOrTime(long)
     * @see #formatRelativeDateTime(long)
     * @see #formatRelativeDate(long)
     * @see #formatDateString(String)
     */
    public static CharSequence formatDateStringWithPattern(String pattern, String timeString) {
        String time;
        SimpleDateFormat dataFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        Date parsedDate;
        try {
            // An unparsable string becomes the current time, so it renders as today's HH:mm.
            parsedDate = dataFormat.parse(timeString);
        } catch (ParseException e) {
            parsedDate = new Date();
        }
        Calendar now = Calendar.getInstance();
        Calendar recordTime = Calendar.getInstance();
        recordTime.setTime(parsedDate);
        switch ((int) ((now.getTimeInMillis() - recordTime.getTimeInMillis()) / 86400000L)) {
            case 0:
                if (Math.abs(recordTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)) > 0) {
                    time = "昨天";
                } else {
                    time = String.format(TIME_HM, recordTime);
                }
                break;
            case 1:
                if (Math.abs(recordTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)) < 2) {
                    time = String.format("昨天 %tH:%<tM", recordTime);
                    break;
                }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                time = String.format("%tA", recordTime);
                break;
            default:
                time = String.format(Locale.CHINA, "%tY-%<tm-%<td", recordTime);
        }
        return time;
    }

    public static Date parseDateTime(String date) {
        return parseDateWithPattern("yyyy-MM-dd HH:mm:ss", date);
    }

    public static Date parseDate(String date) {
        return parseDateWithPattern("yyyy-MM-dd", date);
    }

    /**
     * parse date
     *
     * @param pattern time pattern
     * @param date    date string
     * @return date
     */
    public static Date parseDateWithPattern(String pattern, String date) {
        Date parsed;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // A parse failure is printed and yields the current time rather than null.
            parsed = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            parsed = new Date();
        }
        return parsed;
    }


    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat per call, with the Chinese locale for names such as weekdays.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * from format days to "yyyy年MM月dd日 周X"
     *
     * @param timeString timeString
     * @param pattern    the pattern of timeString
     * @return a formated string like "2010年05月12日 周三"
     */
    public static String formatChineseDateTime(String timeString, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date();
        try {
            // On failure, date keeps its initial value, the current time.
            date = sdf.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, hence the +1; %02d pads month and day to two digits.
        return String.format(Locale.CHINA, "%1$d年%2$02d月%3$02d日 %4$s"
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH) + 1
                , calendar.get(Calendar.DAY_OF_MONTH)
                , weekdayChineseName(calendar));

    }

    /**
     * 返回两个时间相差的天数，采用向下取整的方式，eg. 2010-05-30 14:34:57 与 2010-05-31 10:56 返回1
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return int
     */
    public static int daysBetween(long startTime, long endTime) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.clear();
        // Only year, month and day are copied after clear(), so start sits at midnight and the
        // time of day drops out.
        fromCalendar.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.clear();
        toCalendar.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        final long diff = toCalendar.getTimeInMillis() - fromCalendar.getTimeInMillis();
        // Whole days of the midnight-to-midnight difference; e.g. 30 May 14:34 and 31 May 10:56
        // become two midnights 86,400,000 ms apart, giving 1, and an end before the start gives a
        // negative count.
        return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    public static int getDateField(String s, String pattern, int field) {
        Date parsedDate;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            parsedDate = format.parse(s);
        } catch (ParseException e) {
            parsedDate = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        // field is a Calendar constant; e.g. "2010-05-12" with yyyy-MM-dd and Calendar.MONTH gives
        // 4, as months count from 0. A parse failure reads the field from the current date.
        return calendar.get(field);
    }

    /**
     * 日历对象日期星期数的中文表达
     *
     * @param calendar 日历对象
     * @return 周日至周六之一
     */
    private static String weekdayChineseName(Calendar calendar) {
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // e.g. a Wednesday has DAY_OF_WEEK 4, giving index 3, 周三.
        return WEEKDAY_NAMES_CN[weekday - 1];
    }

}
