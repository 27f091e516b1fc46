/*
 * Tests CityDbHelper against the city.db asset that FileUtility copies into the app's database
 * directory. The imported helper waits until that copy is at least as long as the shipped asset,
 * so queries run against a whole file. One test covers lookups of provinces, cities and areas by
 * id, by partial name and by parent. Another inserts rows straight into hat_city and hat_area. A
 * third checks every province and city id of citycode.txt against the database.
 */
package com.telrivo.citydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telrivo.Jobs;
import com.telrivo.city.CityHelper;
import com.telrivo.util.FileUtility;
import com.telrivo.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityDbHelperTest {

    /** Imports the shipped database, or lets the copy the app's start began on its thread finish. */
    private static void imported(Context context) throws Exception {
        FileUtility.imporDatabase(context);
        InputStream shipped = context.getAssets().open("city.db");
        long size = 0;
        // The asset is read byte by byte only to learn its length, which the loop below compares
        // with the copied file.
        while (shipped.read() != -1) {
            size++;
        }
        shipped.close();
        // Gives up after 500 waits of 10 ms; the asserts that follow then show whether the copy
        // completed.
        for (int i = 0; i < 500 && context.getDatabasePath("city.db").length() < size; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void looksUpTheImportedDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        imported(context);
        CityDbHelper db = CityDbHelper.getInstance(context);

        ProVince guangdong = db.queryProvinceById("440000");
        assertEquals("广东省", guangdong.getProName());
        ArrayList<City> cities = db.queryCity(guangdong);
        assertEquals(2, cities.size());
        assertEquals("广州市", cities.get(0).getCityName());
        // An unknown province id gives null, not an exception.
        assertNull(db.queryProvinceById("999999"));

        assertEquals("440000", db.queryProvinceByName("广东").get(0).getProId());
        City shenzhen = db.queryCityByName("深圳").get(0);
        assertEquals("440300", shenzhen.getId());
        assertEquals("广东省", db.queryProvinceByCity(shenzhen).getProName());
        assertEquals("深圳市", db.queryCityById("440300").getCityName());
        // A province id also resolves as a city here, with the name stored for it in the city
        // table.
        assertEquals("北京", db.queryCityById("110000").getCityName());

        Area haidian = db.queryAreaByName("海淀").get(0);
        assertEquals("北京市", db.queryCityByArea(haidian).getCityName());
        // The area's parent city lists two areas in the shipped database.
        assertEquals(2, db.queryArea(db.queryCityByArea(haidian)).size());

        assertEquals("110000", db.getProvinceId("北京市"));
        // getProvinceId answers an empty string, not null, for a name it does not resolve: one
        // municipality name maps to 110000, a province name does not.
        assertEquals("", db.getProvinceId("广东省"));
    }

    @Test
    public void aProvinceAdministeredUnitIsNoCity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.freshSingletons();
        imported(context);
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath("city.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // The rows go in through a separate read-write handle, which is closed before CityDbHelper
        // is obtained.
        file.execSQL("INSERT INTO hat_city (cityID, city, father) VALUES ('469000', '省直辖行政单位', '460000')");
        file.execSQL("INSERT INTO hat_area (areaID, area, father) VALUES ('469001', '五指山市', '469000')");
        file.close();
        CityDbHelper db = CityDbHelper.getInstance(context);

        // A city row with the placeholder name is not returned as a city, and the area under it
        // gets no city either.
        assertNull(db.queryCityById("469000"));
        assertNull(db.queryCityByArea(db.queryAreaByName("五指山").get(0)));
    }

    @Test
    public void citycodeIdsMatchTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        imported(context);
        CityDbHelper db = CityDbHelper.getInstance(context);
        CityHelper helper = new CityHelper();
        // Only the province list and city map are set, which is all this loop reads.
        helper.setProvinces(new ArrayList<com.telrivo.city.City>());
        helper.setCityMap(new HashMap<String, ArrayList<com.telrivo.city.City>>());
        helper.parseCity(StringUtils.InputStreamTOString(context.getAssets().open("citycode.txt")));

        // Each province of the text asset must exist by id in the database, and each of its cities
        // must be among that province's database cities; the id is the assert message so a failure
        // names it.
        for (com.telrivo.city.City p : helper.getProvinces()) {
            ProVince province = db.queryProvinceById(p.getId());
            assertNotNull(p.getId(), province);
            ArrayList<City> dbCities = db.queryCity(province);
            for (com.telrivo.city.City c : helper.getCityMap().get(p.getId())) {
                boolean found = false;
                for (City dbCity : dbCities) {
                    // found is OR-ed over all database cities instead of stopping at the first
                    // match.
                    found |= dbCity.getId().equals(c.getId());
                }
                assertEquals(c.getId(), true, found);
            }
        }
    }
}
