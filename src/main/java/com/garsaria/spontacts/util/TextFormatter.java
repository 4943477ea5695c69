/*
 * Formats users, distances, dates, addresses, ages and prices into display strings. The date
 * methods treat a time of exactly 23:59:59 as a date with no time and print only the day part
 * then. The long date formats are built on first use from the localized at string and cached in
 * static fields, so the Context passed to later calls no longer changes them.
 */
package com.garsaria.spontacts.util;

import android.content.Context;
import android.text.TextUtils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.Venue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public class TextFormatter {

    /**
     * Only this format fixes a locale; the others use the default locale, which sets the weekday
     * names in the EEEE patterns.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    private static final SimpleDateFormat acitvityFormat = new SimpleDateFormat("dd.MM. - HH:mm");

    private static final SimpleDateFormat shortActivityDateFormat = new SimpleDateFormat("dd.MM");
    /**
     * The same day and month with trailing spaces, for callers that ask for padding.
     */
    private static final SimpleDateFormat shortActivityDateFormatWithPadding = new SimpleDateFormat("dd.MM.              ");

    private static SimpleDateFormat acitvityDetailsFormat;
    private static SimpleDateFormat acitvityDetailsShortFormat;
    // single-line variant, kept apart from the multi-line activity details format
    private static SimpleDateFormat dateDetailsFormat;

    /**
     * Used only to detect the 23:59:59 marker time.
     */
    private static final SimpleDateFormat timeCompareFormat = new SimpleDateFormat("HH:mm:ss");

    public static String formatUsername(User user) {
        if (user != null) {
            StringBuilder builder = new StringBuilder();

            // A null first or last name shows up as the text null.
            builder.append(user.getFirstName());
            builder.append(" ");
            builder.append(user.getLastName());

            return builder.toString();
        } else return "";
    }

    /**
     * Converts a distance in meters to a km string, rounded and at least 1.
     */
    public static String formatDistanceAsKmString(double distance) {
        // Example: 1499 m rounds to 1, 1500 m rounds to 2, and 300 m rounds to 0, which is raised
        // to 1.
        Long km = Math.round(distance / 1000);
        if (km < 1) km = 1L;
        return String.valueOf(km);
    }

    public static String formatActivityDateAsString(Date date, boolean padding) {
        // A 23:59:59 time selects the short day-and-month pattern, padded when asked; any other
        // time adds hour and minute; null stays null.
        return (date != null) ? TextFormatter.timeCompareFormat.format(date).equals("23:59:59") ? padding ? TextFormatter.shortActivityDateFormatWithPadding.format(date) : TextFormatter.shortActivityDateFormat.format(date) : TextFormatter.acitvityFormat.format(date) : null;
    }

    public static String formatActivityStartDateAsLongString(Context context, Date date) {
        if(acitvityDetailsFormat == null) {
            String at = context.getString(R.string.at);
            // The quoted literal holds a line break and the at word, so the time appears on a
            // second line after at.
            acitvityDetailsFormat = new SimpleDateFormat("EEEE dd.MM.yyyy '\n"+at+"' HH:mm");
            acitvityDetailsShortFormat = new SimpleDateFormat("EEEE dd.MM.yyyy");
        }

        return (date != null) ? TextFormatter.timeCompareFormat.format(date).equals("23:59:59") ? TextFormatter.acitvityDetailsShortFormat.format(date) : TextFormatter.acitvityDetailsFormat.format(date) : null;
    }

    public static String formatDateAsLongStringWithoutCarriageReturn(Context context, Date date) {
        if(dateDetailsFormat == null) {
            String at = context.getString(R.string.at);
            dateDetailsFormat = new SimpleDateFormat("EEEE dd.MM.yyyy '" + at + "' HH:mm");
            // Also creates the shared day-only format, because this method may run before
            // formatActivityStartDateAsLongString.
            acitvityDetailsShortFormat = new SimpleDateFormat("EEEE dd.MM.yyyy");
        }

        return (date != null) ? TextFormatter.timeCompareFormat.format(date).equals("23:59:59") ? TextFormatter.acitvityDetailsShortFormat.format(date) : TextFormatter.dateDetailsFormat.format(date) : null;
    }

    public static String formatDateAsString(Context context, Date date) {
        // Null gives an empty string here, while the other date methods return null.
        return (date != null) ? TextFormatter.dateFormat.format(date) : "";
    }

    public static String formatAddress(Venue location) {
        // A non-empty venue title wins; otherwise the address is shown, and it may itself be
        // empty.
        return TextUtils.isEmpty(location.getTitle()) ? location.getAddress() : location.getTitle();
    }

    public static int calculateAge(int year, int month, int day) {
        // Counts whole years only, so a birth date one day short of its anniversary still gives
        // the lower age; month is 1 to 12, and LocalDate.of throws on invalid values.
        return (int) ChronoUnit.YEARS.between(LocalDate.of(year, month, day), LocalDate.now());
    }

    public static int calculateAge(LocalDate d) {
        return (int) ChronoUnit.YEARS.between(d, LocalDate.now());
    }

    public static String formatPrice(Float price, String currency) {
        // Two decimals with the default locale's separator, for example 5.0 and EUR give 5.00 EUR.
        return String.format("%.2f %s", price, currency);
    }
}
