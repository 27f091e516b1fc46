/*
 * Reads a prebuilt SQLite database of provinces, cities and areas through one shared instance and
 * turns query cursors into ProVince, City and Area lists. Each public query first calls opendb(),
 * runs its query and hands the cursor to one of the cursor2* converters. Each converter reads
 * every row, then closes both the cursor and the database, so the database is opened again for
 * each query and closed after it. City lists leave out rows named 省直辖行政单位. The seven ids accepted
 * by isSimpleProvince are answered with City objects built in code, and getProvinceId maps name
 * prefixes back to those same ids.
 */
package com.telrivo.citydb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Read helper over a prebuilt city.db in the app's database folder with three tables, province, city and area,
 * linked by the "father" column (city.father holds a provinceID, area.father a cityID).
 */
public class CityDbHelper {
	private Context mContext;
	private SQLiteDatabase db;
	private static final String PRONAME = "hat_province";
	private static final String CITYNAME = "hat_city";
	private static final String AREANAME = "hat_area";
	private final String DBNAME;
	/**
	 * Parameterised parent filter: queryCity binds a province's proId and queryArea binds a city's
	 * id.
	 */
	private String findWhere = "father=?";
	private static CityDbHelper mCityDbHelper;

	private CityDbHelper(Context context) {
		this.mContext = context;
		// Keeps the resolved path of city.db so opendb() can reopen the same file after a
		// converter has closed it.
		DBNAME = context.getDatabasePath("city.db").getPath();
		// Opening here throws if the file cannot be opened, so city.db must already exist before
		// the first getInstance call.
		db = SQLiteDatabase.openDatabase(DBNAME, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Builds the single instance on the first call and keeps that first Context; later Context
	 * arguments are ignored. It is synchronized so two threads cannot both build one.
	 */
	public final static synchronized CityDbHelper getInstance(Context mContext) {
		if (mCityDbHelper == null) {
			mCityDbHelper = new CityDbHelper(mContext);
		}
		return mCityDbHelper;
	}

	public void opendb() {
		// Reopens only when the handle is closed, which is the usual state, since every converter
		// closes the database after reading.
		if (!exist()) {
			try {
				db = SQLiteDatabase.openDatabase(DBNAME, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
				// A failed reopen is only logged, and db keeps the closed handle.
				e.printStackTrace();
			}
		}
	}

	public boolean exist() {
		return db.isOpen();
	}

	public void closeDB() {
		db.close();
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	/**
	 * 查询省份信息
	 * 
	 * @return
	 */
	public ArrayList<ProVince> queryProvince() {
		// Needed before every query, because the previous converter call closed the database.
		opendb();
		Cursor cursor = db
				.query(PRONAME, null, null, null, null, null, null);
		return cursor2Province(cursor);
	}

	/**
	 * 查询所有的城市
	 * 
	 * @param proVince
	 * @return
	 */
	public ArrayList<City> queryCity(ProVince proVince) {
		opendb();
		Cursor cursor = db.query(CITYNAME, null, findWhere,
				new String[] { proVince.getProId() }, null, null, null);
		return cursor2City(cursor);
	}

	/**
	 * 查询所有的区域信息
	 * 
	 * @param city
	 * @return
	 */
	public ArrayList<Area> queryArea(City city) {
		opendb();
		Cursor cursor = db.query(AREANAME, null, findWhere,
				new String[] { city.getId() }, null, null, null);
		return cursor2Area(cursor);
	}

	/**
	 * 根据区域信息查市区
	 * 
	 * @param area
	 * @return
	 */
	public City queryCityByArea(Area area) {
		opendb();
		Cursor cursor = db.query(CITYNAME, null, "cityID=?",
				new String[] { area.getCityId() }, null, null, null);
		// With no matching row, the method returns null without going through cursor2City.
		if(cursor != null && cursor.getCount() > 0) {
			ArrayList<City> citys = cursor2City(cursor);
			// cursor2City can still return an empty list when the only match is a 省直辖行政单位 row, so
			// the list is checked before taking the first element.
			return citys.isEmpty() ? null : citys.get(0);
		}
		return null;
	}

	/**
	 * 根据cityId 或取城市对象
	 * 
	 * @param cityId
	 * @return
	 */
	public City queryCityById(String cityId) {
		opendb();
		City mCity = null;
		// 若为直辖市 手动填充对象
		if (getProvinceCity(cityId) != null) {
			// The seven ids in isSimpleProvince never touch the table; for example, "310000"
			// yields a City named 上海 whose id and proId are both "310000".
			mCity = getProvinceCity(cityId);
		} else {
			Cursor cursor = db.query(CITYNAME, null, "cityID=?",
					new String[] { cityId }, null, null, null);
			if(cursor != null && cursor.getCount() > 0) {
				ArrayList<City> citys = cursor2City(cursor);
				mCity = citys.isEmpty() ? null : citys.get(0);
			}
		}
		return mCity;
	}

	/**
	 * 查询所有的市级信息
	 * 
	 * @return
	 */
	public ArrayList<City> queryAllCity() {
		opendb();
		Cursor cursor = db.query(CITYNAME, null, null, null, null,
				null, null);
		return cursor2City(cursor);
	}

	/**
	 * 根据市级信息查省份
	 * 
	 * @param city
	 * @return
	 */
	public ProVince queryProvinceByCity(City city) {
		opendb();
		Cursor cursor = db.query(PRONAME, null, "provinceID=?",
				new String[] { city.getProId() }, null, null, null);
		if(cursor != null && cursor.getCount() > 0) {
			ArrayList<ProVince> provinces = cursor2Province(cursor);
			// Returns the first matching province row.
			return provinces.get(0);
		}
		return null;
	}

	// 读取游标中的省份后关闭数据库和游标
	private ArrayList<ProVince> cursor2Province(Cursor cursor) {
		ArrayList<ProVince> allProvince = new ArrayList<ProVince>();
		while (cursor != null && cursor.moveToNext()) {
			ProVince mProvince = new ProVince();
			mProvince.setId(cursor.getString(cursor.getColumnIndex("id")));
			mProvince.setProId(cursor.getString(cursor
					.getColumnIndex("provinceID")));
			mProvince.setProName(cursor.getString(
					cursor.getColumnIndex("province")).replaceAll("\u3000", ""));
			allProvince.add(mProvince);
		}
		// Closing the database here is why every public query must call opendb() before it runs.
		db.close();
		cursor.close();
		return allProvince;
	}

	// 读取游标中的城市后关闭数据库和游标
	private ArrayList<City> cursor2City(Cursor cursor) {
		ArrayList<City> allcity = new ArrayList<City>();
		while (cursor != null && cursor.moveToNext()) {
			City mCity = new City();
			// The City id comes from cityID and its proId from father, which holds the parent's
			// provinceID.
			mCity.setId(cursor.getString(cursor.getColumnIndex("cityID")));
			mCity.setCityName(cursor.getString(cursor.getColumnIndex("city"))
					.replace("\u3000", ""));
			mCity.setProId(cursor.getString(cursor.getColumnIndex("father")));
			// 除去直辖市添加 省直辖行政单位
			if (!mCity.getCityName().equals("省直辖行政单位")) {
				allcity.add(mCity);
			}
		}
		db.close();
		cursor.close();
		return allcity;
	}

	// 读取游标中的区域后关闭数据库和游标
	private ArrayList<Area> cursor2Area(Cursor cursor) {
		ArrayList<Area> allArea = new ArrayList<Area>();
		while (cursor != null && cursor.moveToNext()) {
			Area area = new Area();
			area.setId(cursor.getString(cursor.getColumnIndex("areaID")));
			area.setAreaName(cursor.getString(cursor.getColumnIndex("area"))
					.replace("\u3000", ""));
			// The Area's cityId comes from father; queryCityByArea later matches this value
			// against cityID.
			area.setCityId(cursor.getString(cursor.getColumnIndex("father")));
			allArea.add(area);
		}
		db.close();
		cursor.close();
		return allArea;
	}

	/**
	 * 根据省份名称 模糊查询
	 * 
	 * @param key
	 * @return
	 */
	public ArrayList<ProVince> queryProvinceByName(String key) {
		opendb();
		// key is bound inside %…%, so it matches anywhere in the name; for example, key "江"
		// matches every province whose name contains 江. A null key becomes the pattern "%null%".
		Cursor cursor = db
		.rawQuery("SELECT * from " + PRONAME + " where province"
				+ " like ?", new String[] { "%" + key + "%" });
		return cursor2Province(cursor);
	}

	/**
	 * 根据省份id查询
	 * 
	 * @param id
	 * @return
	 */
	public ProVince queryProvinceById(String id) {
		opendb();
		Cursor cursor = db
				.rawQuery("SELECT * from " + PRONAME + " where provinceID"
						+ " = ?", new String[] { String.valueOf(id) });
		if(cursor != null && cursor.getCount() > 0) {
			ArrayList<ProVince> provinces = cursor2Province(cursor);

			return provinces.get(0);
		}
		return null;
	}

	/**
	 * 根据城市名称 模糊查询
	 * 
	 * @param key
	 * @return
	 */
	public ArrayList<City> queryCityByName(String key) {
		opendb();
		Cursor cursor = db.rawQuery("SELECT * from " + CITYNAME
				+ " where city" + " like ?", new String[] { "%" + key + "%" });
		return cursor2City(cursor);
	}

	/**
	 * 根据区域名称 模糊查询
	 * 
	 * @param key
	 * @return
	 */
	public ArrayList<Area> queryAreaByName(String key) {
		opendb();
		Cursor cursor = db.rawQuery("SELECT * from " + AREANAME
				+ " where area" + " like ?", new String[] { "%" + key + "%" });
		return cursor2Area(cursor);
	}

	/**
	 * 添加直辖市
	 * 
	 * @param cityId
	 * @return
	 */
	public City getProvinceCity(String cityId) {
		City mCity = null;
		// Returns null for any id outside the seven. cityId must be non-null, because
		// isSimpleProvince calls equals on it.
		if (isSimpleProvince(cityId)) {
			mCity = new City();
			if (cityId.equals("110000")) {
				mCity.setCityName("北京");
				mCity.setProId("110000");
				mCity.setId("110000");
			} else if (cityId.equals("120000")) {
				mCity.setCityName("天津");
				mCity.setProId("120000");
				mCity.setId("120000");
			} else if (cityId.equals("500000")) {
				mCity.setCityName("重庆");
				mCity.setProId("500000");
				mCity.setId("500000");
			} else if (cityId.equals("310000")) {
				mCity.setCityName("上海");
				mCity.setProId("310000");
				mCity.setId("310000");
			} else if (cityId.equals("810000")) {
				mCity.setCityName("香港");
				mCity.setProId("810000");
				mCity.setId("810000");
			} else if (cityId.equals("710000")) {
				mCity.setCityName("台湾");
				mCity.setProId("710000");
				mCity.setId("710000");
			} else if (cityId.equals("820000")) {
				mCity.setCityName("澳门");
				mCity.setProId("820000");
				mCity.setId("820000");
			}
		}
		return mCity;
	}

	/**
	 * 通过市名称 获取省id
	 * 
	 * @param cityName
	 * @return
	 */
	public String getProvinceId(String cityName) {
		// Matches by prefix, so "北京市" maps to "110000"; any other name, or none (a fix without an
		// address), gives an empty string rather than null.
		String cutCityName = cityName == null ? "" : cityName;
		if (cutCityName.startsWith("北京")) {
			cutCityName = "110000";
		} else if (cutCityName.startsWith("天津")) {
			cutCityName = "120000";
		} else if (cutCityName.startsWith("重庆")) {
			cutCityName = "500000";
		} else if (cutCityName.startsWith("上海")) {
			cutCityName = "310000";
		} else if (cutCityName.startsWith("香港")) {
			cutCityName = "810000";
		} else if (cutCityName.startsWith("台湾")) {
			cutCityName = "710000";
		} else if (cutCityName.startsWith("澳门")) {
			cutCityName = "820000";
		} else {
			cutCityName = "";
		}
		return cutCityName;
	}

	/**
	 * 判断id 是否为直辖市或特别行政区
	 * 
	 * @param id
	 * @return
	 */
	private boolean isSimpleProvince(String id) {
		// 直辖市或特别行政区
		if (id.equals("110000") || id.equals("120000") || id.equals("500000")
				|| id.equals("310000") || id.equals("810000")
				|| id.equals("710000") || id.equals("820000")) {
			// True only for an exact match with one of the seven listed ids; prefixes or padded
			// values do not count.
			return true;
		}
		return false;
	}

}
