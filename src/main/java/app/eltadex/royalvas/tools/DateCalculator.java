/*
 * Holds shared category tag strings and adds months to date strings in "yyyy/MM/dd HH:mm:ss" form,
 * using one SimpleDateFormat per instance.
 */
package app.eltadex.royalvas.tools;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Subscription end dates in the server time format of the getTime cloud function, plus the
 * category tags and the Adjust app token.
 */
public class DateCalculator {
    public static final String FOOD_CATEGORY = "food";
    public static final String SHOP_CATEGORY = "shop";
    public static final String HEALTH_CATEGORY = "health";
    public static final String ENTERTAINER_CATEGORY = "entertainer";
    // Placeholder: set the app's Adjust token here.
    public static final String ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";

    /**
     * Locale.US keeps the digits ASCII whatever the device language; SimpleDateFormat is not
     * thread-safe, so an instance must not be shared across threads.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

    public DateCalculator(Context context) {
    }

    /**
     * startDate plus months, in the same format.
     */
    public String calculateEndDate(String startDate, int months) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Throws ParseException if startDate does not match the pattern; the default time zone is
        // used for both parse and format.
        calendar.setTime(format.parse(startDate));
        // Calendar clamps to the last day of the month, so the 31st plus one month lands on that
        // month's last day; negative months go back in time.
        calendar.add(Calendar.MONTH, months);
        return format.format(calendar.getTime());
    }
}
