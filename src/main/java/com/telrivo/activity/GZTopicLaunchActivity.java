/*
 * Screen for composing a post with text and images. The images list is shared with
 * TopicImageEditAdapter, which draws it and reports add and edit taps. onAdd and onEdit open the
 * picker and the delete gallery, and onActivityResult folds their answers back into images, capped
 * at MAX_IMAGES. launch sends a PostsCreateParam through TopicApi. On success, LaunchListener
 * stores one TopicImageInfo row with one image per slot, starts the upload task and posts the
 * topic on the bus before finishing.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.TopicImageEditAdapter;
import com.telrivo.api.ResultCode;
import com.telrivo.api.TopicApi;
import com.telrivo.api.param.user.PostsCreateParam;
import com.telrivo.bean.PostsAlbum;
import com.telrivo.bean.Topic;
import com.telrivo.bean.TopicImageInfo;
import com.telrivo.data.model.TopicImageDataModel;
import com.telrivo.event.EventBus;
import com.telrivo.http.VolleyListener;
import com.telrivo.model.result.CreateTopicData;
import com.telrivo.task.GzTopicImageUploadTask;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发表帖子: text and up to nine images. The post is created first; its images are queued in the
 * tpoicimage table and uploaded by GzTopicImageUploadTask, and the feed gets the new topic on the
 * common bus ("topiccreateneotopic").
 */
public class GZTopicLaunchActivity extends WWBaseActivity implements View.OnClickListener,
		TopicImageEditAdapter.onEditImageClickListener {
	/** Folder of the compressed copies the upload task sends (USERIMAGEPATH + path hash). */
	public static final String USERIMAGEPATH = Environment.getExternalStorageDirectory() + "/guzhi/topicImage/";
	/**
	 * Request codes that tell onActivityResult whether an answer came from the picker or from the
	 * delete gallery.
	 */
	private static final int REQUEST_CODE_SELETE_IMAGE = 1;
	private static final int REQUEST_CODE_DELETE_IMAGE = 2;
	/**
	 * The cap on images, matching the nine pic slots that setSlot fills.
	 */
	private static final int MAX_IMAGES = 9;

	private EditText et_content;
	private TopicImageEditAdapter adapter;
	/**
	 * The same list object the adapter holds, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private TopicApi topicApi;
	/**
	 * True from the listener's onStart until its success or failure callback; launch returns early
	 * while it is set.
	 */
	private boolean isSending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gz_topic_launch);
		// Creates the folder for the compressed copies; mkdirs returns false without an error when
		// the folder already exists.
		new File(USERIMAGEPATH).mkdirs();
		topicApi = new TopicApi(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		GridView grid = (GridView) findViewById(R.id.image_grid);
		adapter = new TopicImageEditAdapter(this);
		adapter.setUserImages(images);
		adapter.setOnEditImageClickListener(this);
		grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.send_btn:
			launch();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAdd(ImageView view, int position) {
		Intent intent = new Intent(this, GzTopicImageSelectActivity.class);
		// Tells the picker how many more images may be chosen, e.g. 9 - 4 = 5 with four already
		// picked.
		intent.putExtra("number", MAX_IMAGES - images.size());
		startActivityForResult(intent, REQUEST_CODE_SELETE_IMAGE);
	}

	@Override
	public void onEdit(ImageView view, String imagePath, int position) {
		Bundle bundle = new Bundle();
		// The gallery gets a copy of the current list and the tapped image to open on; its answer
		// replaces the list in onActivityResult.
		bundle.putStringArrayList("urls", new ArrayList<String>(images));
		bundle.putString("default_url", imagePath);
		Intent intent = new Intent(this, GzImageGalleryViewPagerTopicDeleteActivity.class);
		intent.putExtra("bundle", bundle);
		startActivityForResult(intent, REQUEST_CODE_DELETE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen, or one that returns no data, leaves images unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_CODE_SELETE_IMAGE) {
			if (data.getBooleanExtra("takephoto", false)) {
				// The camera gives a bare path; the grid and the upload task expect "file://" URIs.
				images.add("file://" + data.getStringExtra("cameraFileName"));
			} else if (data.getStringArrayListExtra("seleteUrls") != null) {
				// The list is read twice: once for the null check and once to add its contents.
				images.addAll(data.getStringArrayListExtra("seleteUrls"));
			}
			// Trims from the end so that at most nine remain, e.g. 8 + 3 chosen gives 11 and drops
			// the last two.
			while (images.size() > MAX_IMAGES) {
				images.remove(images.size() - 1);
			}
		} else if (requestCode == REQUEST_CODE_DELETE_IMAGE && data.getStringArrayListExtra("seleteUrls") != null) {
			// The gallery returns the images that remain, and they replace the whole list.
			images.clear();
			images.addAll(data.getStringArrayListExtra("seleteUrls"));
		}
		adapter.notifyDataSetChanged();
	}

	private void launch() {
		String content = et_content.getText().toString().trim();
		// A post needs text or at least one image; text of only whitespace counts as empty.
		if (TextUtils.isEmpty(content) && images.isEmpty()) {
			showToast("请输入内容或添加图片");
			return;
		}
		// A second tap on send while a post is in flight does nothing.
		if (isSending) {
			return;
		}
		PostsCreateParam param = new PostsCreateParam();
		param.setUserId(WangApplicaiton.getInstance().getCurrentUserId() + "");
		param.setContent(content);
		// The image count and a "0"/"1" has-album flag are sent as strings; the image files follow
		// later through the upload task.
		param.setAlbumNum(images.size() + "");
		param.setHasAlbum(images.isEmpty() ? "0" : "1");
		topicApi.launch(param, new LaunchListener());
	}

	class LaunchListener implements VolleyListener {

		@Override
		public void onStart() {
			isSending = true;
			showDialog("正在发表", true);
		}

		@Override
		public void onSuccess(String result) {
			isSending = false;
			dismissDialog();
			// The body is parsed only when JSONHelper reports success; any other answer, or one
			// with no topic in it, counts as a failure.
			CreateTopicData data = JSONHelper.isSuccess(result)
					? JsonUtil.getMode(result, CreateTopicData.class) : null;
			if (data == null || data.getData() == null) {
				Toast.makeText(GZTopicLaunchActivity.this, "发表失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Topic topic = data.getData();
			// A row is queued even with no image: the task then only sends finish.do.
			TopicImageInfo info = new TopicImageInfo();
			// The queued row is keyed by the id of the newly created post.
			info.setTopicId(topic.getPostsId() + "");
			for (int i = 0; i < images.size(); i++) {
				setSlot(info, i, images.get(i));
			}
			// The row is stored before the task starts, so it is already in the table when the
			// task runs.
			new TopicImageDataModel(getApplicationContext()).addModel(info);
			// The feed shows the chosen images (file:// urls) at once, before they are uploaded.
			ArrayList<PostsAlbum> albums = new ArrayList<PostsAlbum>();
			for (String image : images) {
				PostsAlbum album = new PostsAlbum();
				album.setUrl(image);
				album.setThumbnail(image);
				albums.add(album);
			}
			topic.setAlbums(albums);
			// Started on the application context, so it does not depend on this activity, which
			// finishes just below.
			new GzTopicImageUploadTask(getApplicationContext()).execute();

			// Listeners on the common bus receive a map holding the "topiccreateneotopic" event
			// and the Topic, which now carries the local images.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("event", "topiccreateneotopic");
			map.put("topic", topic);
			EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post(map);
			Toast.makeText(GZTopicLaunchActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onFaile(VolleyError error) {
			// On failure the text and images stay on screen, so send can be tapped again.
			isSending = false;
			dismissDialog();
			ResultCode.toastVolleyError(GZTopicLaunchActivity.this, error);
		}
	}

	/** Puts image i in slot i of the row, marked "1" (waiting for upload). */
	private static void setSlot(TopicImageInfo info, int i, String pic) {
		// Indices above 8 are ignored; the trimming in onActivityResult keeps the list within the
		// nine slots.
		switch (i) {
		case 0: info.pic0 = pic; info.pic0status = "1"; break;
		case 1: info.pic1 = pic; info.pic1status = "1"; break;
		case 2: info.pic2 = pic; info.pic2status = "1"; break;
		case 3: info.pic3 = pic; info.pic3status = "1"; break;
		case 4: info.pic4 = pic; info.pic4status = "1"; break;
		case 5: info.pic5 = pic; info.pic5status = "1"; break;
		case 6: info.pic6 = pic; info.pic6status = "1"; break;
		case 7: info.pic7 = pic; info.pic7status = "1"; break;
		case 8: info.pic8 = pic; info.pic8status = "1"; break;
		default: break;
		}
	}
}
