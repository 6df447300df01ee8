package arl.terminal.marinelogger.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {
    /**
     * Formats in UTC with English month names, e.g. "05 Mar 2024 14:30" for "dd MMM yyyy HH:mm".
     */
    public static String dateToString(Date date, String pattern) {
        // Locale.ENGLISH keeps month names the same in every device language, and UTC matches the
        // stored times.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
