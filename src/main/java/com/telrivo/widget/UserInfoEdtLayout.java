/*
 * Builds a labelled input row from an inflated layout: a title, an editable field and an optional
 * right arrow, all placed inside this LinearLayout. Both constructors lead into init, which finds
 * the child views before initValue applies the XML attributes, so the views already exist when
 * initValue uses them. Callers later set or read the field through setInfo and getText.
 */
package com.telrivo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.R;

public class UserInfoEdtLayout extends LinearLayout {

    private EditText infotv;
    private TextView infoTitle;
    private ImageView icon;
    /**
     * These hold resource ids read from XML, not the text or images themselves.
     */
    private int info, title, right_arrow;

    public UserInfoEdtLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserInfoEdtLayout(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        // Attaching to this makes the inflated views children of the row itself.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gz_userinfoedt, this);
        infotv = (EditText) findViewById(R.id.userinfotv);
        icon = (ImageView) findViewById(R.id.right_arrow);
        infoTitle = (TextView) findViewById(R.id.userinfotitle);
        initValue(context, attrs);
    }

    private void initValue(Context context, AttributeSet attrs) {
        // It reads the attribute set declared for UserInfoShowLayout, and the defaults given below
        // apply to any attribute that is not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserInfoShowLayout);
        right_arrow = array.getResourceId(R.styleable.UserInfoShowLayout_rightArrow, R.color.transtrant);
        info = array.getResourceId(R.styleable.UserInfoShowLayout_infoText, R.string.app_name);
        title = array.getResourceId(R.styleable.UserInfoShowLayout_infoTitle, R.string.app_name);


        if (infotv != null) {
            // The infoText attribute becomes a hint, which shows only while the field is empty.
            infotv.setHint(info);
        }
        if (infoTitle != null) {
            infoTitle.setText(title);
        }
        // The transparent colour marks "no arrow"
        if (R.color.transtrant == right_arrow) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(right_arrow);
        }
        // The TypedArray is handed back once every value has been read from it.
        array.recycle();
    }

    public void setInfo(String title, String content) {
        infoTitle.setText(title);
        infotv.setText(content);

    }

    public void setInfo(String content) {
        infotv.setText(content);
        // Setting a value this way also switches the text to a fixed dark grey.
        infotv.setTextColor(Color.parseColor("#333333"));
    }

    public String getText() {
        // Concatenation converts the field's Editable into a String, so an empty field gives an
        // empty String.
        return infotv.getText() + "";
    }
}
