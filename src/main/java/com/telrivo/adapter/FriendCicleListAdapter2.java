/*
 * Backs a friends-circle feed list in which each CicleData becomes one row, and its numeric type
 * picks one of five layouts: author header with text, picture grid, time-and-actions bar, likes
 * line, or a single comment. getView inflates or reuses the row, fills it from the Topic attached
 * to the CicleData, and wires taps that open FriendsCircleHerActivity, an image gallery, a delete
 * confirmation, or the subclass's commentbtn hook. Long presses on text or pictures open a small
 * popup offering copy and report. Report sends a TopicApi request whose DelTopicListener shows
 * progress and toasts the outcome. The CicleOperateClick listener must be set before rows are
 * tapped, and the Context must be an Activity (a WWBaseActivity for reporting) because the
 * handlers cast it.
 */
package com.telrivo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.activity.FriendsCircleHerActivity;
import com.telrivo.activity.WWBaseActivity;
import com.telrivo.api.ResultCode;
import com.telrivo.api.TopicApi;
import com.telrivo.api.param.user.ReportParam;
import com.telrivo.bean.CicleData;
import com.telrivo.bean.PostsAlbum;
import com.telrivo.bean.Reply;
import com.telrivo.bean.Topic;
import com.telrivo.http.VolleyListener;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.model.FriendCicleCotentSpan;
import com.telrivo.model.FriendCicleSpan;
import com.telrivo.uc.CircleImageView;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.DateUtils;
import com.telrivo.util.DensityUtils;
import com.telrivo.util.JSONHelper;
import com.telrivo.widget.DeleteDialog;
import com.telrivo.widget.DeleteDialog.CancelClickListener;
import com.telrivo.widget.DeleteDialog.SubmitClickListener;
import com.telrivo.widget.TextViewFixTouchConsume.LocalLinkMovementMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Abstract so the hosting screen supplies the comment hooks. Every row type shares the single
 * cicleDatas list, the one DisplayImageOptions object and the one popupWindow field.
 */
public abstract class FriendCicleListAdapter2 extends BaseAdapter {
	/**
	 * Used for inflation, image loading and starting activities. Click handlers cast it to
	 * Activity and WWBaseActivity, so it has to be such an activity and not an application
	 * context.
	 */
	private Context mContext;

	/**
	 * View-type ids returned by getItemViewType. They equal the raw CicleData type values 0 to 4,
	 * which is why getView can switch on the raw type using these same constants.
	 */
	private final int circle_main = 0;
	private final int circle_img = 1;
	private final int circle_reply = 2;
	private final int circle_like = 3;
	private final int circle_comment = 4;

	/**
	 * Backing rows. getCount treats null as an empty list, but getItemViewType and getView read it
	 * without a null check, so they are only reached once data has been set.
	 */
	private ArrayList<CicleData> cicleDatas;
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;

	/**
	 * Receives delete and ban from the action bar and is passed into comment content spans; it
	 * stays null until setListener is called.
	 */
	CicleOperateClick listener;
	/**
	 * Holds the most recently built copy/report popup so that dismiss can close it from the
	 * popup's own buttons.
	 */
	PopupWindow popupWindow;
	private Dialog dialog;
	private TextView content;
	private View line;
	/**
	 * Overwritten with the views of each new popup that showPopupWindow inflates.
	 */
	private TextView tvOk, delete;
	/**
	 * The android.text ClipboardManager, whose setText stores the copied text as plain text.
	 */
	private ClipboardManager clipboard;

	public FriendCicleListAdapter2(Context mContext) {
		this.mContext = mContext;
		clipboard = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		imageLoaderClient = new ImageLoaderClient(mContext);
		// One options object shared by every image request. Images are cached in memory and on
		// disk, and EXIF orientation is honoured. The same default drawable is used while loading,
		// on failure and for an empty URI. Images are downsampled by integer factors and decoded
		// as RGB_565, which takes two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img)
				.showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public ArrayList<CicleData> getCicleDatas() {
		return cicleDatas;
	}

	/**
	 * Only swaps the reference. The list shows the new rows after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setCicleDatas(ArrayList<CicleData> cicleDatas) {
		this.cicleDatas = cicleDatas;
	}

	public CicleOperateClick getListener() {
		return listener;
	}

	public void setListener(CicleOperateClick listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// An unset list counts as zero rows, so the ListView can be attached before any data
		// arrives.
		return cicleDatas != null ? cicleDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws from ArrayList.get.
		return cicleDatas != null ? cicleDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Types 0 to 4 map to the matching constant, and any other value falls back to the header
		// layout; for example, type 7 returns circle_main.
		int type = cicleDatas.get(position).getType();
		switch (type) {
		case 0:
			return circle_main;
		case 1:
			return circle_img;
		case 2:
			return circle_reply;
		case 3:
			return circle_like;
		case 4:
			return circle_comment;
		}
		return circle_main;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to be below this count. Here the
		// values run 0 to 4, so 5 covers them.
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Only the holder for the current row's type is filled; the others stay null and are never
		// read in that type's branch.
		CircleMainHolder circleMainHolder = null;
		CircleImgHolder circleImgHolder = null;
		CircleReplyHolder circleReplyHolder = null;
		CircleLikeHolder circleLikeHolder = null;
		CircleCommentHolder circleCommentHolder = null;

		// The raw type is used here rather than getItemViewType, so both switches below depend on
		// it being 0 to 4. The case 5 branches do nothing.
		int type = cicleDatas.get(position).getType();
		// A null convertView means there is no recycled row. The layout for this type is inflated,
		// its child views are looked up once, and the holder is kept as the view's tag.
		if (convertView == null) {
			switch (type) {
			case circle_main:
				// Inflating with a null parent drops the layout_ attributes of the XML root, so
				// the ListView gives the row its default layout params.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_circle_main, null);
				circleMainHolder = new CircleMainHolder();
				circleMainHolder.ivHeadIcon = (CircleImageView) convertView
						.findViewById(R.id.iv_circle_headicon);
				circleMainHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_circle_name);
				circleMainHolder.tvContent = (EmojiconTextView) convertView
						.findViewById(R.id.tv_circle_content);
				circleMainHolder.tv_circle_all = (TextView) convertView
						.findViewById(R.id.tv_circle_all);
				circleMainHolder.tv_circle_up = (TextView) convertView
						.findViewById(R.id.tv_circle_up);
				circleMainHolder.main_line = (LinearLayout) convertView
						.findViewById(R.id.main_line);
				convertView.setTag(circleMainHolder);
				break;
			case circle_img:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_circle_img, null);
				circleImgHolder = new CircleImgHolder();

				circleImgHolder.image_linlayout = (LinearLayout) convertView
						.findViewById(R.id.image_linlayout);
				circleImgHolder.iv_study_img_1 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_1);
				circleImgHolder.iv_study_img_2 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_2);
				circleImgHolder.iv_study_img_3 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_3);
				circleImgHolder.iv_study_img_4 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_4);
				circleImgHolder.iv_study_img_5 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_5);
				circleImgHolder.iv_study_img_6 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_6);
				circleImgHolder.iv_study_img_7 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_7);
				circleImgHolder.iv_study_img_8 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_8);
				circleImgHolder.iv_study_img_9 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_9);
				circleImgHolder.iv_study_img_0 = (ImageView) convertView
						.findViewById(R.id.iv_study_img_0);
				circleImgHolder.ll_study_img1 = (LinearLayout) convertView
						.findViewById(R.id.ll_study_img1);
				circleImgHolder.ll_study_img2 = (LinearLayout) convertView
						.findViewById(R.id.ll_study_img2);
				circleImgHolder.ll_study_img3 = (LinearLayout) convertView
						.findViewById(R.id.ll_study_img3);

				convertView.setTag(circleImgHolder);
				break;
			case circle_reply:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_circle_reply, null);
				circleReplyHolder = new CircleReplyHolder();
				circleReplyHolder.tvposition = (TextView) convertView
						.findViewById(R.id.tv_cricle_position);
				circleReplyHolder.tv_school_dele = (TextView) convertView
						.findViewById(R.id.tv_school_dele);
				circleReplyHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_cricle_time);
				circleReplyHolder.llDoComment = (LinearLayout) convertView
						.findViewById(R.id.ll_do_comment);
				convertView.setTag(circleReplyHolder);
				break;
			case circle_like:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_textview_friend_zan, null);
				circleLikeHolder = new CircleLikeHolder();
				circleLikeHolder.tv_zan = (TextView) convertView
						.findViewById(R.id.tv_zan);
				circleLikeHolder.like_root = (FrameLayout) convertView
						.findViewById(R.id.like_root);
				convertView.setTag(circleLikeHolder);
				break;
			case circle_comment:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_circle_comment, null);
				circleCommentHolder = new CircleCommentHolder();
				circleCommentHolder.tv_comment = (EmojiconTextView) convertView
						.findViewById(R.id.tv_comment);
				circleCommentHolder.tv_commenttime = (TextView) convertView
						.findViewById(R.id.tv_commenttime);
				break;
			case 5:
				break;
			}
		} else {

			// A recycled view arrives with the same view type, so its tag can be cast to this
			// type's holder.
			switch (type) {
			case circle_main:
				circleMainHolder = (CircleMainHolder) convertView.getTag();
				break;
			case circle_img:
				circleImgHolder = (CircleImgHolder) convertView.getTag();
				break;
			case circle_reply:
				circleReplyHolder = (CircleReplyHolder) convertView.getTag();
				break;
			case circle_like:
				circleLikeHolder = (CircleLikeHolder) convertView.getTag();
				break;
			case circle_comment:
				// Comment rows are inflated afresh here instead of being read from a tag, so the
				// recycled view passed in is replaced for this type.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_circle_comment, null);
				circleCommentHolder = new CircleCommentHolder();
				circleCommentHolder.tv_comment = (EmojiconTextView) convertView
						.findViewById(R.id.tv_comment);
				circleCommentHolder.tv_commenttime = (TextView) convertView
						.findViewById(R.id.tv_commenttime);
				break;
			}
		}
		// Binding phase. Visibilities, text and listeners are set again on every call, because the
		// row may still show the state of an earlier position.
		switch (type) {
		case circle_main:
			final CicleData cicleDataMain = cicleDatas.get(position);

			// The divider above a post is hidden only for the first row of the whole list. It and
			// the collapse link are reset on every bind because the row view may be recycled.
			if (position == 0) {
				circleMainHolder.main_line.setVisibility(View.GONE);
			} else {
				circleMainHolder.main_line.setVisibility(View.VISIBLE);

			}
			circleMainHolder.tv_circle_up.setVisibility(View.GONE);

			final Topic friendCicleMain = cicleDataMain.getFriendCicle();
			// The avatar uses the shared options, so it shows the default drawable while loading,
			// on failure or when the logo URL is empty.
			imageLoaderClient.loadBitmapFromUrl(friendCicleMain.getLogo(),
					circleMainHolder.ivHeadIcon, options, null);

			// Null or empty content hides both the text and the expand link.
			if (TextUtils.isEmpty(friendCicleMain.getContent())) {
				circleMainHolder.tvContent.setVisibility(View.GONE);
				circleMainHolder.tv_circle_all.setVisibility(View.GONE);
			} else {
				circleMainHolder.tvContent.setVisibility(View.VISIBLE);

				// The char array is captured by the two click handlers below, so expanding and
				// collapsing can rebuild the text without reading the item again.
				final char[] c = friendCicleMain.getContent().toCharArray();
				// Content under 100 chars shows in full. Otherwise only the first 99 chars show,
				// together with the expand link; for example, 150 chars show indices 0 to 98.
				if (c.length < 100) {
					circleMainHolder.tv_circle_all.setVisibility(View.GONE);
					circleMainHolder.tvContent.setText(Html.fromHtml(String
							.valueOf(c).trim()));
				} else {
					String cs = new String(c, 0, 99);
					circleMainHolder.tv_circle_all.setVisibility(View.VISIBLE);
					circleMainHolder.tvContent.setText(Html.fromHtml(cs.trim()));
				}
				// The three views are kept in a list captured by the handlers: index 0 is the
				// text, 1 the expand link and 2 the collapse link. The handlers address them by
				// these indexes, so the order matters.
				final ArrayList<TextView> tv_content = new ArrayList<TextView>();
				tv_content.add(circleMainHolder.tvContent);
				tv_content.add(circleMainHolder.tv_circle_all);
				tv_content.add(circleMainHolder.tv_circle_up);
				circleMainHolder.tv_circle_all
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Expand shows the whole text, hides the expand link and reveals
								// the collapse link.
								tv_content.get(0).setText(
										Html.fromHtml(new String(c).trim()));
								tv_content.get(1).setVisibility(View.GONE);
								tv_content.get(2).setVisibility(View.VISIBLE);

							}
						});
				circleMainHolder.tv_circle_up
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Collapse restores the 99-char cut and the expand link. This link
								// only becomes visible after an expand, and the expand link only
								// appears for content of 100 or more chars, so the cut stays
								// within the array.
								try {
									tv_content
											.get(0)
											.setText(
													Html.fromHtml(new String(c,
															0, 99).trim()));
									tv_content.get(1).setVisibility(
											View.VISIBLE);
									tv_content.get(2).setVisibility(View.GONE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
			circleMainHolder.tvContent
					.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Opens the popup with copy enabled, passing whatever the view
							// currently shows, so a collapsed post copies only its first 99 chars.
							// The topic is read from the list at the moment of the press.
							showDialog(v, true,
									((TextView) v).getText() + "",
									cicleDatas.get(position).friendCicle);
							return true;
						}
					});

			circleMainHolder.tvName.setText(friendCicleMain.getNick());

			// Tapping the avatar opens FriendsCircleHerActivity with the author's user id and nick
			// as the userid and nick extras.
			circleMainHolder.ivHeadIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							FriendsCircleHerActivity.class);
					intent.putExtra("userid", friendCicleMain.getUserId());
					intent.putExtra("nick", friendCicleMain.getNick());
					mContext.startActivity(intent);
				}
			});
			break;
		case circle_img:
			final Topic friendCicleImg = cicleDatas.get(position)
					.getFriendCicle();

			// The nine grid views in display order. imageclick fills the first n of them for n
			// pictures.
			final ArrayList<ImageView> ivs = new ArrayList<ImageView>();
			ivs.add(circleImgHolder.iv_study_img_1);
			ivs.add(circleImgHolder.iv_study_img_2);
			ivs.add(circleImgHolder.iv_study_img_3);
			ivs.add(circleImgHolder.iv_study_img_4);
			ivs.add(circleImgHolder.iv_study_img_5);
			ivs.add(circleImgHolder.iv_study_img_6);
			ivs.add(circleImgHolder.iv_study_img_7);
			ivs.add(circleImgHolder.iv_study_img_8);
			ivs.add(circleImgHolder.iv_study_img_9);

			// A long press on the container, the single picture or any grid picture opens the
			// popup without the copy option and with an empty string, since a picture has no text
			// to copy.
			circleImgHolder.image_linlayout
					.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							try {
								showDialog(v, false, "",
										cicleDatas.get(position).friendCicle);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}
					});
			circleImgHolder.iv_study_img_0
					.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							try {
								showDialog(v, false, "",
										cicleDatas.get(position).friendCicle);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}
					});

			for (int i = 0; i < ivs.size(); i++) {
				ivs.get(i).setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						try {
							showDialog(v, false, "",
									cicleDatas.get(position).friendCicle);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				});
			}

			// A null or empty album list falls to the final else branch, which hides every picture
			// view.
			ArrayList<PostsAlbum> albums = friendCicleImg.getAlbums();
			if (albums != null && albums.size() > 0) {
				// Full-size URLs for the gallery; a null URL becomes the text "null" through the
				// string concatenation. The row itself loads the thumbnails, not these URLs.
				ArrayList<String> strList = new ArrayList<String>();
				for (PostsAlbum m : albums) {
					strList.add(m.getUrl() + "");
				}
				// Layout by picture count: one picture uses the large single view; 2 to 3 pictures
				// show the first grid row, 4 to 6 the first two rows, and 7 to 9 all three rows.
				// More than nine hides every picture view.
				if (albums.size() == 1) {
					circleImgHolder.iv_study_img_0.setVisibility(View.VISIBLE);
					circleImgHolder.iv_study_img_0.setTag(R.id.tag_first, strList.get(0));
					// Each picture view carries its own URL under tag_first and the whole URL list
					// under tag_second, and imageOnclick reads both.
					circleImgHolder.iv_study_img_0.setTag(R.id.tag_second,strList);
					
					circleImgHolder.ll_study_img1.setVisibility(View.GONE);
					circleImgHolder.ll_study_img2.setVisibility(View.GONE);
					circleImgHolder.ll_study_img3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_1.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_2.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_4.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_5.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_6.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_7.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_8.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_9.setVisibility(View.GONE);

					// The single picture is sized from the loaded bitmap. Its layout params are
					// replaced and the bitmap is drawn as the view's background.
					imageLoaderClient.loadBitmapFromUrl(albums.get(0)
							.getThumbnail(), circleImgHolder.iv_study_img_0,
							options, new SimpleImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@SuppressLint("NewApi")
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									int i = (int) mContext.getResources()
											.getDimension(R.dimen.size_20);

									int bitmap_w = loadedImage.getWidth();
									int bitmap_h = loadedImage.getHeight();
									int max_w = DensityUtils.dip2px(mContext,
											177f);
									int max_h = DensityUtils.dip2px(mContext,
											133f);

									int image_w;
									int image_h;
									// A landscape bitmap gets a height of 133dp. Its width keeps
									// the aspect ratio while the bitmap is narrower than 177dp,
									// and is otherwise 177dp. Example, taking 133dp and 177dp as
									// 133 and 177 px: a 150x100 bitmap gives height 133 and width
									// 133*150/100 = 199 in integer math.
									if (bitmap_w > bitmap_h) {
										image_h = DensityUtils.dip2px(mContext,
												133f);
										if (bitmap_w < DensityUtils.dip2px(
												mContext, 177f)) {
											image_w = image_h * bitmap_w
													/ bitmap_h;
										} else {
											image_w = DensityUtils.dip2px(
													mContext, 177f);
										}
									} else {
										image_w = DensityUtils.dip2px(mContext,
												133f);
										if (bitmap_h < DensityUtils.dip2px(
												mContext, 177f)) {
											image_h = image_w * bitmap_h
													/ bitmap_w;
											if (image_h > DensityUtils.dip2px(
													mContext, 177f)) {
												image_h = DensityUtils.dip2px(
														mContext, 177f);
											}
										} else {
											image_h = DensityUtils.dip2px(
													mContext, 177f);
										}
									}
									ImageView image = (ImageView) view;
									// The new params are LinearLayout params, so they take effect
									// inside a LinearLayout parent.
									image.setLayoutParams(new LinearLayout.LayoutParams(
											image_w, image_h));
									image.setScaleType(ImageView.ScaleType.CENTER_CROP);
									// setBackground exists only from API 16 onward, so older
									// platforms fall back to setBackgroundDrawable with the same
									// BitmapDrawable.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
										image.setBackground(new BitmapDrawable(
												loadedImage));
									} else {
										image.setBackgroundDrawable(new BitmapDrawable(
												loadedImage));
									}
								}
							});
				} else if (albums.size() > 1 && albums.size() <= 3) {
					circleImgHolder.iv_study_img_0.setVisibility(View.GONE);
					circleImgHolder.ll_study_img1.setVisibility(View.VISIBLE);
					circleImgHolder.ll_study_img2.setVisibility(View.GONE);
					circleImgHolder.ll_study_img3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_1.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_2.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_4.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_5.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_6.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_7.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_8.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_9.setVisibility(View.GONE);
					imageclick(ivs, albums,strList);
				} else if (albums.size() > 3 && albums.size() <= 6) {
					circleImgHolder.iv_study_img_0.setVisibility(View.GONE);
					circleImgHolder.ll_study_img1.setVisibility(View.VISIBLE);
					circleImgHolder.ll_study_img2.setVisibility(View.VISIBLE);
					circleImgHolder.ll_study_img3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_1.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_2.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_4.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_5.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_6.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_7.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_8.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_9.setVisibility(View.GONE);

					imageclick(ivs, albums,strList);
				} else if (albums.size() > 6 && albums.size() <= 9) {
					circleImgHolder.iv_study_img_0.setVisibility(View.GONE);
					circleImgHolder.ll_study_img1.setVisibility(View.VISIBLE);
					circleImgHolder.ll_study_img2.setVisibility(View.VISIBLE);
					circleImgHolder.ll_study_img3.setVisibility(View.VISIBLE);
					circleImgHolder.iv_study_img_1.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_2.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_4.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_5.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_6.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_7.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_8.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_9.setVisibility(View.GONE);

					imageclick(ivs, albums,strList);
				} else {
					circleImgHolder.iv_study_img_0.setVisibility(View.GONE);
					circleImgHolder.ll_study_img1.setVisibility(View.GONE);
					circleImgHolder.ll_study_img2.setVisibility(View.GONE);
					circleImgHolder.ll_study_img3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_1.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_2.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_3.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_4.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_5.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_6.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_7.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_8.setVisibility(View.GONE);
					circleImgHolder.iv_study_img_9.setVisibility(View.GONE);
				}
			} else {
				circleImgHolder.iv_study_img_0.setVisibility(View.GONE);
				circleImgHolder.ll_study_img1.setVisibility(View.GONE);
				circleImgHolder.ll_study_img2.setVisibility(View.GONE);
				circleImgHolder.ll_study_img3.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_1.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_2.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_3.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_4.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_5.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_6.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_7.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_8.setVisibility(View.GONE);
				circleImgHolder.iv_study_img_9.setVisibility(View.GONE);
			}
			// One shared listener opens the gallery with the tapped view's URL and the full URL
			// list taken from its tags. It is attached to all ten picture views after imageclick
			// runs, replacing the listeners imageclick set.
			OnClickListener imageOnclick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityUtility.startImageGallery((Activity) mContext,
							""+ v.getTag(R.id.tag_first), (ArrayList<String>) v.getTag(R.id.tag_second));
				}
			};

			circleImgHolder.iv_study_img_0.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_1.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_2.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_3.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_4.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_5.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_6.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_7.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_8.setOnClickListener(imageOnclick);
			circleImgHolder.iv_study_img_9.setOnClickListener(imageOnclick);
			break;
		case circle_reply:
			final Topic friendCicleRep = cicleDatas.get(position)
					.getFriendCicle();

			// createAt must be a numeric string of epoch milliseconds, or Long.valueOf throws
			// NumberFormatException.
			circleReplyHolder.tvTime.setText(DateUtils
					.getTimestampString(new Date(Long.valueOf(friendCicleRep
							.getCreateAt()))));
			// The delete link shows only when the post's userId equals the current user's id
			// converted to a string. The post's userId must be non-null for equals to be called.
			if (friendCicleRep.getUserId().equals(
					(WangApplicaiton.getInstance().getCurrentUser()
							.getUserId() + ""))) {
				circleReplyHolder.tv_school_dele.setVisibility(View.VISIBLE);
			} else {
				circleReplyHolder.tv_school_dele.setVisibility(View.GONE);

			}
			circleReplyHolder.tv_school_dele.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An isFriend value of "2" calls listener.ban instead of showing the
					// confirmation. Otherwise the post goes to listener.delete only after the
					// dialog's submit, and cancel just closes the dialog.
					if ("2".equals(friendCicleRep.getIsFriend())) {
						listener.ban();
					} else {
						final DeleteDialog dialog = DeleteDialog.create(
								mContext, true);
						dialog.setTitle("提示");
						dialog.setContent("确定删除这条liker圈?");
						dialog.setSubmittext("确定");
						dialog.setCancelListener(new CancelClickListener() {

							@Override
							public void cancelClick() {
								dialog.dismiss();
							}
						});
						dialog.setSubmitListener(new SubmitClickListener() {
							@Override
							public void submitClick() {
								listener.delete(friendCicleRep);
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
			});
			// Each tap builds a fresh empty Reply and passes it, with the tapped view and the
			// post, to the subclass's commentbtn.
			circleReplyHolder.llDoComment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final Reply comment = new Reply();
					commentbtn(v, comment, friendCicleRep);
				}
			});
			circleReplyHolder.tvposition.setVisibility(View.GONE);
			break;
		case circle_like:
			// Like row: the likers' nicks are joined with " , ", and each nick becomes a span tied
			// to its own Reply.
			final ArrayList<Reply> replyLikes = cicleDatas.get(position)
					.getFriendCicle().getLikeList();
			final List<String> zanList = new ArrayList<String>();
			for (Reply reply : replyLikes) {
				zanList.add(reply.getNick());
			}
			if ((zanList != null) && (zanList.size() > 0)) {
				circleLikeHolder.tv_zan.setVisibility(View.VISIBLE);
				circleLikeHolder.like_root.setVisibility(View.VISIBLE);

				String sr = "";
				final List<Integer> intList = new ArrayList<Integer>();

				// intList stores a start/end pair for each nick. Example with Ann and Bo: Ann adds
				// 0, the text becomes "Ann , " (length 6), then 6-3 = 3 is added. Bo adds 6, the
				// text becomes "Ann , Bo", then 8 is added. The spans cover [0,3) and [6,8).
				for (int i = 0; i < zanList.size(); i++) {
					if (i != zanList.size() - 1) {
						intList.add(sr.length());
						sr += zanList.get(i) + " , ";
						intList.add(sr.length() - 3);
					} else {
						intList.add(sr.length());
						sr += zanList.get(i);
						intList.add(sr.length());
					}
				}
				SpannableString ss = new SpannableString(sr);
				// The number of pairs equals the number of likes, so pair i lines up with
				// replyLikes.get(i).
				for (int i = 0; i < intList.size() / 2; i++) {
					Reply reply = replyLikes.get(i);
					FriendCicleSpan friendCicleSpan = new FriendCicleSpan(
							"tel:4155551212", mContext, reply);
					ss.setSpan(friendCicleSpan, intList.get(i * 2),
							intList.get(i * 2 + 1),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				// LocalLinkMovementMethod routes touches on the text to its spans; it is set
				// before the text.
				circleLikeHolder.tv_zan
						.setMovementMethod(LocalLinkMovementMethod
								.getInstance());
				circleLikeHolder.tv_zan.setText(ss);
			} else {
				circleLikeHolder.tv_zan.setVisibility(View.GONE);
				circleLikeHolder.like_root.setVisibility(View.GONE);
			}
			break;
		case circle_comment:
			final CicleData cicleDataComment = cicleDatas.get(position);

			final Topic friendCicleComment = cicleDataComment.getFriendCicle();
			final Reply comment = (Reply) cicleDataComment.getObject();

			// The comment gets the time_reply_bg drawable only when the post's like list is empty
			// and this comment equals the first entry of the reply list; every other case gets a
			// flat #f7f7f7 background. The first check needs a non-null comment and at least one
			// reply.
			if (friendCicleComment != null
					&& friendCicleComment.getLikeList() != null
					&& friendCicleComment.getLikeList().size() == 0) {
				if (comment.equals(friendCicleComment.getReplyList().get(0))) {
					circleCommentHolder.tv_comment
							.setBackgroundResource(R.drawable.time_reply_bg);
				} else {
					circleCommentHolder.tv_comment
							.setBackgroundColor(Color.parseColor("#f7f7f7"));
				}
			} else {
				circleCommentHolder.tv_comment.setBackgroundColor(Color
						.parseColor("#f7f7f7"));
			}
			// Reply-to form: nick, the five-char separator, the replied user's nick, then ": " and
			// the content. Example: nick "A", replied nick "B" and content "hi" give spans [0,1)
			// and [6,7) for the two nicks, and [7,11) for ": hi".
			if (!TextUtils.isEmpty(comment.getBeReplyUserNick())) {
				String sss = "";
				String str1 = comment.getNick();
				String str2 = " 回复  ";
				String str3 = comment.getBeReplyUserNick();
				String str4 = ": " + comment.getContent();
				sss = str1 + str2 + str3 + str4;
				SpannableString ss = new SpannableString(sss);
				FriendCicleSpan friendCicleSpan = new FriendCicleSpan(
						"tel:4155551212", mContext, comment);
				FriendCicleSpan friendCicleSpan2 = new FriendCicleSpan(
						"tel:4155551212", mContext, comment);
				FriendCicleCotentSpan friendCicleCotentSpan = new FriendCicleCotentSpan(
						"tel:4155551212", mContext, friendCicleComment,
						comment, listener, cicleDataComment);
				ss.setSpan(friendCicleSpan, 0, str1.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				ss.setSpan(friendCicleSpan2, str1.length() + str2.length(),
						str1.length() + str2.length() + str3.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				ss.setSpan(friendCicleCotentSpan, str1.length() + str2.length()
						+ str3.length(), str1.length() + str2.length()
						+ str3.length() + str4.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				circleCommentHolder.tv_comment.setText(ss);
				circleCommentHolder.tv_commenttime.setText(comment
						.getUpdateAt() + "");
			} else {
				String sss = "";
				String str1 = comment.getNick();
				// Plain form: newlines in the content become spaces, unlike in the reply-to form.
				// The content span starts right after the nick and includes the ": ".
				String str4 = ": " + comment.getContent().replace("\n", " ");
				sss = str1 + str4;
				SpannableString ss = new SpannableString(sss);
				FriendCicleSpan friendCicleSpan = new FriendCicleSpan(
						"tel:4155551212", mContext, comment);
				FriendCicleCotentSpan friendCicleCotentSpan = new FriendCicleCotentSpan(
						"tel:4155551212", mContext, friendCicleComment,
						comment, listener, cicleDataComment);
				ss.setSpan(friendCicleSpan, 0, str1.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				ss.setSpan(friendCicleCotentSpan, str1.length(), sss.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				circleCommentHolder.tv_comment.setText(ss);
				circleCommentHolder.tv_commenttime.setText(comment
						.getUpdateAt() + "");
			}
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(
					R.drawable.personactivity_end_stranger_line);
			circleCommentHolder.tv_comment
					.setMovementMethod(LocalLinkMovementMethod
							.getInstance());
			break;
		case 5:
			break;
		}
		return convertView;
	}

	/**
	 * Reveals the first split.size() grid views, tags each with its URL and the full URL list, and
	 * loads its thumbnail. ivs has nine entries, and the caller only calls this for two to nine
	 * pictures.
	 */
	private void imageclick(final ArrayList<ImageView> ivs,
			ArrayList<PostsAlbum> split, ArrayList<String> strList) {
		for (int i = 0; i < split.size(); i++) {
			ivs.get(i).setVisibility(View.VISIBLE);
			ivs.get(i).setTag(R.id.tag_first, strList.get(i));
			ivs.get(i).setTag(R.id.tag_second, strList);
			imageLoaderClient.loadBitmapFromUrl(split.get(i).getThumbnail(),
					ivs.get(i), options, null);
			ivs.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * Forwards to showPopupWindow; res decides whether the copy option and its divider appear.
	 */
	private void showDialog(View view, boolean res, String str,
			final Topic topic) {
		showPopupWindow(view, res, str, topic);
	}

	/**
	 * Builds a new popup from ciclereport_menu on every call. The delete view sends a report for
	 * the topic, and the copy view puts str on the clipboard; both then close the popup through
	 * dismiss.
	 */
	private void showPopupWindow(View view, boolean hasCancle,
			final String str, final Topic topic) {

		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.ciclereport_menu, null);
		line = contentView.findViewById(R.id.line);
		tvOk = (TextView) contentView.findViewById(R.id.copy);
		delete = (TextView) contentView.findViewById(R.id.delete);
		if (hasCancle) {
			tvOk.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			tvOk.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				report(topic);
				dismiss();
			}

		});
		tvOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clipboard.setText(str);
				dismiss();
			}

		});
		// The height is fixed at 38dp and the popup is focusable. The background drawable set
		// below is what lets outside touches dismiss it on older platforms.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				DensityUtils.dip2px(mContext, 38f), true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch reach the popup as usual.
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.color.transparent));
		// Places the popup's left edge at the anchor's screen x and its top at the anchor's y
		// minus the popup height, so it sits just above the pressed view. For example, an anchor
		// at y 500 with a 38 px popup shows at y 462.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				location[1] - popupWindow.getHeight());
	}

	public abstract void delecommet(String postsId, String replyId);

	public abstract void comments(final Reply comment, int position);

	public abstract void delefriend(String friendId);

	/**
	 * commentbtn receives the tapped view, a new empty Reply and the post.
	 */
	public abstract void commentbtn(View v, Reply comment,
									final Topic friendCicleRep);
	/**
	 * The holders cache child-view lookups for each layout, so a recycled row is bound without
	 * calling findViewById again.
	 */
	class CircleMainHolder {
		CircleImageView ivHeadIcon;
		TextView tvName;
		EmojiconTextView tvContent;
		TextView tv_circle_all;
		TextView tv_circle_up;
		LinearLayout main_line;
	}

	class CircleImgHolder {
		ImageView iv_study_img_1;
		ImageView iv_study_img_2;
		ImageView iv_study_img_3;
		ImageView iv_study_img_4;
		ImageView iv_study_img_5;
		ImageView iv_study_img_6;
		ImageView iv_study_img_7;
		ImageView iv_study_img_8;
		ImageView iv_study_img_9;
		ImageView iv_study_img_0;
		LinearLayout ll_study_img1;
		LinearLayout ll_study_img2;
		LinearLayout ll_study_img3;
		LinearLayout image_linlayout;
	}

	class CircleReplyHolder {
		TextView tvposition, tv_school_dele;
		TextView tvTime;
		LinearLayout llDoComment;
	}

	class CircleLikeHolder {
		TextView tv_zan;
		FrameLayout like_root;

	}

	class CircleCommentHolder {
		EmojiconTextView tv_comment;
		TextView tv_commenttime;
	}

	/**
	 * An Html.ImageGetter that reads an img source as a drawable resource id. A non-numeric source
	 * throws NumberFormatException. The bounds are set to the intrinsic size so the image keeps
	 * its natural size in the text.
	 */
	final Html.ImageGetter imageGetter_resource = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			// 根据id从资源文件中获取图片对象
			Drawable d = mContext.getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	/**
	 * Callbacks from rows to the hosting screen. delete and ban are called from the action bar,
	 * and the listener is also passed into comment content spans.
	 */
	public interface CicleOperateClick {
		/**
		 * 评论某人
		 */
		void onComment(Topic cicle, CicleData cicleData);

		/**
		 * 删除评论
		 */
		void deleteReply(Topic cicle, CicleData cicleData);

		void delete(Topic cicle);

		void ban();
	}

	/**
	 * Handles the report request. It shows a progress dialog on start; on completion it closes the
	 * dialog and toasts success or failure according to JSONHelper.isSuccess. Network errors get
	 * the ResultCode toast followed by the failure toast.
	 */
	class DelTopicListener implements VolleyListener {

		@Override
		public void onStart() {
			((WWBaseActivity) mContext).showDialog("正在提交", true);
		}

		@Override
		public void onSuccess(String response) {
			((WWBaseActivity) mContext).dismissDialog();
			if (JSONHelper.isSuccess(response)) {
				Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			((WWBaseActivity) mContext).dismissDialog();
			ResultCode.toastVolleyError(mContext, volleyError);
			Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing until a popup has been created.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Sends a report with the post id, an empty content string and the current user's id. A
	 * current user must be set in WangApplicaiton, or the chained getUserId call throws.
	 */
	public void report(Topic topic) {
		TopicApi topicApi = new TopicApi(mContext);
		ReportParam postsDelParam = new ReportParam();
		postsDelParam.setPostsId(topic.getPostsId() + "");
		postsDelParam.setContent("");
		postsDelParam.setUserId(WangApplicaiton.getInstance().getCurrentUser()
				.getUserId()
				+ "");
		topicApi.repTopic(postsDelParam, new DelTopicListener());
	}

}
