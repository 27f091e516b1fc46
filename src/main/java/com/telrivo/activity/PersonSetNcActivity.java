package com.telrivo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.R;

/**
 * 昵称
 * 
 * @category 昵称
 * 
 */
public class PersonSetNcActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Result code the caller uses to recognise the returned nick.
     */
    public static final int NAMENUM = 10011;

    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personset_nc);
        initView();

    }

    private void initView() {
        name = (EditText) findViewById(R.id.name);
        ((TextView) findViewById(R.id.top_title)).setText("昵称");
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.Lift_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent(PersonSetNcActivity.this,
                        PersonInfoEdtActivity.class);
                // The nick is returned under "name" as a String, and may be empty.
                intent.putExtra("name", name.getText() + "");
                setResult(NAMENUM, intent);
                PersonSetNcActivity.this.finish();
                PersonSetNcActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.Lift_btn:
                PersonSetNcActivity.this.finish();
                PersonSetNcActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;

        }
    }
}
