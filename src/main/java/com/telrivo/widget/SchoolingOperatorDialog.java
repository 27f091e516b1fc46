/*
 * Shows a bottom-anchored action sheet with four action buttons and a cancel button, and forwards
 * each action to a StrangeOperatorClickListener that the caller sets. onCreate inflates the
 * layout, wires every button to this dialog's onClick, then stretches the window to the display
 * width and pins it near the bottom. onClick passes the tapped button's own label to the matching
 * listener method. Only cancel, or a touch that no view consumes, dismisses the dialog.
 */
package com.telrivo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telrivo.R;

public class SchoolingOperatorDialog extends Dialog implements View.OnClickListener {
    /**
     * Null until setOnStrangeOperatorClickListener is called; while it is null, taps on the action
     * buttons are ignored.
     */
    private StrangeOperatorClickListener onStrangeOperatorClickListener;

    public StrangeOperatorClickListener getOnStrangeOperatorClickListener() {
        return onStrangeOperatorClickListener;
    }

    public void setOnStrangeOperatorClickListener(StrangeOperatorClickListener onStrangeOperatorClickListener) {
        this.onStrangeOperatorClickListener = onStrangeOperatorClickListener;
    }

    private Button personinfo;
    private Button hedme;
    private Button dislike;
    private Button cancel;
    private Button report;

    /**
     * Each method receives the label text of the button that was tapped.
     */
    public interface StrangeOperatorClickListener {
        void onDislkeFriendListener(String name);

        void onHidmeFriendListener(String name);

        void onPersonFriendListener(String name);

        void onReportFriendListener(String name);
    }


    public SchoolingOperatorDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_schooloperator);
        // These lookups must come after setContentView, because before it the content holds no
        // such views.
        cancel = (Button) findViewById(R.id.cancel);
        report = (Button) findViewById(R.id.report);
        personinfo = (Button) findViewById(R.id.personinfo);
        hedme = (Button) findViewById(R.id.hedme);
        dislike = (Button) findViewById(R.id.dislike);

        personinfo.setOnClickListener(this);
        hedme.setOnClickListener(this);
        dislike.setOnClickListener(this);
        cancel.setOnClickListener(this);
        report.setOnClickListener(this);
        Display disp = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With BOTTOM gravity, y is an offset in pixels up from the bottom edge, so the sheet sits
        // 30 px above it.
        lp.y = 30;
        lp.width = disp.getWidth();
        lp.gravity = Gravity.BOTTOM;
        // The edited attributes take effect only once they are written back here.
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.dismiss();
                return;

            case R.id.dislike:
                if (onStrangeOperatorClickListener != null) {
                    // Concatenation turns the CharSequence label into a String, and the dialog
                    // stays open after this call.
                    onStrangeOperatorClickListener.onDislkeFriendListener("" + ((TextView) view).getText());
                }
                return;

            case R.id.personinfo:
                if (onStrangeOperatorClickListener != null) {
                    onStrangeOperatorClickListener.onPersonFriendListener("" + ((TextView) view).getText());
                }
                return;

            case R.id.hedme:
                if (onStrangeOperatorClickListener != null) {
                    onStrangeOperatorClickListener.onHidmeFriendListener("" + ((TextView) view).getText());
                }
                return;

            case R.id.report:
                if (onStrangeOperatorClickListener != null) {
                    onStrangeOperatorClickListener.onReportFriendListener("" + ((TextView) view).getText());
                }
                return;

            default:
                break;

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog calls this for touches that no child view handled, such as taps outside the
        // sheet, so any such touch closes it.
        this.dismiss();
        return false;
    }
}
