/*
 * Lets the current user edit their search filters: sex, block contacts, picture visibility, scope,
 * distance and age range. Settings come from per-user preferences as a UseSetBean, and every
 * control's listener writes straight into that shared bean. Only the right button persists the
 * bean through saveUser and returns result code 30001. The block-contacts and picture switches
 * also send a server request through SearchApi at once. LikePostListener rolls the switch and bean
 * back when that request fails or its response is not a success.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.api.ResultCode;
import com.telrivo.api.SearchApi;
import com.telrivo.api.param.user.ContactParam;
import com.telrivo.api.param.user.ShowPicParam;
import com.telrivo.bean.UseSetBean;
import com.telrivo.http.VolleyListener;
import com.telrivo.uc.RangeSeekBar;
import com.telrivo.uc.SegmentControl;
import com.telrivo.uc.ShSwitchView;
import com.telrivo.util.Config;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.UserSetPrefUtils;

public class ScreenActivity extends WWBaseActivity  implements View.OnClickListener{
	/**
	 * 按年龄搜索
	 */
	private RangeSeekBar	rangeSeekBar;
	private TextView agetext,distantext;
	/**
	 * 按距离搜索
	 */
	private RangeSeekBar	distan;
	private LinearLayout scree_layout;
	
	/**
	 * switchView is the master filter switch; switch_view0 and switch_view1 are the two sex
	 * filters, switch_view2 blocks contacts and switch_view3 controls picture visibility.
	 */
	private ShSwitchView switchView,switch_view0,switch_view1,switch_view2,switch_view3;
	
	private RelativeLayout layout_tag,swict_tag;
    private SegmentControl segment_control;
    
    private SearchApi searchApi;
    
	   /**
	    * Every listener edits this one in-memory bean; nothing reaches preferences until the right
	    * button calls saveUser.
	    */
	   UserSetPrefUtils mSetPrefUtils;
	   UseSetBean mUseSetBean;
	   
    @SuppressLint("NewApi") @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening);
        searchApi = new SearchApi(this);
        
        // Preferences are keyed by the current user id as a string, so each account keeps its own
        // filter settings.
        mSetPrefUtils=new UserSetPrefUtils(this, WangApplicaiton.getInstance().getCurrentUserId()+"");
        mUseSetBean=mSetPrefUtils.getUserSet();
        // initView must run first: initData calls setOn and setText on fields that initView
        // assigns, and would throw NullPointerException otherwise.
        initView();
        initData();
        
    }
    private void initData() {
		// getUserSet never returns null; with no stored settings the controls show its defaults.
		if(mUseSetBean != null){
			switchView.setOn(mUseSetBean.isSearch_switch());
			
			if(!mUseSetBean.isSearch_switch()){
				scree_layout.setVisibility(View.GONE);
			}
			switch_view0.setOn(mUseSetBean.isSearch_sex_boy());
			switch_view1.setOn(mUseSetBean.isSearch_sex_gril());
			switch_view2.setOn(mUseSetBean.isSearch_shield());
			switch_view3.setOn(mUseSetBean.isSearch_unsee());
			segment_control.setIndex(mUseSetBean.getSearch_scope());
			distan.setSelectedMaxValue(mUseSetBean.getSearch_distance());
			
			// The distance label is capped for display: a stored 120 shows "100km+", while 40
			// shows "40km".
			if(mUseSetBean.getSearch_distance()> 100){
				distantext.setText("100km+");
			}else
				distantext.setText(mUseSetBean.getSearch_distance()+"km");
			
			rangeSeekBar.setSelectedMaxValue(mUseSetBean.getSearch_toage());
			rangeSeekBar.setSelectedMinValue(mUseSetBean.getSearch_formage());
			// Ages above 50 are shown as open-ended: from 18 and to 55 shows "18~50+", from 18 and
			// to 30 shows "18~30".
			if(mUseSetBean.getSearch_toage()> 50){
				agetext.setText(mUseSetBean.getSearch_formage()+"~"+50+"+");
			}else
			agetext.setText(mUseSetBean.getSearch_formage()+"~"+mUseSetBean.getSearch_toage());
		}
	}
	private void initView() {
    	((TextView) findViewById(R.id.top_title)).setText("筛选liker");
    	this.findViewById(R.id.right_btn).setOnClickListener(this);
    	this.findViewById(R.id.Lift_btn).setOnClickListener(this);
    	distantext = (TextView) findViewById(R.id.distantext);
    	agetext = (TextView) findViewById(R.id.agetext);
    	scree_layout = (LinearLayout) findViewById(R.id.scree_layout);
    	swict_tag = (RelativeLayout) findViewById(R.id.swict_tag);
		switchView = (ShSwitchView)findViewById(R.id.switch_view);
        layout_tag = (RelativeLayout)findViewById(R.id.layout_tag);
		// Turning the master switch off hides the filter panel and shows swict_tag; turning it on
		// does the reverse.
		switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
               if(isOn==false) {
            	   scree_layout.setVisibility(View.GONE);
            	   swict_tag.setVisibility(View.VISIBLE);
               }else{
            	   scree_layout.setVisibility(View.VISIBLE);
            	   swict_tag.setVisibility(View.GONE);
               }
               mUseSetBean.setSearch_switch(isOn);
            }
        });
		
		switch_view0 = (ShSwitchView)findViewById(R.id.switch_view0);
		switch_view0.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			
			@Override
			public void onSwitchStateChange(boolean isOn) {
				// 至少保留一个性别被选中
				if(!mUseSetBean.isSearch_sex_gril() && !isOn){
					switch_view1.setOn(true);
					mUseSetBean.setSearch_sex_gril(true);
				}	
				mUseSetBean.setSearch_sex_boy(isOn);
				switch_view0.setOn(isOn);
			}
		});
		switch_view1 = (ShSwitchView)findViewById(R.id.switch_view1);
		switch_view1.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			
			@Override
			public void onSwitchStateChange(boolean isOn) {
				// Mirror of the rule above, with the roles of the two switches swapped.
				if(!mUseSetBean.isSearch_sex_boy() && !isOn){
					switch_view0.setOn(true);
					mUseSetBean.setSearch_sex_boy(true);
				}
				mUseSetBean.setSearch_sex_gril(isOn);
				switch_view1.setOn(isOn);
			}
		});
		switch_view2 = (ShSwitchView)findViewById(R.id.switch_view2);
		switch_view2.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			
			@Override
			public void onSwitchStateChange(boolean isOn) {
				// The bean is updated before the server answers; LikePostListener restores the
				// previous state if the request does not succeed.
				if(isOn){
					blockContacts("1");	
					layout_tag.setVisibility(View.VISIBLE);
				}else{
					blockContacts("0");
					layout_tag.setVisibility(View.GONE);
				}
				mUseSetBean.setSearch_shield(isOn);
			}
		});
		switch_view3 = (ShSwitchView)findViewById(R.id.switch_view3);
		switch_view3.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			
			@Override
			public void onSwitchStateChange(boolean isOn) {
				// Sends "1" or "0" as the picture state right away; a failed request is rolled
				// back by LikePostListener of type 2.
				if(isOn)
					showPic("1");	
				else
					showPic("0");
				
				mUseSetBean.setSearch_unsee(isOn);
			}
		});
		
		segment_control = (SegmentControl) findViewById(R.id.segment_control);
        segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
			// The clicked segment index is stored unchanged as the search scope.
			public void onSegmentControlClick(int index) {
				mUseSetBean.setSearch_scope(index);
			}
		});
        
        
        
    	rangeSeekBar = (RangeSeekBar)findViewById(R.id.age);
    	rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
				// The casts assume the seek bar reports Integer values; any other Number type
				// would throw ClassCastException here.
				mUseSetBean.setSearch_formage((Integer) minValue);
				mUseSetBean.setSearch_toage((Integer)maxValue);
				if(((Integer)maxValue) > 50){
					agetext.setText(minValue+"~"+"50+");
				}else
					agetext.setText(minValue+"~"+maxValue);
			}
		});
    	distan = (RangeSeekBar)findViewById(R.id.distan);
    	distan.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
				mUseSetBean.setSearch_distance((Integer)maxValue);
				if(((Integer)maxValue)> 100){
					distantext.setText("100km+");
				}else
					distantext.setText(maxValue+"km");
			}
		});
	}



	  /**
	   * index is the mask sent to the server, "1" to block contacts and "0" to unblock. The try
	   * block catches any exception thrown while reading the current user, prints it and
	   * continues.
	   */
	  private void blockContacts(String index){
			ContactParam postsLikeParam = new ContactParam();
			try {
				postsLikeParam.setUserId(""+WangApplicaiton.getInstance().getCurrentUser().getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			postsLikeParam.setMask(index+"");
			// The second setUserId call overwrites the value set inside the try block, so the
			// request carries getCurrentUserId().
			postsLikeParam.setUserId(WangApplicaiton.getInstance().getCurrentUserId()+"");
			// Type 1 tells LikePostListener to roll back switch_view2 and layout_tag; index is
			// passed as the tag so it knows which state to restore.
			searchApi.BlockedContacts(postsLikeParam, new LikePostListener(1,index));
	  }
	  
private void showPic(String index){
		ShowPicParam postsLikeParam = new ShowPicParam();
		try {
			postsLikeParam.setUserId(""+WangApplicaiton.getInstance().getCurrentUser().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		postsLikeParam.setState(index+"");
		// As in blockContacts, this later call sets the user id the request actually carries.
		postsLikeParam.setUserId(WangApplicaiton.getInstance().getCurrentUserId()+"");
		searchApi.ShowPic(postsLikeParam, new LikePostListener(2,index));
  }
	 
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves without saving the bean, but block or picture changes already sent to the server
		// stay in effect.
		case R.id.Lift_btn: 
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		case R.id.right_btn:
			
			mSetPrefUtils.saveUser(mUseSetBean);
			
			// The intent only carries the result back to the caller; setResult does not start
			// WWMainActivity2.
			Intent intent=new Intent(this,WWMainActivity2.class);

			setResult(30001, intent);
			finish();

			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	 /**
     * 屏蔽/显示图片请求的回调，请求失败时恢复开关状态
     */
    class LikePostListener implements VolleyListener{
    	  /**
    	   * index selects which request this callback handles (1 for block contacts, 2 for picture
    	   * state); tag is the value that was sent.
    	   */
    	  private int index ;
    	  private String tag ;
    	  public  LikePostListener(int in,String t) {
    		  this.index = in;
    		  this.tag = t;
		}
    	  
		@Override
		public void onStart() {
		}
		@Override
		public void onSuccess(String result) {
			// A response whose body is not a success is treated like a failure. The opposite of
			// the sent value is restored: tag "0" turns the switch back on, tag "1" turns it off.
			boolean suc = JSONHelper.isSuccess(result);
			if(!suc){
				if(index == 1){
					if("0".equals(tag)){
						mUseSetBean.setSearch_shield(true);
						switch_view2.setOn(true);
						layout_tag.setVisibility(View.VISIBLE);
					}else {
						switch_view2.setOn(false);
						mUseSetBean.setSearch_shield(false);
						layout_tag.setVisibility(View.GONE);
					}
				}else{
					if("0".equals(tag)){
						mUseSetBean.setSearch_unsee(true);
						switch_view3.setOn(true);
					}else{
						mUseSetBean.setSearch_unsee(false);
						switch_view3.setOn(false);
					}
				}
				Config.postTost(getApplicationContext(), "操作失败");
			}
		}
		
		@Override
		public void onFaile(VolleyError err) {
			// Same rollback as in onSuccess, then a generic failure toast and a toast describing
			// the Volley error.
			if(index == 1){
				if("0".equals(tag)){
					mUseSetBean.setSearch_shield(true);
					switch_view2.setOn(true);
					layout_tag.setVisibility(View.VISIBLE);
				}else {
					switch_view2.setOn(false);
					mUseSetBean.setSearch_shield(false);
					layout_tag.setVisibility(View.GONE);
				}
			}else {
				if("0".equals(tag)){
					mUseSetBean.setSearch_unsee(true);
					switch_view3.setOn(true);
				}else{
					mUseSetBean.setSearch_unsee(false);
					switch_view3.setOn(false);
				}
			}
			Config.postTost(getApplicationContext(),  "操作失败");
			ResultCode.toastVolleyError(ScreenActivity.this, err);
		}
		
    }

}
