/*
 * Offers a single cyclic wheel of heights labelled "CM" and returns the chosen value. initData
 * fills it with "130" to "250" and preselects "160". On confirm, onClick sends the selected string
 * as the "height" extra with result code HIGHTNUM, or just closes on cancel.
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

import java.util.Calendar;

public class SelectHeightActivity extends WWBaseActivity implements
        View.OnClickListener {

    private WheelView yearWV = null;


    private String[] yearArrayString = null;

    private Calendar c = null;
    public static final int HIGHTNUM = 10001;
    private int year;
    private int month;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_height);

        initView();

        initData();
    }

    private void initData() {
        c = Calendar.getInstance();

        // Yields 121 strings counting up from 130: index 0 is "130" and index 120 is "250".
        yearArrayString = getYEARArray(130, 121);

        yearWV.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));

        // Index 30 holds 130 + 30, so the wheel opens on "160".
        yearWV.setCurrentItem(30);

        yearWV.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // onClick reads the wheel directly, so this field does not feed the result.
                year = Integer
                        .parseInt(yearArrayString[yearWV.getCurrentItem()]);
            }
        });
    }

    private void initView() {

        findViewById(R.id.btn_wheel_confirm).setOnClickListener(this);
        findViewById(R.id.btn_wheel_cancle).setOnClickListener(this);

        yearWV = (WheelView) findViewById(R.id.time_year);

        yearWV.setVisibleItems(5);

        yearWV.setLabel("CM");

        yearWV.setCyclic(true);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_wheel_confirm:
                Intent intent = new Intent(this, PersonInfoEdtActivity.class);
                // The result is the displayed string itself, such as "175", not a number.
                intent.putExtra("height",
                        yearArrayString[yearWV.getCurrentItem()] +"");
                setResult(HIGHTNUM, intent);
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
     * Selects the entry equal to the current calendar year as text; getNumData returns index 0
     * when no entry matches.
     */
    void setOriTime() {
        yearWV.setCurrentItem(getNumData(c.get(Calendar.YEAR) + "",
                yearArrayString));

    }

    /**
     * Linear scan that returns the first matching index, or 0 when nothing matches, so a miss
     * cannot be told apart from a match at index 0.
     */
    int getNumData(String str, String[] Array) {
        int num = 0;
        for (int i = 0; i < Array.length; i++) {
            if (str.equals(Array[i])) {
                num = i;
                break;
            }
        }
        return num;

    }

    void createDate(String year, String month, String day) {

        String str = year + "年" + month + "月" + day + "日";
    }

    /**
     * Builds dayInt consecutive integers as strings starting at begin, for example (130, 3) gives
     * "130", "131", "132".
     */
    public String[] getYEARArray(int begin, int dayInt) {
        String[] dayArr = new String[dayInt];
        for (int i = 0; i < dayInt; i++) {
            dayArr[i] = (begin + i) + "";
        }
        return dayArr;
    }


}
