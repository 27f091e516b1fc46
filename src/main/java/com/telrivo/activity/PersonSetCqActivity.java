package com.telrivo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.R;

/**
 * 常去
 * 
 * @category 常去
 * 
 */
public class PersonSetCqActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Result code the caller uses to recognise the returned hangouts.
     */
    public static final int GONUM = 10008;

    private EditText go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personset_cq);
        initView();

    }

    private void initView() {
        go = (EditText) findViewById(R.id.go);
        ((TextView) findViewById(R.id.top_title)).setText("常去");
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.Lift_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent(PersonSetCqActivity.this,
                        PersonInfoEdtActivity.class);
                // The hangouts are returned under "go" as a String, and may be empty.
                intent.putExtra("go", go.getText() + "");
                setResult(GONUM, intent);
                PersonSetCqActivity.this.finish();
                PersonSetCqActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.Lift_btn:
                PersonSetCqActivity.this.finish();
                PersonSetCqActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;

        }
    }
}
