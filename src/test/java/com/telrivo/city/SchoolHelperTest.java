/*
 * Parses the bundled school.txt asset into a SchoolHelper and checks the school list, the maps by
 * name and by code, and substring search. The static helper field is cleared by reflection first,
 * so getInstance builds a new object instead of returning the one the application fills.
 */
package com.telrivo.city;

import static org.junit.Assert.assertEquals;

import com.telrivo.bean.SchoolBean;
import com.telrivo.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchoolHelperTest {

    @Test
    public void parsesShippedSchoolsByNameAndCode() throws Exception {
        // a helper of its own: the one the app's start fills is process-wide and filled on a thread
        Field single = SchoolHelper.class.getDeclaredField("helper");
        single.setAccessible(true);
        // The field is static, so set takes null as the instance, and null as the value clears the
        // singleton.
        single.set(null, null);
        SchoolHelper helper = SchoolHelper.getInstance();
        helper.parseSchool(StringUtils.InputStreamTOString(
                RuntimeEnvironment.getApplication().getAssets().open("school.txt")));
        assertEquals(5, helper.getSchoolBeans().size());
        assertEquals(5, helper.getSchoolNameMap().size());
        assertEquals("10558", helper.getSchoolNameMap().get("中山大学").getSchool());
        assertEquals("复旦大学", helper.getSchoolCodeMap().get("10246").getName());
        // An empty query matches all five schools; the query below matches two, in list order.
        assertEquals(5, helper.getSchool("").size());
        ArrayList<SchoolBean> found = helper.getSchool("京");
        assertEquals(2, found.size());
        assertEquals("北京大学", found.get(0).getName());
    }
}
