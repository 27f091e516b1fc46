/*
 * Shows preset personal tags plus any the caller already chose, lets the user pick among them and
 * add new ones, and returns the chosen tags. initData fills mList with presets, merges in the
 * incoming selection and hands both lists to SignListAdapter. Adding opens PersonSetXbqActivity
 * with the full list for duplicate checks, and its reply is prepended to both lists. Confirming
 * returns signSelectList under "key" with result code KEYNUM, while the back button returns
 * nothing.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.adapter.SignListAdapter;

import java.util.ArrayList;

/**
 * 标签
 * 
 * @category 标签
 * 
 */
public class PersonSetSignActivity extends WWBaseActivity implements
        View.OnClickListener {
    /**
     * Result code, 10009, set when the selected tags are returned to the caller.
     */
    public static final int KEYNUM = 10009;

    /**
     * Result code the new-tag screen replies with; it must equal PersonSetXbqActivity.KEYADDNUM
     * because onActivityResult matches on the result code.
     */
    public static final int KEYADDNUM = 20000;

    private ListView mListView;

    private RelativeLayout addLayout;

    private SignListAdapter mAdapter;

    /**
     * Every tag on display, with presets first and then anything inserted at the front.
     */
    ArrayList<String> mList = new ArrayList<String>();

    /**
     * Tags currently chosen; the same list object given to the adapter is the one returned on
     * confirm.
     */
    private ArrayList<String> signSelectList = new ArrayList<String>();

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personset_bq);
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        addLayout = (RelativeLayout) findViewById(R.id.addLayout);
        addLayout.setOnClickListener(this);
        mAdapter = new SignListAdapter(this);
        ((TextView) findViewById(R.id.top_title)).setText("标签");
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.Lift_btn).setOnClickListener(this);
    }

    private void initData() {
        mList.add("女汉子");
        mList.add("强迫症");
        mList.add("极品吃货");
        mList.add("叫我逗比");
        mList.add("拖延症");
        mList.add("萌萌哒");
        mList.add("双重人格");
        mList.add("敢爱敢恨");
        mList.add("选择恐惧症");

        mList.add("宅");
        mList.add("文艺");
        mList.add("靠谱");
        mList.add("厚道");
        mList.add("讲义气");
        mList.add("AJ控");
        mList.add("大叔控");

        mList.add("马甲线");
        mList.add("安静");
        mList.add("健谈");
        mList.add("随性");
        mList.add("叛逆");
        mList.add("热血");
        mList.add("理想主义");

        mList.add("技术男");

        // Earlier selections are read back only when the caller passes type 1; otherwise the
        // screen starts with presets and nothing selected.
        if (1 == getIntent().getIntExtra("type", 0)) {
            ArrayList<String> tag = (ArrayList<String>) getIntent()
                    .getSerializableExtra("keyword");
            if (null != tag) {

                signSelectList.addAll(tag);

                // Each chosen tag missing from the presets goes in at index 0. With incoming ["宅",
                // "旅行", "摄影"], "宅" is skipped as a preset and the list then starts "摄影", "旅行", so
                // unmatched tags appear in reverse order.
                for (String s : signSelectList) {
                    if (!mList.contains(s)) {
                        mList.add(0, s);
                    }
                }
            }
        }
        /* 后来设置adapter的setData */
        mAdapter.setdata(mList, signSelectList);

        // Attached only after setdata has received the merged list and the selection.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Lift_btn:
                PersonSetSignActivity.this.finish();
                PersonSetSignActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.addLayout:
                Intent keyintent = new Intent(PersonSetSignActivity.this,
                        PersonSetXbqActivity.class);
                // The full list, not just the selection, is sent so the new-tag screen can refuse
                // a name already shown.
                keyintent.putExtra("keylist", mList);
                startActivityForResult(keyintent, KEYADDNUM);
                PersonSetSignActivity.this.overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.right_btn:
                Intent intent = new Intent(PersonSetSignActivity.this,
                        PersonInfoEdtActivity.class);
                intent.putExtra("key", signSelectList);
                setResult(KEYNUM, intent);
                PersonSetSignActivity.this.finish();
                PersonSetSignActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on the result code, not the request code, so any other reply, such as a
        // cancelled new-tag screen, is ignored.
        switch (resultCode) {
            case KEYADDNUM:
                String sign = (String) data.getSerializableExtra("key") + "";
                // A new tag is shown at the top and marked selected at once, then the adapter is
                // told to redraw.
                mList.add(0, sign);
                signSelectList.add(0, sign);
                mAdapter.notifyDataSetInvalidated();
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
