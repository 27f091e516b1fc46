/*
 * Picks a height range with two non-cyclic wheels, a lower bound and an upper bound. Each list
 * starts with "不限" followed by centimetre values. Moving the lower wheel rebuilds the upper wheel
 * so that it starts at the chosen lower height. Confirm returns the range as the "height2" string
 * extra with result code HEGHTPERNUM.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrivo.R;
import com.telrivo.widget.wheel.ArrayWheelAdapter;
import com.telrivo.widget.wheel.OnWheelChangedListener;
import com.telrivo.widget.wheel.WheelView;

public class SelectHeightPeriodActivity extends WWBaseActivity implements
        View.OnClickListener {

    private WheelView yearWV = null;
    private WheelView monthWV = null;

    private String[] yearArrayString = null;
    private String[] monthArrayString = null;


    public static final int HEGHTPERNUM = 10005;
    private int year;
    private int month;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_age);

        initView();

        initData();
    }

    private void initData() {
        // Both wheels start with 122 entries: "不限" at index 0, then "130" through "250".
        yearArrayString = getYEARArray(130, 121);
        monthArrayString = getYEARArray(130, 121);


        monthWV.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
        yearWV.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
        yearWV.setCurrentItem(0);
        monthWV.setCurrentItem(0);


        yearWV.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    // Parsing fails when the lower wheel is on "不限", which sends control to the
                    // catch below.
                    year = Integer.parseInt(yearArrayString[yearWV
                            .getCurrentItem()]);

                    // Upper values run from the chosen height to 250; for 170 the count is 250 -
                    // 170 + 1 = 81, giving "不限", "170" … "250".
                    monthArrayString = getYEARArray(year, 250 - year + 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // With count 0 the upper wheel holds only "不限", so an unlimited lower bound
                    // allows only an unlimited upper bound.
                    monthArrayString = getYEARArray(0, 0);
                }


                monthWV.setAdapter(new ArrayWheelAdapter<String>(
                        monthArrayString));
                // When only the placeholder remains, the index is reset to 0 so that showDate
                // reads a valid slot.
                if(monthArrayString.length==1){
                    monthWV.setCurrentItem(0);
                }
            }
        });

        monthWV.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {


            }
        });

    }

    private void initView() {

        findViewById(R.id.btn_wheel_confirm).setOnClickListener(this);
        findViewById(R.id.btn_wheel_cancle).setOnClickListener(this);

        yearWV = (WheelView) findViewById(R.id.time_year);
        monthWV = (WheelView) findViewById(R.id.time_month);

        yearWV.setCyclic(false);
        monthWV.setCyclic(false);

        yearWV.setVisibleItems(5);
        monthWV.setVisibleItems(5);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_wheel_confirm:
                Intent intent = new Intent(this, PersonInfoEdtActivity.class);

                intent.putExtra("height2",
                        showDate() + "");
                setResult(HEGHTPERNUM, intent);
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

    /**
     * Reads both wheels at their current indexes; with both on the placeholder, createDate gives
     * "不限cm以上".
     */
    String showDate() {
        return createDate(yearArrayString[yearWV.getCurrentItem()],
                monthArrayString[monthWV.getCurrentItem()]);

    }

    String createDate(String year, String month) {
        // For example, ("170", "不限") gives "170cm以上" and ("170", "180") gives "170-180".
        if ("不限".equals(month)) {
            return year + "cm以上";
        } else {
            return year + "-" + month;
        }

    }

    /**
     * Returns dayInt + 1 entries: slot 0 is "不限", and slot i holds begin + i - 1, so (130, 2)
     * gives "不限", "130", "131".
     */
    public String[] getYEARArray(int begin, int dayInt) {
        String[] dayArr = new String[dayInt + 1];
        dayArr[0] = "不限";
        for (int i = 1; i < dayInt + 1; i++) {
            dayArr[i] = (begin + i - 1) + "";
        }
        return dayArr;
    }


}
