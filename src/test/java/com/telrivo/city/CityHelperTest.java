/*
 * Parses the bundled citycode.txt asset with CityHelper and checks what it fills: the province
 * list, the province-to-city map, the city-to-district map and the static lookups by id. A
 * hand-written JSON then shows that entries with placeholder names are dropped and that full-width
 * spaces are removed from names.
 */
package com.telrivo.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.telrivo.WangApplicaiton;
import com.telrivo.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityHelperTest {

    @Test
    public void parsesShippedCitiesAndDropsPlaceholderNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the app parses the same file at start, on its own thread: let that finish first
        for (int i = 0; i < 500 && WangApplicaiton.getInstance().provinces == null; i++) {
            Thread.sleep(10);
        }
        CityHelper helper = new CityHelper();
        // Fresh empty collections are supplied before parsing, since parseCity adds into them.
        helper.setProvinces(new ArrayList<City>());
        helper.setCityMap(new HashMap<String, ArrayList<City>>());
        helper.setCountryMap(new HashMap<String, ArrayList<City>>());
        helper.parseCity(StringUtils.InputStreamTOString(context.getAssets().open("citycode.txt")));

        assertEquals(4, helper.getProvinces().size());
        assertEquals("广东省", CityHelper.getProVinceById("440000").getName());
        assertEquals("深圳市", CityHelper.getCityById("440000", "440300").getName());
        // A real city id asked for under the wrong province gives null, so city lookups are scoped
        // by the province id.
        assertNull(CityHelper.getCityById("110000", "440300"));
        assertEquals(2, helper.getCountryMap().get("110100").size());
        assertEquals("海淀区", CityHelper.getCountryById("110100", "110108").getName());
        // A city with no districts has no entry in the map at all, so get returns null rather than
        // an empty list.
        assertNull(helper.getCountryMap().get("320500"));

        helper.parseCity("{\"provinces\":[{\"id\":\"460000\",\"name\":\"海南省\",\"cities\":["
                + "{\"id\":\"469000\",\"name\":\"省直辖行政单位\"},"
                + "{\"id\":\"460100\",\"name\":\"海口市\",\"districts\":["
                + "{\"id\":\"460101\",\"name\":\"市辖区\"},{\"id\":\"460105\",\"name\":\"秀英\u3000区\"}]}]}]}");
        // Of the two cities under 460000, only the one with a real name and districts is kept, so
        // the size is 1.
        assertEquals(1, helper.getCityMap().get("460000").size());
        ArrayList<City> districts = helper.getCountryMap().get("460100");
        assertEquals(1, districts.size());
        // The placeholder district is dropped, and the U+3000 ideographic space inside the other
        // name is removed.
        assertEquals("秀英区", districts.get(0).getName());
    }
}
