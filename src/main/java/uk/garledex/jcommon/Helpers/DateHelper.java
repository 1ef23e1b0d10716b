/*
 * Converts dates to and from a compact twelve-digit stamp, with two digits each for year, month,
 * day, hour, minute and second, and formats relative spans from a date to now. Null or empty
 * inputs give null, and relative formatting of null gives an empty string.
 */
package uk.garledex.jcommon.Helpers;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper
{
    public final static String DATEFORMAT = "yyMMddHHmmss";

    public static String getDateString(Date d)
    {
        String s = null;
        if (d != null)
        {
            SimpleDateFormat df = new SimpleDateFormat();
            df.applyPattern(DATEFORMAT);
            s = df.format(d);
        }
        return s;
    }

    public static Date getDateString(String s)
    {
        Date date = null;
        if (!StringHelper.isNullOrEmpty(s))
        {
            SimpleDateFormat df = new SimpleDateFormat();
            df.applyPattern(DATEFORMAT);
            try
            {
                // A string that does not fit the pattern leaves the result null instead of
                // throwing.
                date = df.parse(s);
            }
            catch (ParseException ignored)
            {
            }
        }
        return date;
    }

    public static String getPrintedDateStringSeconds(Date d)
    {
        return getPrintedDateString(d, DateUtils.SECOND_IN_MILLIS);
    }

    public static String getPrintedDateStringDays(Date d)
    {
        return getPrintedDateString(d, DateUtils.DAY_IN_MILLIS);
    }

    public static String getPrintedDateString(Date d, long res)
    {
        // res sets the smallest unit reported, so the Days variant rounds to whole days while the
        // Seconds variant can report seconds.
        return d == null
                ? ""
                : DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(), res).toString();
    }
}
