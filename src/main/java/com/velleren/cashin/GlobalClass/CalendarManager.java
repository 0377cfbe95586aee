package com.velleren.cashin.GlobalClass;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Range dates use dd/MM/yyyy, and every method builds its own SimpleDateFormat.
 */
public class CalendarManager {

    public static String MyFormat() {
        return "dd/MM/yyyy";
    }

    public static String DateTimeFormat() {
        return "dd-MM-yyyy hh:mm a";
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to "hh:mm a dd/MM/yyyy", so 13:45:37 becomes 01:45 PM. Only
     * ParseException is caught, and it yields "". The AM/PM text follows the default locale.
     */
    public static String DateTimeFormatter(String timestamp) {

        // Original format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Desired format
        SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm a dd/MM/yyyy");

        try {
            // Parse the original string to a Date object
            Date date = sdf.parse(timestamp);

            // Format the Date object to the desired string format
            return targetFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "dd MMM yyyy" with the month abbreviation in the default locale. An unparseable
     * string raises ParseException, which lands in the general catch and returns "Error Converting
     * Date".
     */
    public static String DateTimeToDateFormatter(String timestamp) {
        try {
            // Define the original and desired formats
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM yyyy");

            // Parse the original date string
            Date date = originalFormat.parse(timestamp);

            // Format the date into the desired format
            return desiredFormat.format(date);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "Invalid Date";
        } catch (Exception e) {
            e.printStackTrace();
            return "Error Converting Date";
        }
    }

    /**
     * Takes a dd/MM/yyyy date, adds the current time of day, and returns epoch milliseconds as a
     * string. It returns null if the result can't be parsed. Both formats use the default locale,
     * so the AM/PM marker written is the one read back.
     */
    public static String ConvertDateToTimestamp(String dateString) {

        String timestamp = ""; // Declare timestamp variable outside try block
        try {
            // Format of the current time of day
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm:ss a");
            String currentTime = timeFormat.format(new Date());

            // Combine the date with the current time
            String fullDateTimeString = dateString + " " + currentTime; // Example: "23/09/2024 1:45:37 PM"

            // Define the date format with AM/PM included
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy h:mm:ss a");

            // Parse the date-time string into a Date object
            Date dateObj = sdf.parse(fullDateTimeString);

            // Get the timestamp in milliseconds since 1970
             timestamp = String.valueOf(dateObj.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return timestamp;
    }

    public static String ConvertTimestampToDate(String timestamp, String customDateFormat) {
        try {
            // Check if the timestamp is not null or invalid
            if (timestamp == null || !timestamp.matches("\\d+")) {
                throw new NumberFormatException("Invalid timestamp format: " + timestamp);
            }
            Date d = new Date(Long.parseLong(timestamp));
            // An invalid pattern throws IllegalArgumentException, which gives "Error Converting
            // Date".
            SimpleDateFormat sdf = new SimpleDateFormat(customDateFormat, Locale.US);
            return sdf.format(d);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "Invalid Date";
        } catch (Exception e) {
            e.printStackTrace();
            return "Error Converting Date";
        }
    }

    public static String getCurrentTimeAndDate() {
        // Get the current date
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormat(), Locale.US);
        Calendar calendar = Calendar.getInstance();
        return sdf.format(calendar.getTime());
    }

    public static String getTodayDate() {
        // Get the current date
        SimpleDateFormat sdf = new SimpleDateFormat(MyFormat(), Locale.US);
        Calendar calendar = Calendar.getInstance();
        return sdf.format(calendar.getTime());
    }

    public static String getCurrentWeekStartDate() {
        // Get the current date
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(MyFormat(), Locale.US);

        // Set to the beginning of the current week (Saturday)
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (currentDay == Calendar.SATURDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 0); // Already Saturday
        } else {
            calendar.add(Calendar.DAY_OF_WEEK, -(currentDay % 7));
        }

        return sdf.format(calendar.getTime());
    }

    public static String getCurrentWeekEndDate() {
        // Get the current date
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(MyFormat(), Locale.US);

        // Move to the beginning of the current week (Saturday)
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (currentDay == Calendar.SATURDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 0); // Already Saturday
        } else {
            calendar.add(Calendar.DAY_OF_WEEK, -(currentDay % 7));
        }

        // Move to the end of the week
        calendar.add(Calendar.DAY_OF_WEEK, 6); // Move to Friday

        return sdf.format(calendar.getTime());
    }

    public static String getLast7DaysStartDate() {
        // Get the current date
        Calendar calendar = Calendar.getInstance();
        // Go back six days from the current date
        calendar.add(Calendar.DAY_OF_MONTH, -6);

        // Get the start date
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);  // 0-based index
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is 0-based, so 1 is added. For example, index 0 prints as 01.
        return String.format("%02d", startDay) + "/" + String.format("%02d", startMonth + 1) + "/" + startYear;
    }

    public static String getCurrentMonthStartDate() {
        // Get the current date
        Calendar calendar = Calendar.getInstance();
        // Get the current year and month
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);  // 0-based index
        // Get the first day of the current month
        return "01/" + String.format("%02d", currentMonth + 1) + "/" + currentYear;
    }

    public static String getCurrentMonthEndDate() {
        Calendar calendar = Calendar.getInstance();
        // Set the calendar to the last day of the current month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Get the formatted end date
        SimpleDateFormat sdf = new SimpleDateFormat(MyFormat(), Locale.US);
        return sdf.format(calendar.getTime());
    }

    public static String getLastMonthStartDate() {
        // Get the current date
        Calendar calendar = Calendar.getInstance();
        // Go back one month and get its year and month
        calendar.add(Calendar.MONTH, -1);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);  // 0-based index

        // Get the first day of the previous month
        return "01/" + String.format("%02d", currentMonth + 1) + "/" + currentYear;
    }

    public static String getLastMonthEndDate() {
        Calendar calendar = Calendar.getInstance();
        // The month is stepped back before the day is set. Calendar clamps the day, so the 31st
        // moves to the last valid day of a shorter month.
        calendar.add(Calendar.MONTH, -1);
        // Set the calendar to the last day of the previous month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Get the formatted end date
        SimpleDateFormat sdf = new SimpleDateFormat(MyFormat(), Locale.US);
        return sdf.format(calendar.getTime());
    }

    public static String getCurrentYear() {
        // Get the current year
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Format the current year as a string
        return String.valueOf(currentYear);
    }

    public static String getCurrentYearStartDate() {
        // Get the current year
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        // Get the first day of the current year
        return "01/01/" + currentYear;
    }

    public static String getCurrentYearEndDate() {
        Calendar calendar = Calendar.getInstance();

        // Get the last day of the current year
        calendar.set(Calendar.MONTH, Calendar.DECEMBER); // Set to December
        // December always has 31 days, so this day is always valid.
        calendar.set(Calendar.DAY_OF_MONTH, 31); // Set to the 31st of December

        // Format the date to a string in a specific format
        SimpleDateFormat sdf = new SimpleDateFormat(MyFormat(), Locale.US);
        return sdf.format(calendar.getTime());
    }

    public static void ShowDatePickerDialog(final EditText editText, Context context) {
        // Get the current date
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Get the date from the EditText
        String dateString = editText.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat(MyFormat(), Locale.US);

        // If the text is empty or unparseable, the dialog opens on today. The format is lenient,
        // so an out-of-range day rolls into the next month instead of failing.
        try {
            // Parse the date from the EditText and set it to the calendar
            Date date = sdf.parse(dateString);
            if (date != null) {
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Show the DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                (view, year1, month1, dayOfMonth) -> {
                    // Set the selected date in the EditText
                    Calendar selectedCalendar = Calendar.getInstance();
                    // month1 is 0-based, as Calendar.set expects. Only the date part is formatted,
                    // so the current time of day carried along doesn't matter.
                    selectedCalendar.set(year1, month1, dayOfMonth);
                    String formattedDate = sdf.format(selectedCalendar.getTime());
                    editText.setText(formattedDate);
                },
                year, month, day);
        datePickerDialog.show();
    }

    /**
     * Same as ShowDatePickerDialog, but it reads and writes a TextView.
     */
    public static void ShowDatePickerDialogForTextView(final TextView textView, Context context) {
        // Get the current date
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Get the date from the TextView
        String dateString = textView.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat(MyFormat(), Locale.US);

        try {
            // Parse the date from the TextView and set it to the calendar
            Date date = sdf.parse(dateString);
            if (date != null) {
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Show the DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                (view, year1, month1, dayOfMonth) -> {
                    // Set the selected date in the TextView
                    Calendar selectedCalendar = Calendar.getInstance();
                    selectedCalendar.set(year1, month1, dayOfMonth);
                    String formattedDate = sdf.format(selectedCalendar.getTime());
                    textView.setText(formattedDate);
                },
                year, month, day);
        datePickerDialog.show();
    }
}
