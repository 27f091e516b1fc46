/*
 * Animates a stack of up to three card views as the top card is dragged. bindViews pins the first
 * view at mTopOffset, which it works out from that view's layout. animateStack(progress) then
 * scales and moves the second and third views toward the slots above them, and selfAnimate
 * finishes that move over 150 ms. bindViews must run before the other calls, and unBindViews drops
 * the views again. Both reset mLastProgress, so the next animateStack always applies.
 */
package com.telrivo.flingswipe;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class StackMoveController {
	private static final String TAG = LogUtil.makeTag(StackMoveController.class);

    
    private View mFirstdView = null;
    
    private View mSecondView = null;
    
    private View mThirdView = null;
    
    /**
     * This is the third view's scale at progress 0, growing by 0.05 to progress 1. For example,
     * 0.90 takes it to 0.95, which is where the second view starts.
     */
    private float mDefaultScale;
    
    /**
     * This is the y of the first view and the base for the others. It keeps the value 50 only
     * until bindViews works it out from the layout.
     */
    private int mTopOffset = 50;
    
    private int mYOffset;
    
    /**
     * -1 can never equal a quantized progress, which is always 0 or more, so after a reset the
     * next animateStack always updates the views.
     */
    private float mLastProgress = -1;
    
    
    /**
     * A scale of 1.0 or an offset of 0 is only logged; the values are still stored and used.
     */
    public StackMoveController(float defaultScale, int yOffset) {
    	LogUtil.i(TAG, "creat StackMoveController with defaultScale:" + defaultScale
    	        + " yOffset:" + yOffset);
        this.mDefaultScale = defaultScale;
        if(defaultScale == 1.0f){
        	LogUtil.e(TAG,"The Default scale in StackMoveController is 1.0f,there won't any effect");
        }
        this.mYOffset = yOffset;
        if(yOffset == 0){
        	LogUtil.e(TAG,"The Default yOffset in StackMoveController is 0,there won't any effect");
        }
	}
    
    private void animateSecondView(float progress) {
        if (this.mSecondView != null) {
            // The second view runs from scale 0.95 at y = top + yOffset/2 to 1.0 at y = top. With
            // top 50 and yOffset 40, y goes from 70 to 50. mYOffset/2 is integer division and the
            // cast truncates the result.
            float val = 0.95f + 0.05f * progress;
            // The setters are skipped when the value is unchanged, so repeated frames do no
            // needless view updates.
            if (this.mSecondView.getScaleX() != val) {
                this.mSecondView.setScaleX(val);
                this.mSecondView.setScaleY(val);
            }
            int offset = (int) (mTopOffset + this.mYOffset / 2 - this.mYOffset / 2 * progress);
            if (this.mSecondView.getY() != offset) {
                this.mSecondView.setY(offset);
            }
        }
    }

    private void animateThirdView(float progress) {
        if (this.mThirdView != null) {
            // The third view grows from mDefaultScale to mDefaultScale + 0.05. With yOffset 41 it
            // moves from top + 41 to top + 20, since 41 - 41/2 is 21.
            float val = this.mDefaultScale + 0.05f * progress;
            if (this.mThirdView.getScaleX() != val) {
                this.mThirdView.setScaleX(val);
                this.mThirdView.setScaleY(val);
            }
            // Third view moves from mTopOffset + mYOffset down to mTopOffset + mYOffset / 2, where
            // the second view starts, also for an odd mYOffset.
            int offset = (int) (mTopOffset +this.mYOffset - (this.mYOffset - this.mYOffset / 2) * progress);
            if (this.mThirdView.getY() != offset) {
                this.mThirdView.setY(offset);
            }
        }
    }

    public void animateStack(float progress) {
        // quantize to 1/32 steps to skip redundant updates
        progress = (float) (Math.round(32.0f * Math.abs(progress)) / 32.0);
        if (this.mLastProgress == progress) {
            return;
        }
        this.mLastProgress = progress;
        animateSecondView(progress);
        animateThirdView(progress);
    }
    
    public void bindViews(View firstView, View secondView, View thirdView) {
        LogUtil.i(TAG, "bindViews");
        // With a null first view nothing is rebound, and mLastProgress is not reset, so the
        // earlier views stay bound.
        if(firstView == null){
        	LogUtil.e(TAG,"FirstView is null");
        }else{
        	this.mFirstdView = firstView;
            this.mFirstdView.setScaleX(1.0f);
            this.mFirstdView.setScaleY(1.0f);
            FrameLayout.LayoutParams resetParam = (FrameLayout.LayoutParams) this.mFirstdView.getLayoutParams();
            // The cast assumes the first view sits in a FrameLayout; other parents throw
            // ClassCastException. For example, height 800, measured height 800, no padding and a
            // top margin of 20 give 20.
            this.mTopOffset = (this.mFirstdView.getHeight() + this.mFirstdView.getPaddingTop() 
                - this.mFirstdView.getPaddingBottom() - this.mFirstdView.getMeasuredHeight()) / 2
                + resetParam.topMargin - resetParam.bottomMargin;
            this.mFirstdView.setY((float) this.mTopOffset);
            this.mLastProgress = -1.0f;
            // A view not given unbinds the earlier one, so no stale view animates with the new ones.
            this.mSecondView = secondView;
            this.mThirdView = thirdView;
            // This case is only logged; the second view still animates on its own.
            if(secondView != null && thirdView == null){
            	LogUtil.e(TAG,"ThirdView is null");
            }
        }
        
    }
    
    /**
     * Moves both views to their progress-1 positions over 150 ms. mLastProgress is not updated
     * here, so a later animateStack with the value it last had is skipped even though the views
     * have moved.
     */
    public void selfAnimate(){
        if (this.mSecondView != null) {
            this.mSecondView.animate().setInterpolator(new LinearInterpolator()).setDuration(150).scaleX(1.0f)
                    .scaleY(1.0f).y(mTopOffset);
        }
        if (this.mThirdView != null) {
            // The end scale here is a fixed 0.95, not mDefaultScale + 0.05; the two agree only
            // when mDefaultScale is 0.90.
            this.mThirdView.animate().setInterpolator(new LinearInterpolator()).setDuration(150).scaleX(0.95f)
                    .scaleY(0.95f).y(mTopOffset + this.mYOffset / 2);
        }
    }

    /**
     * After this, animateStack and selfAnimate do nothing until bindViews supplies new views.
     */
    public void unBindViews() {
    	LogUtil.i(TAG, "unBindViews");
        this.mFirstdView = null;
        this.mSecondView = null;
        this.mThirdView = null;
        this.mLastProgress = -1.0f;
    }
    

}
