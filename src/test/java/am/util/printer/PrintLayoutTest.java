/*
 * Checks the layout helpers that size text by print columns, where a Chinese character takes two
 * columns and other characters one.
 */
package am.util.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrintLayoutTest {

    @Test
    public void tableColumnsLineUpByPrintWidth() {
        Table table = new Table("款号/商品;颜色;数量", ";");
        table.addRow("A01衬衫;红色;2");
        table.addRow("B02;深蓝色;10");
        table.addRow("连衣裙长款式样;白;3");
        // 款号/商品 is 9 columns wide, so it gets one space to reach 10. 连衣裙长款式样 is 14 wide, so its
        // first 10 columns fit and 式样 continues on an extra line that getTableRows does not count.
        table.setTableColWidth(new int[]{10, 7, 4});

        // a cell wider than its column goes on in the same column on the next line
        assertEquals("款号/商品 颜色   数量\n"
                + "A01衬衫   红色   2\n"
                + "B02       深蓝色 10\n"
                + "连衣裙长款白     3\n"
                + "式样\n", table.getTableText());
        assertEquals(4, table.getTableRows().size());
    }

    @Test
    public void cutsCountChineseAsTwoColumns() {
        assertEquals(7, PrintUtils.getStringCharacterLength("款号A01"));
        // 红色 takes 4 columns and the dots 3, filling the 7.
        assertEquals("红色...", PrintUtils.substringToWidth("红色连衣裙XL", 7));
        assertEquals("A01", PrintUtils.substringToWidth("A01", 3));
        assertArrayEquals(new String[]{"红色", "连衣裙"}, PrintUtils.substringToWidthWithoutDot("红色连衣裙", 5));
        assertEquals("", PrintUtils.getSpace(-2));
        assertEquals("abc  ", PrintUtils.getStringWithSpace("abc", 5));
    }
}
