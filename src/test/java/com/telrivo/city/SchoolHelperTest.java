package com.telrivo.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrivo.bean.SchoolBean;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolHelperTest {

    @Test
    public void parsesShippedSchoolsByNameAndCode() throws Exception {
        // WangApplicaiton parses the shipped school.txt at start, on its own thread (the helper is
        // process-wide, so earlier starts in this JVM may have added the same schools already)
        SchoolHelper helper = SchoolHelper.getInstance();
        for (int i = 0; i < 500 && helper.getSchoolNameMap().size() < 5; i++) {
            Thread.sleep(10);
        }
        assertEquals(5, helper.getSchoolNameMap().size());
        assertEquals("10558", helper.getSchoolNameMap().get("中山大学").getSchool());
        assertEquals("复旦大学", helper.getSchoolCodeMap().get("10246").getName());
        for (SchoolBean found : helper.getSchool("京")) {
            assertTrue(found.getName().contains("京"));
        }
        assertEquals("北京大学", helper.getSchool("京").get(0).getName());
    }
}
