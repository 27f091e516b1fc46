/*
 * A clickable span over a comment in a topic's comment text, drawn in base_black without
 * underline. A tap either calls the listener's ban action when the topic's isFriend flag is "2",
 * opens a delete-or-copy menu when the comment's author is the current user, or asks the listener
 * to reply otherwise. Only the six-argument constructor sets the fields that onClick and
 * updateDrawState read.
 */
package com.telrivo.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.FriendCicleListAdapter2;
import com.telrivo.bean.CicleData;
import com.telrivo.bean.Reply;
import com.telrivo.bean.Topic;
import com.telrivo.widget.CicleMenu;

public class FriendCicleCotentSpan extends URLSpan {

	private Context mContext;
	private Topic friendCicleComment;
	private Reply comment;
	private FriendCicleListAdapter2.CicleOperateClick listener;
	private CicleData cicleDataComment;

	public FriendCicleCotentSpan(String url,Context mContext, Topic friendCicleComment, Reply comment, FriendCicleListAdapter2.CicleOperateClick listener, CicleData cicleDataComment) {
		super(url);
		this.mContext = mContext;
		this.friendCicleComment = friendCicleComment;
		this.comment = comment;
		this.listener = listener;
		this.cicleDataComment = cicleDataComment;
	}

	public FriendCicleCotentSpan(String url) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
		if("2".equals(friendCicleComment.getIsFriend())){//黑名单用户
			listener.ban();
		} else {
			// Both ids become strings by concatenation, so a numeric id such as 42 compares as
			// "42".
			String commentid = ""+comment.getUserId();
			String userId = "" +WangApplicaiton.getInstance().getCurrentUser().getUserId();
			if (commentid.equals(userId)) {//我的评论
				final CicleMenu dialog = CicleMenu.create(mContext, true);
				dialog.setTitle("提示");
				dialog.setDeleteClickListener(new CicleMenu.DeleteClickListener() {
					@Override
					public void deleteClick() {
						// The delete callback receives the topic and its CicleData, not the Reply
						// itself.
						listener.deleteReply(friendCicleComment,cicleDataComment);
						dialog.dismiss();
					}
				});
				dialog.setCopyClickListener(new CicleMenu.CopyClickListener() {
					@Override
					public void copyClick() {
						ClipboardManager clipboard = (ClipboardManager)
								mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
						// The comment text is used as both the clip label and the copied text.
						ClipData clip = ClipData.newPlainText(comment.getContent(), comment.getContent());
						clipboard.setPrimaryClip(clip); 
						Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});

				dialog.show();
			} else {
				// Another user's comment leads to a reply through the listener.
				listener.onComment(friendCicleComment, cicleDataComment);
			}
		}
	}


	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(mContext.getResources().getColor(R.color.base_black));
		ds.setUnderlineText(false);
	}
}
