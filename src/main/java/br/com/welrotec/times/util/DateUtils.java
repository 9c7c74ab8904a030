/*
 * Turns a Date into the device's short date format and time format, joined by " - ".
 */
package br.com.welrotec.times.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class DateUtils {

    /**
     * Both parts follow the user's locale and 12 or 24 hour setting.
     */
    public static String formatDate(Context context, Date date) {
        StringBuilder sb = new StringBuilder()
            .append(DateFormat.getDateFormat(context).format(date))
            .append(" - ")
            .append(DateFormat.getTimeFormat(context).format(date));

        return sb.toString();
    }

}
