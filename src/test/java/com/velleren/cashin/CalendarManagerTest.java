/*
 * Checks CalendarManager's date-range helpers against java.time results computed from today, and
 * its text conversions, including the texts each one returns on bad input.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velleren.cashin.GlobalClass.CalendarManager;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

public class CalendarManagerTest {
    /**
     * Dates returned by the range helpers are parsed back with CalendarManager's own pattern, so
     * the checks compare dates rather than strings.
     */
    private static final DateTimeFormatter MY_FORMAT = DateTimeFormatter.ofPattern(CalendarManager.MyFormat());

    private static LocalDate date(String text) {
        return LocalDate.parse(text, MY_FORMAT);
    }

    @Test
    public void rangesStartOnSaturdayAndEndOnTheMonthsLastDay() {
        // Read separately from the helpers, so both use the clock at almost the same moment.
        LocalDate today = LocalDate.now();
        LocalDate weekStart = date(CalendarManager.getCurrentWeekStartDate());
        assertEquals(DayOfWeek.SATURDAY, weekStart.getDayOfWeek());
        // Weeks start on Saturday; previousOrSame makes a Saturday its own week start.
        assertEquals(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)), weekStart);
        // Saturday plus six days gives the week's end, a Friday.
        assertEquals(weekStart.plusDays(6), date(CalendarManager.getCurrentWeekEndDate()));
        // Six days back, so the range counts seven days including today.
        assertEquals(today.minusDays(6), date(CalendarManager.getLast7DaysStartDate()));
        assertEquals(today.withDayOfMonth(1), date(CalendarManager.getCurrentMonthStartDate()));
        assertEquals(today.with(TemporalAdjusters.lastDayOfMonth()), date(CalendarManager.getCurrentMonthEndDate()));
        LocalDate lastMonth = today.minusMonths(1);
        assertEquals(lastMonth.withDayOfMonth(1), date(CalendarManager.getLastMonthStartDate()));
        assertEquals(lastMonth.with(TemporalAdjusters.lastDayOfMonth()), date(CalendarManager.getLastMonthEndDate()));
        assertEquals(LocalDate.of(today.getYear(), 12, 31), date(CalendarManager.getCurrentYearEndDate()));
    }

    @Test
    public void conversionsAndTheirErrorTexts() {
        // Fixes the default locale so "PM" and "Sep" come out in English.
        Locale.setDefault(Locale.US);
        // 13:45:37 becomes the 12-hour form 01:45 PM, seconds dropped, with the date in
        // dd/MM/yyyy; input in any other layout yields "".
        assertEquals("01:45 PM 23/09/2024", CalendarManager.DateTimeFormatter("2024-09-23 13:45:37"));
        assertEquals("", CalendarManager.DateTimeFormatter("23/09/2024"));
        assertEquals("23 Sep 2024", CalendarManager.DateTimeToDateFormatter("2024-09-23 13:45:37"));
        assertEquals("Error Converting Date", CalendarManager.DateTimeToDateFormatter("soon"));
        String timestamp = CalendarManager.ConvertDateToTimestamp("23/09/2024");
        // A date turned into a timestamp and back must give the same dd/MM/yyyy text.
        assertEquals("23/09/2024", CalendarManager.ConvertTimestampToDate(timestamp, CalendarManager.MyFormat()));
        // Text in the wrong layout gives null here, while the reverse conversion answers with
        // error texts instead.
        assertNull(CalendarManager.ConvertDateToTimestamp("2024-09-23"));
        assertEquals("Invalid Date", CalendarManager.ConvertTimestampToDate("-5", "dd/MM/yyyy"));
        assertEquals("Invalid Date", CalendarManager.ConvertTimestampToDate(null, "dd/MM/yyyy"));
        assertEquals("Error Converting Date", CalendarManager.ConvertTimestampToDate("1727099137000", "dd/qq"));
    }
}
