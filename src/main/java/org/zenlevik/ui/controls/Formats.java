/*
 * Holds fixed lists of format pattern strings, one public static array per kind of value: boolean,
 * decimal, text, integer, date, time and date-time. Entries in parentheses, such as "(currency)"
 * or "(date_short)", are named entries and not letter patterns.
 */
package org.zenlevik.ui.controls;

public class Formats {

  /**
   * Each entry pairs the text for true and for false, true first, separated by a slash.
   */
  public static String[] booleanFormats =
    {
          "True/False",
          "true/false",
          "T/F",
          "Y/N",
          "1/0",
          "on/off",
          "yes/no"
      };
  /**
   * DecimalFormat-style patterns: '#' is an optional digit, '0' a required one, ',' groups, and
   * after ';' comes the negative subpattern; with "#,###.00; (#,###.00)", 1234.5 gives "1,234.50"
   * and -1234.5 gives " (1,234.50)".
   */
  public static String[] decimalFormats =
    {
          "#,###.00",
          "#,###.00; (#,###.00)",
          "####.00",
          "####.00; (####.00)",
          "#,###",
          "#,###.0000",
          "#,####.000000",
          "(currency)"
      };
  public static String[] textFormats =
    {
          "TRIM(XXX)",
          "ESCAPE(XXX)",
          "UPPER(XXX)",
          "LOWER(XXX)"
      };
  /**
   * As for the decimals but with no fraction digits, so "#,###" shows 1234567 as "1,234,567".
   */
  public static String[] integerFormats =
    {
          "#,###",
          "#,###; (#,###)",
          "####",
          "###; (####)"
      };
  /**
   * SimpleDateFormat letters: M is the month (MMM short name, MMMM full name), d is the day of the
   * month, y is the year and E is the weekday.
   */
  public static String[] dateFormats = new String[] {
          "yyyy-MM-dd (ISO-8601)",
          "(date_short)",
          "(date_medium)",
          "(date_long)",
          "(date_full)",
          "M/d/yy",
          "MM/dd/yyyy",
          "MM-dd-yyyy",
          "MM.dd.yyyy",
          "MMddyyyy",
          "MM/dd/yy",
          "MMM d, yyyy",
          "MMM dd, yyyy",
          "MMMM d, yyyy",
          "EEE, MMMM dd, yyyy",
          "EEEE, MMMM d, yyyy",
          "d/M/yy",
          "dd/MM/yyyy",
          "dd-MM-yyyy",
          "dd.MM.yyyy",
          "ddMMyyyy",
          "dd/MM/yy",
          "d MMM yyyy",
          "dd MMM yyyy",
          "d MMMM yyyy"
      };
  /**
   * h is the 1 to 12 hour used with the a marker, H is the 0 to 23 hour, z is the zone name and Z
   * the numeric offset.
   */
  public static String[] timeFormats = new String[] {
          "(time_short)",
          "(time_medium)",
          "(time_long)",
          "(time_full)",
          "h:mm",
          "h:mm a",
          "h:mm a z",
          "h:mm:ss a",
          "h:mm:ss a z",
          "hh:mm a",
          "hh:mm:ss a",
          "'T'HH:mm:ssZ",
          "HH:mm",
          "HH:mm:ss",
          "HH:mm:ssZ"
      };
  /**
   * Combines the date and time letters above; 'T' is a quoted literal and SSS gives milliseconds.
   */
  public static String[] dateTimeFormats = new String[] {
          "yyyy-MM-dd HH:mm:ssZ (ISO-8601)",
          "(datetime_short)",
          "(datetime_medium)",
          "(datetime_long)",
          "(datetime_full)",
          "yyyy-MM-dd'T'HH:mm:ss",
          "yyyy-MM-dd'T'HH:mm:ssZ",
          "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
          "yyyy-MM-dd HH:mm:ssZ",
          "M/d/yy h:mm a",
          "M/d/yy h:mm:ss a",
          "M/d/yy h:mm:ss a z",
          "MM/dd/yy hh:mm a",
          "MM/dd/yyyy hh:mm a",
          "MM/dd/yyyy hh:mm:ss a",
          "MMM d, yyyy h:mm a",
          "MMM d, yyyy h:mm:ss a",
          "MMM d, yyyy h:mm:ss a z",
          "MMMM d, yyyy h:mm a",
          "MMMM d, yyyy h:mm:ss a",
          "MMMM d, yyyy h:mm:ss a z",
          "EEEE, MMMM d, yyyy h:mm a",
          "EEEE, MMMM d, yyyy h:mm:ss a",
          "EEEE, MMMM d, yyyy h:mm:ss a z",
          "dd MMM yyyy hh:mm",
          "dd MMM yyyy hh:mm:ss"
      };
}
