/*
 * A clickable span over a replier's name, drawn in base_red without underline; a tap opens
 * FriendsCircleHerActivity for that user. Only the three-argument constructor sets the context and
 * reply it reads.
 */
package com.telrivo.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.telrivo.R;
import com.telrivo.activity.FriendsCircleHerActivity;
import com.telrivo.bean.Reply;

public class FriendCicleSpan extends URLSpan {

	private Context mContext;
	private Reply reply;

	public FriendCicleSpan(String url,Context mContext, Reply reply) {
		super(url);
		this.mContext = mContext;
		this.reply = reply;
	}

	public FriendCicleSpan(String url) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
		Intent mIntent = new Intent(mContext, FriendsCircleHerActivity.class);
		// The user id is passed as a string, built by concatenation.
		mIntent.putExtra("userid", reply.getUserId()+"");
		mIntent.putExtra("nick", reply.getNick());
		mContext.startActivity(mIntent);
	}


	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(mContext.getResources().getColor(R.color.base_red));
		ds.setUnderlineText(false);
	}
}
