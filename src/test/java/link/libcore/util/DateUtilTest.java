package link.libcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtilTest {

    @Test
    public void rangeRulesOfTheDateFilters() {
        // a span over 366 days is pulled back to 366 days before the end
        assertEquals("2023-03-11", DateUtil.getDay("2024-03-11", "yyyy-MM-dd", false, 366));
        assertEquals(366, DateUtil.differentDaysByMillisecond(
                DateUtil.parseDate("2023-03-11", "yyyy-MM-dd"), DateUtil.parseDate("2024-03-11", "yyyy-MM-dd")));
        // only a strictly later begin is refused
        assertTrue(DateUtil.isDateOneBigger("2024-03-12", "2024-03-11", "yyyy-MM-dd"));
        assertFalse(DateUtil.isDateOneBigger("2024-03-11", "2024-03-11", "yyyy-MM-dd"));
        // the daily report's previous / next day buttons
        assertEquals("2024-02-29", DateUtil.getBeforeOrAfterDay("2024-03-01", true));
        assertEquals("2024-03-01", DateUtil.getBeforeOrAfterDay("2024-02-29", false));
    }

    @Test
    public void formatsShownAndSent() {
        assertEquals("2024-03-01", DateUtil.formatDate(new GregorianCalendar(2024, Calendar.MARCH, 1, 9, 5).getTime()));
        assertEquals("2024-03-01 09:05:00", DateUtil.formatTime(new GregorianCalendar(2024, Calendar.MARCH, 1, 9, 5).getTime()));
        // server dates come with or without the time
        assertEquals("2024-03-01", DateUtil.formatDate(DateUtil.parse("2024-03-01 23:59:59")));
        assertEquals("2024-03-01", DateUtil.formatDate(DateUtil.parse("2024-03-01")));
        assertNull(DateUtil.parseDate("全部"));
    }
}
