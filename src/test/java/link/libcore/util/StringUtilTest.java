/*
 * Checks the string helpers. StringUtil turns server or field text into an amount, falling back to
 * 0 when it can't, and checks field contents. StringUtils decides whether text is a finished
 * number or a signed number still being typed.
 */
package link.libcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void amountsFromTheServerAndFromFields() {
        assertEquals(12.5, StringUtil.doubleValueOf("12.5"), 0);
        // The grouping comma is dropped before parsing, so "1,090.00" reads as 1090, while
        // isNumber below refuses "1,000".
        assertEquals(1090.0, StringUtil.doubleValueOf("1,090.00"), 0);
        assertEquals(-3.0, StringUtil.doubleValueOf(-3.0), 0);
        assertEquals(0.0, StringUtil.doubleValueOf(null), 0);
        // Both null and non-numeric text yield 0 rather than throwing.
        assertEquals(0.0, StringUtil.doubleValueOf("***"), 0);
        // write-off amounts may be negative; half-typed text is not an amount yet
        assertTrue(StringUtils.isNumber("-50.25"));
        assertFalse(StringUtils.isNumber("5."));
        assertFalse(StringUtils.isNumber("1,000"));
        assertTrue(StringUtils.isNumberSign("+20"));
        // isNumberSign also accepts a trailing point, so text in the middle of typing passes, but
        // a lone sign does not.
        assertTrue(StringUtils.isNumberSign("-3."));
        assertFalse(StringUtils.isNumberSign("-"));
    }

    @Test
    public void fieldChecks() {
        assertTrue(StringUtil.isEmpty(null));
        assertFalse(StringUtil.isEmpty(" "));
        assertTrue(StringUtil.isPhoneNumber("13800138000"));
        assertFalse(StringUtil.isPhoneNumber("2380013800"));
        assertTrue(StringUtil.hasSpace("A 01"));
        assertTrue(StringUtils.isNull(" null "));
        assertEquals("朝阳路88号", StringUtils.replaceBlank(" 朝阳路\n88号\t"));
    }
}
