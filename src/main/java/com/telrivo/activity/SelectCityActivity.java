/*
 * Shows two wheel pickers, one for province and one for city, and returns the chosen City objects
 * to the caller. onCreate reads the "type" extra and names a placeholder City with id "0". It then
 * wires the views, and initData fills the province wheel from the application's province list and
 * the city wheel from its cityMap, keyed by province id. Change listeners keep the map entries
 * "Sheng" and "Shi" in step with the wheels. On confirm, that map goes back as a "living" or
 * "hometown" extra with the matching result code. The placeholder is inserted into or removed from
 * the application-wide province list itself, because provincesLidst holds a reference to it, so
 * later openings of this screen see the change.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.city.City;
import com.telrivo.widget.wheel.ArrayWheelAdapter;
import com.telrivo.widget.wheel.OnWheelChangedListener;
import com.telrivo.widget.wheel.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends WWBaseActivity implements
        View.OnClickListener {

    private WheelView shengWV = null;
    private WheelView shiWV = null;

    private String[] shenList = null;
    private String[] shiList = null;
    private List<City> provincesLidst = null;
    private List<City> cityList = null;
    /**
     * Used both as result codes and as the expected values of the "type" extra; any type other
     * than LIVINGNUM, including the default 0, runs the hometown branches.
     */
    public static final int HOMETOWNNUM = 10002;
    public static final int LIVINGNUM = 10004;
    private int type;
    /**
     * Placeholder entry for the province wheel; id "0" is how initData recognises it when deciding
     * whether to insert or remove it.
     */
    City unlimitedCity=new City();
    /**
     * Current selection under "Sheng" for the province and "Shi" for the city; the whole map is
     * the result sent on confirm.
     */
    @SuppressLint("NewApi")
    private Map<String, City> map = new HashMap<String, City>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_cities);
        type = getIntent().getIntExtra("type", 0);
        unlimitedCity.setId("0");
        unlimitedCity.setName("不限");
        // initView must run first because initData calls methods on the wheel fields it assigns.
        initView();

        initData();
    }

    private void initData() {

        provincesLidst = WangApplicaiton.getInstance().provinces;

        // With no province list loaded, no adapters or listeners are set and the map stays empty,
        // so confirm returns an empty map.
        if (provincesLidst == null) {
            return;
        }
        if(type==LIVINGNUM){
            // The first-entry check keeps repeated openings in living mode from stacking several
            // placeholders at the head of the shared list.
            if(!provincesLidst.get(0).getId().equals("0")){
                provincesLidst.add(0, unlimitedCity);
            }
        }else{
            // only the first entry can be the "unlimited" placeholder
            Iterator<City> iterator = provincesLidst.iterator();
            if (iterator.hasNext()) {
                City city = iterator.next();
                if("0".equals(city.getId())){
                    provincesLidst.remove(city);
                }
            }
        }
        // The names are copied in list order, so a wheel index maps straight back to the City at
        // the same index in provincesLidst.
        shenList = new String[provincesLidst.size()];
        for (int i = 0; i < provincesLidst.size(); i++){
            shenList[i] = provincesLidst.get(i).getName();
        }
            shengWV.setAdapter(new ArrayWheelAdapter<String>(shenList));

            map.put("Sheng", provincesLidst.get(shengWV.getCurrentItem()));

            // Living mode starts with an empty city wheel; the province change listener below
            // loads cities from cityMap in both modes once the province wheel moves.
            if(type==LIVINGNUM){
                cityList = new ArrayList<City>();
            }else{
                cityList = WangApplicaiton.getInstance().cityMap.get(provincesLidst
                        .get(shengWV.getCurrentItem()).getId()
                        + "");

            }

            // Returning here skips both adapter setup for the city wheel and registration of both
            // change listeners.
            if(cityList==null) return;

            shiList = new String[cityList.size()];
            for (int i = 0; i < cityList.size(); i++) {
                shiList[i] = cityList.get(i).getName();
            }
            // With an empty city list, "Shi" is left unset, so the result carries only a province.
            if(cityList.size()!=0){
                map.put("Shi", cityList.get(shiWV.getCurrentItem()));

            }

            shiWV.setAdapter(new ArrayWheelAdapter<String>(shiList));

            shengWV.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    map.put("Sheng", provincesLidst
                            .get(shengWV.getCurrentItem()));
                    cityList = WangApplicaiton.getInstance().cityMap.get(provincesLidst
                            .get(shengWV.getCurrentItem()).getId()
                            + "");
                    // Removing "Shi" keeps a city from the previously selected province out of the
                    // result when the new province has none.
                    if (cityList == null || cityList.size() == 0) {

                        shiList = new String[0];

                        map.remove("Shi");
                    } else {
                        shiList = new String[cityList.size()];
                        for (int i = 0; i < cityList.size(); i++) {
                            shiList[i] = cityList.get(i).getName();

                        }
                        // The city wheel's index still reflects the previous list at this point;
                        // if it is past the end of the new list, the exception is printed and
                        // "Shi" keeps its earlier value until the wheel moves.
                        try {
                            map.put("Shi", cityList.get(shiWV.getCurrentItem()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    shiWV.setAdapter(new ArrayWheelAdapter<String>(shiList));
                    if(shiList!=null&&shiList.length>0){
                    shiWV.setCurrentItem(0);
                    }
                }
            });
            shiWV.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {

                    // cityList is the field that the province listener replaces, so this index is
                    // looked up in the current province's cities.
                    map.put("Shi", cityList.get(shiWV.getCurrentItem()));
                    Log.e(" -----", oldValue + "---" + newValue + "----"
                            + shiWV.getCurrentItem());

                }
            });


    }

    /**
     * Joins the province and city names. The city is appended only when the city wheel's index
     * lies within shiList, so an empty city list yields the province name alone.
     */
    String showDate() {
        String str = shenList[shengWV.getCurrentItem()] + "";
        if (shiList.length > shiWV.getCurrentItem()) {
            str += shiList[shiWV.getCurrentItem()];
        }
        return str;
    }

    private void initView() {
        findViewById(R.id.btn_wheel_confirm).setOnClickListener(this);
        findViewById(R.id.btn_wheel_cancle).setOnClickListener(this);

        shengWV = (WheelView) findViewById(R.id.time_year);
        shiWV = (WheelView) findViewById(R.id.time_month);
        shengWV.setVisibleItems(5);
        shiWV.setVisibleItems(5);

        shengWV.setCyclic(true);
        shiWV.setCyclic(true);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_wheel_confirm:
                Intent intent = new Intent(this, PersonInfoEdtActivity.class);
                if(type==LIVINGNUM){
                    // HashMap implements Serializable, which lets the map travel as an intent
                    // extra; the receiver tells living from hometown by the extra name and the
                    // result code.
                    intent.putExtra("living",(Serializable) map);
                    setResult(LIVINGNUM, intent);
                }else{
                    intent.putExtra("hometown", (Serializable) map);
                    setResult(HOMETOWNNUM, intent);
                }

                // Both buttons close with the same bottom slide animation; cancel sets no result.
                finish();
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;
            case R.id.btn_wheel_cancle:
                finish();
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;
            default:
                break;
        }
    }

}
