/*
 * Builds a configured picker of type c_2 and parses date strings with fixed patterns under the
 * China locale, returning the current time whenever a string does not parse.
 */
package com.fenbevia.baseframe.util.view;

import android.content.Context;

import com.codbking.widget.b.b_2;
import com.codbking.widget.c_2;
import com.codbking.widget.h;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatePickerUtil {

    public static c_2 getDatePicker(Context context, String date, h listener) {
        c_2 datePicker = new c_2(context);

        datePicker.a(b_2.TYPE_YMD);
        datePicker.a(date);//默认日期
        datePicker.b("yyyy-MM-dd");//格式化日期

        // endDate starts as today and has 45 subtracted from its year field, so it is the same
        // calendar day 45 years back; it is passed to the picker together with the listener and
        // the number 35.
        Date endDate = new Date();
        endDate.setYear(endDate.getYear() - 45);
        datePicker.a(endDate);
        datePicker.a(listener);
        datePicker.a(35);
        return datePicker;
    }


    public static Date getDate(String string) {
        return getDate("yyyy-MM-dd HH:mm:ss", string);
    }

    public static Date getDate2(String string) {
        return getDate("yyyy-MM-dd", string);
    }

    public static Date getDate(String format,String string) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date result;
        try {
            result = sdf.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            result = new Date();
        }
        return result;
    }
}
