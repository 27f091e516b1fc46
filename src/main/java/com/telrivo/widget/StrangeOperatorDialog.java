/*
 * Shows a bottom-anchored sheet with a single report action and a cancel button. onCreate wires
 * both views to this dialog's onClick and sizes the window to the display width near the bottom.
 * Report calls the listener the caller set, with no arguments. Cancel, or any touch that no view
 * handles, dismisses the dialog.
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

public class StrangeOperatorDialog extends Dialog implements View.OnClickListener {
    /**
     * Null until it is set; while it is null, a report tap does nothing.
     */
    private StrangeOperatorClickListener onStrangeOperatorClickListener;

    public StrangeOperatorClickListener getOnStrangeOperatorClickListener() {
        return onStrangeOperatorClickListener;
    }

    public void setOnStrangeOperatorClickListener(StrangeOperatorClickListener onStrangeOperatorClickListener) {
        this.onStrangeOperatorClickListener = onStrangeOperatorClickListener;
    }

    private Button cancel;
    private TextView report;

    public interface StrangeOperatorClickListener {
        void onReportFriendListener();
    }


    public StrangeOperatorDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gz_strangeoperator);
        cancel = (Button) findViewById(R.id.cancel);
        // Report is looked up as a TextView, so the layout may use any TextView subclass for it.
        report = (TextView) findViewById(R.id.report);
        cancel.setOnClickListener(this);
        report.setOnClickListener(this);
        Display disp = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Same placement as the other bottom sheet: full display width, 30 px above the bottom
        // edge.
        lp.y = 30;
        lp.width = disp.getWidth();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.dismiss();
                return;

            case R.id.report:
                if (onStrangeOperatorClickListener != null) {
                    // The dialog stays open after this call.
                    onStrangeOperatorClickListener.onReportFriendListener();
                }
                return;


            default:
                break;

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The dialog is dismissed first, and returning false leaves the event unconsumed.
        this.dismiss();
        return false;
    }
}
