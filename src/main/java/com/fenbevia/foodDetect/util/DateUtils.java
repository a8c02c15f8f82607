package com.fenbevia.foodDetect.util;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 日期格式 yyyy-MM-dd
 */
public final class DateUtils {
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static String formatDate(LocalDate date) {
        return date.format(DATE_FORMAT);
    }

    public static String getTodayDate() {
        return formatDate(LocalDate.now());
    }

    public static String getYesterdayDate() {
        return formatDate(LocalDate.now().minusDays(1));
    }
}
