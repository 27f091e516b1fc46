/*
 * Lets the user type a major and returns it to the caller under the "professional" extra with
 * result code PROFESSIONA; the back button closes without a result.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.R;

/**
 * 专业
 * 
 * @category 专业
 * 
 */
public class PersonSetZyActivity extends Activity implements View.OnClickListener {
    /**
     * Result code, 10007, by which the caller recognises this screen's reply.
     */
    public static final int PROFESSIONA = 10007;

    private EditText professional;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personset_zy);
        initView();

    }

    private void initView() {
        professional = (EditText) findViewById(R.id.professional);
        ((TextView) findViewById(R.id.top_title)).setText("专业");
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.Lift_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent(PersonSetZyActivity.this,
                        PersonInfoEdtActivity.class);
                // Appending "" turns the Editable into a String, so an empty field sends "".
                intent.putExtra("professional", professional.getText() + "");
                // Set before finish so the reply reaches the caller.
                setResult(PROFESSIONA, intent);
                PersonSetZyActivity.this.finish();
                PersonSetZyActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            // Finishing without setResult leaves the caller with the default cancelled result and
            // no "professional" extra.
            case R.id.Lift_btn:
                PersonSetZyActivity.this.finish();
                PersonSetZyActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;

        }
    }
}
