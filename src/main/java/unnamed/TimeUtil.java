package unnamed;

import android.text.TextUtils;

/**
 * Time texts of the sign-in messages, and the time stamp a request header carries.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /**
     * The end of an account ban as the server gives it ("2020-01-01" or a millisecond time), as a
     * date text "yyyy-MM-dd".
     */
    public static String formatDuration(String banEnd) {
        if (TextUtils.isEmpty(banEnd)) {
            return "";
        }
        if (banEnd.matches("\\d{10,}")) {
            long millis = Long.parseLong(banEnd);
            if (banEnd.length() == 10) {
                millis *= 1000L;
            }
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date(millis));
        }
        return banEnd;
    }

    /** Now as 14 digits from year to second ("yyyyMMddHHmmss"), in the device's time zone. */
    public static String getTimeStamp() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(new java.util.Date());
    }
}
