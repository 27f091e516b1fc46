package com.telrivo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrivo.R;
import com.telrivo.api.UserApi;
import com.telrivo.bean.DragBean;
import com.telrivo.bean.User;
import com.telrivo.bean.UserImage;
import com.telrivo.http.AsyncHttpResponseHandler;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.model.result.UserImageData;
import com.telrivo.progress.CircularProgressButton;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.widget.DraggableGridViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DragAdapter extends BaseAdapter {

	private UserApi userApi;
	private User user;
	private Context mContext;
	private DraggableGridViewPager mDraggableGridViewPager;
	private ArrayList<DragBean> dragBeans;
	private ImageLoaderClient imageLoaderClient;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Values for Message.what, posted by the upload callbacks and switched on by handler.
	 */
	private final int start = 100, success = 101, fail = 102;
	/**
	 * Called by UploadImageHandler0.onSuccess without a null check, so it must be set before any
	 * upload succeeds.
	 */
	private ImageOperatorListener listener;

	private DragHolder holder;

	public ArrayList<DragBean> getDragBeans() {
		return dragBeans;
	}

	public void setDragBeans(ArrayList<DragBean> dragBeans) {
		this.dragBeans = dragBeans;
	}

	public DraggableGridViewPager getmDraggableGridViewPager() {
		return mDraggableGridViewPager;
	}

	public void setmDraggableGridViewPager(
			DraggableGridViewPager mDraggableGridViewPager) {
		this.mDraggableGridViewPager = mDraggableGridViewPager;
	}

	public ImageOperatorListener getListener() {
		return listener;
	}

	public void setListener(ImageOperatorListener listener) {
		this.listener = listener;
	}

	/**
	 * Maps each position to the progress button last bound for it in getView; the handler and
	 * click listener look buttons up here by position.
	 */
	Map<Integer, CircularProgressButton> vMap = new HashMap<Integer, CircularProgressButton>();

	/**
	 * Built with the no-argument Handler, so it runs on the thread that created the adapter.
	 * msg.arg1 is an index into dragBeans; progress 50 shows the busy state, and -1 is the value
	 * the click listener treats as retryable.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			DragBean dragBean = dragBeans.get(position);
			switch (msg.what) {
			case start:
				vMap.get(position).setVisibility(View.VISIBLE);
				vMap.get(position).setProgress(50);
				mDraggableGridViewPager.setAlbumUpdate(true);
				break;
			case success:
				mDraggableGridViewPager.setAlbumUpdate(false);
				vMap.get(position).setProgress(100);
				vMap.get(position).setVisibility(View.GONE);
				String url = (String) msg.obj;
				dragBean.setUrl(url);
				dragBean.setStatus("2");
				break;
			case fail:
				mDraggableGridViewPager.setAlbumUpdate(false);
				vMap.get(position).setProgress(-1);
				dragBean.setStatus("3");
				break;
			}
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	};

	/**
	 * The user read from preferences supplies the id sent with every upload; failed or empty image
	 * URIs show the camera placeholder.
	 */
	public DragAdapter(Context mContext) {
		this.mContext = mContext;
		UserPrefUtils up = new UserPrefUtils(mContext);
		user = up.getUser();
		userApi = new UserApi(mContext);
		inflater = LayoutInflater.from(mContext);
		imageLoaderClient = new ImageLoaderClient(mContext);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.lk_people_camera)
				.showImageForEmptyUri(R.drawable.lk_people_camera)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, but getView still reads dragBeans directly.
		return dragBeans != null ? dragBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dragBeans != null ? dragBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final DragBean dragBean = dragBeans.get(position);
		if (convertView == null) {
			holder = new DragHolder();
			convertView = inflater.inflate(R.layout.draggable_grid_item,
					null);

			holder.image = (ImageView) convertView.findViewById(R.id.imageq);
			holder.circularButton1 = (CircularProgressButton) convertView
					.findViewById(R.id.circularButton1);
			convertView.setTag(holder);
		} else {
			holder = (DragHolder) convertView.getTag();
		}
		final String thumbnail = dragBean.getUrl();
		// The click listener reads the position back from this tag. dragBean and thumbnail stay
		// fixed to this bind.
		holder.circularButton1.setTag(position);
		holder.circularButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = (Integer) v.getTag();
				if (vMap.get(i).getProgress() == -1) {
					dragBean.setStatus("1");
					new ImageUploadTask(thumbnail.replace("file://", ""),
							position, vMap.get(i)).execute();
				}
			}
		});

		holder.circularButton1.setIndeterminateProgressMode(true);

		// Replaces any button earlier registered for this position, so updates reach the row that
		// is on screen now.
		vMap.put(position, holder.circularButton1);

		// An empty URL is an empty slot: the image is cleared and no progress is shown.
		if ("".equals(thumbnail)) {
			holder.image.setImageBitmap(null);
			vMap.get(position).setVisibility(View.GONE);
		} else {
			imageLoaderClient.loadBitmapFromUrl(thumbnail, holder.image,
					options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// Upload logic runs only for local images, and only once the thumbnail
							// has loaded. Status "0" is set to "1" before the task starts, so a
							// rebind during the upload does not send it twice. "1" shows progress
							// 50, "2" is done, and "3" shows -1 so a tap retries.
							if (thumbnail.startsWith("file://")) {//未同步
								String status = dragBean.getStatus();
								if ("0".equals(status)) {
									dragBean.setStatus("1");
									new ImageUploadTask(thumbnail.replace(
											"file://", ""), position, vMap
											.get(position)).execute();
								} else if ("1".equals(status)) {
									vMap.get(position).setVisibility(
											View.VISIBLE);
									vMap.get(position).setProgress(50);
								} else if ("2".equals(status)) {//已同步
								} else if ("3".equals(status)) {
									vMap.get(position).setVisibility(
											View.VISIBLE);
									vMap.get(position).setProgress(-1);
								}
								
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		}
		return convertView;
	}

	public class DragHolder {
		public ImageView image;
		CircularProgressButton circularButton1;
	}

	/**
	 * Receives the server's UserImage after each successful upload.
	 */
	public interface ImageOperatorListener {
		void onAddListener(UserImage image);
	}

	/**
	 * Starts the upload off the UI thread. Results come back through UploadImageHandler0; an
	 * exception thrown while starting posts fail directly.
	 */
	public class ImageUploadTask extends AsyncTask<Void, Void, Void> {
		private int position;
		private String path;
		CircularProgressButton circularButton;

		public ImageUploadTask(Context mContext) {
		}

		public ImageUploadTask(String path, int position,
				CircularProgressButton circularButton) {
			this.path = path;
			this.position = position;
			this.circularButton = circularButton;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The user id and the position are sent as strings; the handler is bound to the
				// same position so its messages update the right item.
				userApi.beginUploadUserAlbum("" + user.getUserId(), new File(
						path), position + "", new UploadImageHandler0(position));
			} catch (Exception e) {
				e.printStackTrace();
				handler.obtainMessage(fail, position, 0).sendToTarget();
			}
			return null;
		}
	}

	/**
	 * Turns the upload's HTTP callbacks into handler messages tagged with position, so UI changes
	 * happen on the handler's thread.
	 */
	class UploadImageHandler0 extends AsyncHttpResponseHandler {
		private int position;
		CircularProgressButton circularButton;

		public UploadImageHandler0(int position) {
			super();
			this.position = position;
		}

		public UploadImageHandler0(CircularProgressButton circularButton) {
			super();
			this.circularButton = circularButton;
		}

		@Override
		public void onStart() {
			Log.i("test", "onStart");
			Message msg = Message.obtain();
			msg.what = start;
			msg.arg1 = position;
			handler.sendMessage(msg);
		}

		@Override
		public void onSuccess(String content) {
			Log.i("test", "onSuccess");
			Message msg = Message.obtain();
			msg.what = success;
			msg.arg1 = position;
			// Parses the JSON reply. Only the URL goes into the message for the bean; the full
			// UserImage goes to the listener.
			UserImageData userImageData = (UserImageData) JsonUtil.getMode(
					content, UserImageData.class);
			UserImage userImage = userImageData.getData();

			msg.obj = userImage.getUrl();
			handler.sendMessage(msg);
			listener.onAddListener(userImage);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Log.i("test", "onFailure");
			Message msg = Message.obtain();
			msg.what = fail;
			msg.arg1 = position;
			handler.sendMessage(msg);
		}

	}
}
