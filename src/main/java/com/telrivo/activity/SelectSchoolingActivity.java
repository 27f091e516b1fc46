/*
 * Lets the user pick an education level from one wheel, reusing the height dialog layout. The
 * boolean "res" extra decides whether the list begins with a "不限" entry. Confirm returns the
 * chosen label as the "schooling" extra with result code SCHOOLINGNUM.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrivo.R;
import com.telrivo.widget.wheel.ArrayWheelAdapter;
import com.telrivo.widget.wheel.WheelView;

public class SelectSchoolingActivity extends WWBaseActivity implements
        View.OnClickListener {

    private WheelView yearWV = null;


    /**
     * The two lists differ by the leading "不限", so the same index names a different level in each;
     * the code must always read from the array the adapter was built from.
     */
    private String[] yearArrayString = new String[]{
    "专科", "本科", "硕士", "博士"};
    private String[] yearArrayString1 = new String[]{"不限",
    "专科", "本科", "硕士", "博士"};
    public static final int SCHOOLINGNUM = 10006;
    boolean res = false;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_height);

        initView();

        // Read before initData, which picks the adapter from it; it defaults to the list without
        // "不限" when the extra is absent.
        res = getIntent().getBooleanExtra("res", false);

        initData();
    }

    private void initData() {


        if (res) {
            yearWV.setAdapter(new ArrayWheelAdapter<String>(yearArrayString1));
        } else {
            yearWV.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
        }


    }

    private void initView() {

        findViewById(R.id.btn_wheel_confirm).setOnClickListener(this);
        findViewById(R.id.btn_wheel_cancle).setOnClickListener(this);
        yearWV = (WheelView) findViewById(R.id.time_year);
        yearWV.setVisibleItems(5);
        yearWV.setCyclic(false);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_wheel_confirm:
                Intent intent = new Intent(this, PersonInfoEdtActivity.class);
                // Mirrors the branch in initData so that the wheel index is looked up in the list
                // actually shown.
                if (res) {
                    intent.putExtra("schooling",
                            yearArrayString1[yearWV.getCurrentItem()] + "");
                } else {
                    intent.putExtra("schooling",
                            yearArrayString[yearWV.getCurrentItem()] + "");
                }
                setResult(SCHOOLINGNUM, intent);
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
