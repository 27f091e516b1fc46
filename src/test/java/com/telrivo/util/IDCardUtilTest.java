/*
 * Checks IDCardUtil on two kinds of input. An 18-character ID number passes only with a matching
 * final check character (X in either case) and a real date, and 15- and 16-character numbers fail.
 * ChineseName accepts two Han characters and rejects a single one, a space or Latin letters.
 */
package com.telrivo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardUtilTest {

    @Test
    public void checksIdNumbersAndNames() {
        assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
        assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
        assertTrue(IDCardUtil.isIDCard("440524188001010014"));
        assertFalse(IDCardUtil.isIDCard("110105194912310021")); // wrong check character
        assertFalse(IDCardUtil.isIDCard("110105194902300020")); // 30 February
        assertFalse(IDCardUtil.isIDCard("110105491231002")); // old 15 digits
        assertFalse(IDCardUtil.isIDCard("1101051949123100"));

        assertTrue(IDCardUtil.ChineseName("张三"));
        assertFalse(IDCardUtil.ChineseName("张"));
        assertFalse(IDCardUtil.ChineseName("张 三"));
        assertFalse(IDCardUtil.ChineseName("Zhang三"));
    }
}
