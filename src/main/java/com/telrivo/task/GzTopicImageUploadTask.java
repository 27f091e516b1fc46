/*
 * Uploads a topic's locally stored images to the server in the background, then tells the server
 * the topic's images are done. doInBackground reads every saved TopicImageInfo record from
 * TopicImageDataModel, and each record holds nine image slots, each with a status string. For each
 * slot whose status is "1" it writes a compressed temporary copy and starts an asynchronous upload
 * with a per-slot handler. Each handler marks its slot "0", deletes the temporary copy, saves the
 * record and checks whether any slot is still "1". When none is left, topicImageFinish sends the
 * finish request, and FinishPosts removes the record once the server reports success.
 */
package com.telrivo.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyError;
import com.telrivo.WangApplicaiton;
import com.telrivo.activity.GZTopicLaunchActivity;
import com.telrivo.api.TopicApi;
import com.telrivo.api.UploadApi;
import com.telrivo.api.param.user.PostsImageFinishParam;
import com.telrivo.bean.TopicImageInfo;
import com.telrivo.data.model.TopicImageDataModel;
import com.telrivo.http.AsyncHttpResponseHandler;
import com.telrivo.http.VolleyListener;
import com.telrivo.util.BitmapUtility;
import com.telrivo.util.JSONHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The work runs on the AsyncTask background thread but only starts network calls, so
 * doInBackground returns before any upload result arrives; results reach the inner handler classes
 * later.
 */
public class GzTopicImageUploadTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Starts the per-slot image uploads; each call gets its own handler holding the record being
	 * uploaded.
	 */
	private UploadApi uploadApi;
	
	/**
	 * Sends the finish request for a topic once all of its slots are uploaded.
	 */
	private TopicApi topicApi;

	private Context mContext;

	/**
	 * Assigned only in doInBackground and then read by topicImageFinish and every callback, so the
	 * task must run before any handler fires; handlers are only created inside doInBackground,
	 * which keeps that order.
	 */
	private TopicImageDataModel model;

	/**
	 * Both API objects are built here, at construction time, with the same context, so they exist
	 * before doInBackground uses them.
	 */
	public GzTopicImageUploadTask(Context mContext) {
		this.mContext = mContext;

		uploadApi = new UploadApi(mContext);
		
		topicApi = new TopicApi(mContext);
	}

	/**
	 * Returns false as soon as any of the nine status strings equals "1", and true otherwise, so a
	 * null or any other value counts as uploaded. For example, statuses "0","0","1",… give false,
	 * and all "0" gives true.
	 */
	private boolean isAllUpload(TopicImageInfo info) {
		boolean isAllUpload = true;
		if ("1".equals(info.getPic0status())) {
			isAllUpload = false;
		} else if ("1".equals(info.getPic1status())) {
			isAllUpload = false;
		} else if ("1".equals(info.getPic2status())) {
			isAllUpload = false;
		} else if ("1".equals(info.getPic3status())) {
			isAllUpload = false;
		} else if ("1".equals(info.getPic4status())) {
			isAllUpload = false;
		} else if ("1".equals(info.getPic5status())) {
			isAllUpload = false;
		} else if ("1".equals(info.getPic6status())) {
			isAllUpload = false;
		} else if ("1".equals(info.getPic7status())) {
			isAllUpload = false;
		} else if ("1".equals(info.getPic8status())) {
			isAllUpload = false;
		} 

		return isAllUpload;
	}

	/**
	 * Runs once per execute, and each TopicImageInfo from the store is handled on its own.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		Log.i("test", "hasNew");
		model = new TopicImageDataModel(mContext);

		ArrayList<TopicImageInfo> infos = null;
		try {
			// If the query throws, the exception is only printed and infos stays null, so the task
			// ends without uploading anything.
			infos = model.quertAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (infos != null && infos.size() > 0) {
			Log.i("test", "startupload");
			for (int i = 0; i < infos.size(); i++) {
				TopicImageInfo info = infos.get(i);
				// A record whose slots are all clear is sent straight to the finish request. This
				// covers records saved after every upload succeeded but whose earlier finish
				// request failed or was never confirmed.
				if (isAllUpload(info)) {
					//如果全部上传成功，并且项目存在（没删除）。
					topicImageFinish(info);
				} else {
					
					// Slot 0 is considered only when it holds a non-empty image reference, and the
					// status check below then skips slots already marked "0".
					if ((info.getPic0() != null && !"".equals(info.getPic0()))) {
						try {
							if ("1".equals(info.getPic0status())) {
								Log.i("test", "update0");
								String imagePath = info.getPic0().replace(
										"file://", "");
								// The temporary file name is USERIMAGEPATH plus the hash of the
								// stripped path. The hash may be negative, so the name can contain
								// a minus sign. UploadImageHandler0 rebuilds exactly this
								// expression to find and delete the copy, so both must change
								// together.
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								// Only the exact suffixes ".PNG" and ".png" take the PNG
								// compressor; a mixed-case suffix such as ".Png" and every other
								// extension go through compressImage.
								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								// The third argument is the slot index plus one, so slot 0 is sent
								// as "1". The call returns at once and the result arrives in
								// UploadImageHandler0.
								uploadApi.beginUploadTopicAlbum(file, info.getTopicId(), "1",
										new UploadImageHandler0(info));

							}
						} catch (FileNotFoundException e) {
							// When this is thrown the slot's status stays "1", so the slot is
							// skipped for now and is picked up again by a later run of the task.
							e.printStackTrace();
						}
					}
					// Slot 1 follows the same steps as slot 0, is sent as "2" and reports to
					// UploadImageHandler1.
					if ((info.getPic1() != null && !"".equals(info.getPic1()))) {
						try {
							if ("1".equals(info.getPic1status())) {
								Log.i("test", "update1");
								String imagePath = info.getPic1().replace(
										"file://", "");
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								uploadApi.beginUploadTopicAlbum(file,  info.getTopicId(), "2",
										new UploadImageHandler1(info));

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Slot 2 is sent as "3" and reports to UploadImageHandler2.
					if ((info.getPic2() != null && !"".equals(info.getPic2()))) {
						try {
							if ("1".equals(info.getPic2status())) {
								Log.i("test", "update2");
								String imagePath = info.getPic2().replace(
										"file://", "");
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								uploadApi.beginUploadTopicAlbum(file,  info.getTopicId(), "3",
										new UploadImageHandler2(info));

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Slot 3 is sent as "4" and reports to UploadImageHandler3.
					if ((info.getPic3() != null && !"".equals(info.getPic3()))) {
						try {
							if ("1".equals(info.getPic3status())) {
								Log.i("test", "update3");
								String imagePath = info.getPic3().replace(
										"file://", "");
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								uploadApi.beginUploadTopicAlbum(file,  info.getTopicId(), "4",
										new UploadImageHandler3(info));

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Slot 4 is sent as "5" and reports to UploadImageHandler4.
					if ((info.getPic4() != null && !"".equals(info.getPic4()))) {
						try {
							if ("1".equals(info.getPic4status())) {
								Log.i("test", "update4");
								String imagePath = info.getPic4().replace(
										"file://", "");
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								uploadApi.beginUploadTopicAlbum(file,  info.getTopicId(), "5",
										new UploadImageHandler4(info));

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Slot 5 is sent as "6" and reports to UploadImageHandler5.
					if ((info.getPic5() != null && !"".equals(info.getPic5()))) {
						try {
							if ("1".equals(info.getPic5status())) {
								Log.i("test", "update5");
								String imagePath = info.getPic5().replace(
										"file://", "");
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								uploadApi.beginUploadTopicAlbum(file, info.getTopicId(), "6",
										new UploadImageHandler5(info));

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Slot 6 is sent as "7" and reports to UploadImageHandler6.
					if ((info.getPic6() != null && !"".equals(info.getPic6()))) {
						try {
							if ("1".equals(info.getPic6status())) {
								Log.i("test", "update6");
								String imagePath = info.getPic6().replace(
										"file://", "");
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								uploadApi.beginUploadTopicAlbum(file,  info.getTopicId(), "7",
										new UploadImageHandler6(info));

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}

					// Slot 7 is sent as "8" and reports to UploadImageHandler7.
					if ((info.getPic7() != null && !"".equals(info.getPic7()))) {
						try {
							if ("1".equals(info.getPic7status())) {
								Log.i("test", "update7");
								String imagePath = info.getPic7().replace(
										"file://", "");
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								uploadApi.beginUploadTopicAlbum(file,  info.getTopicId(), "8",
										new UploadImageHandler7(info));

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Slot 8 is sent as "9" and reports to UploadImageHandler8. All nine uploads
					// of one record can be in flight at once, and their handlers share the same
					// info object.
					if ((info.getPic8() != null && !"".equals(info.getPic8()))) {
						try {
							if ("1".equals(info.getPic8status())) {
								Log.i("test", "update8");
								String imagePath = info.getPic8().replace(
										"file://", "");
								String path = GZTopicLaunchActivity.USERIMAGEPATH
										+ imagePath.hashCode();

								if (imagePath.endsWith(".PNG")
										|| imagePath.endsWith(".png")) {
									BitmapUtility.compressPNGFromBitmap(
											imagePath, path);

								} else {
									BitmapUtility
											.compressImage(imagePath, path);
								}

								File file = new File(path);
								uploadApi.beginUploadTopicAlbum(file, info.getTopicId(), "9",
										new UploadImageHandler8(info));

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}

			}
		} else {
			// The result type is Void, so both branches return null; the only effects are the
			// uploads started above.
			return null;
		}

		return null;
	}
	
	/**
	 * The record is looked up again by topic id, and the finish request is sent only while a
	 * stored record for that topic still exists.
	 */
	private void topicImageFinish(TopicImageInfo info) {
		if(model.quertByTopicId(info.getTopicId()) != null) {
			PostsImageFinishParam postsImageFinishParam = new PostsImageFinishParam();
			postsImageFinishParam.setPostsId(info.getTopicId());
			// The request carries only the topic id as the posts id. FinishPosts keeps the record
			// so it can delete it when the reply comes.
			topicApi.imageFinish(postsImageFinishParam, new FinishPosts(info));
		}
	}
	
	/**
	 * Receives the reply to the finish request for one record.
	 */
	class FinishPosts implements VolleyListener {
		private TopicImageInfo info;
		public FinishPosts(TopicImageInfo info) {
			this.info = info;
		}
		@Override
		public void onStart() {}

		@Override
		public void onSuccess(String response) {
			// A reply is acted on only when JSONHelper judges it successful. Otherwise the record
			// stays stored with every slot "0", and the next run of the task sends the finish
			// request again.
			boolean isSuccess = JSONHelper.isSuccess(response);
			if(isSuccess) {
				model.deleteModel(info);
				Log.i("test", "model.deleteModel");
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			// On a network failure the record is left unchanged and the application is asked to
			// post its topic-image notification.
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}
	
	/**
	 * A VolleyListener that marks one slot uploaded, chosen by position. Positions 0 to 8 map to
	 * the nine status setters, and any other position changes no status but still saves the record
	 * and runs the same completion check.
	 */
	class UploadYouKuVideo implements VolleyListener {
		private TopicImageInfo info;
		private int position;
		public UploadYouKuVideo(TopicImageInfo info, int position) {
			this.info = info;
			this.position = position;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {

			switch (position) {
			case 0:
				info.setPic0status("0");
				break;
			case 1:
				info.setPic1status("0");
				break;
			case 2:
				info.setPic2status("0");
				break;
			case 3:
				info.setPic3status("0");
				break;
			case 4:
				info.setPic4status("0");
				break;
			case 5:
				info.setPic5status("0");
				break;
			case 6:
				info.setPic6status("0");
				break;
			case 7:
				info.setPic7status("0");
				break;
			case 8:
				info.setPic8status("0");
				break;
				
			}
			Log.i("test", "onSuccess8");
			// The record is saved after the status change so the stored copy shows the slot as
			// done before the completion check can start the finish request.
			model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess8 delete");
				topicImageFinish(info);
			}
		
		
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}

	}

	/**
	 * Receives the upload result for slot 0. The info reference is the same object shared with the
	 * other slot handlers, so each success sees the statuses set by the earlier ones.
	 */
	class UploadImageHandler0 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler0(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess0");
				// The status is cleared before the record is saved and before isAllUpload runs, so
				// this slot already counts as uploaded in both.
				info.setPic0status("0");
				// The temporary path is rebuilt with the same prefix strip and hash used in
				// doInBackground, so it names the compressed copy that was uploaded.
				String imagePath = info.getPic0().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();

				File file = new File(path);
				// Only the temporary compressed copy is deleted; the user's original image at
				// imagePath is left untouched.
				if (file.exists()) {
					file.delete();
				}
				model.updateModel(info);
				

			// Only the handler that clears the last "1" sees every slot done, so normally one
			// success per record starts the finish request.
			if (isAllUpload(info)) {
				Log.i("test", "onSuccess0 delete");
				topicImageFinish(info);
			}

		}

		/**
		 * On failure the status stays "1" and the temporary copy is kept, so a later run
		 * compresses the slot again and retries it; the application notification is also sent.
		 */
		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

	/**
	 * Receives the upload result for slot 1, with the same steps as UploadImageHandler0 on the
	 * pic1 fields.
	 */
	class UploadImageHandler1 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler1(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess1");
				info.setPic1status("0");
				String imagePath = info.getPic1().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess1 delete");
				topicImageFinish(info);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

	/**
	 * Receives the upload result for slot 2 and clears pic2status.
	 */
	class UploadImageHandler2 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler2(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess2");
				info.setPic2status("0");
				String imagePath = info.getPic2().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess2 delete");
				topicImageFinish(info);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

	/**
	 * Receives the upload result for slot 3 and clears pic3status.
	 */
	class UploadImageHandler3 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler3(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess3");
				info.setPic3status("0");
				String imagePath = info.getPic3().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess3 delete");
				topicImageFinish(info);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

	/**
	 * Receives the upload result for slot 4 and clears pic4status.
	 */
	class UploadImageHandler4 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler4(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess4");
				info.setPic4status("0");
				String imagePath = info.getPic4().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess4 delete");
				topicImageFinish(info);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

	/**
	 * Receives the upload result for slot 5 and clears pic5status.
	 */
	class UploadImageHandler5 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler5(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess5");
				info.setPic5status("0");
				String imagePath = info.getPic5().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess5 delete");
				topicImageFinish(info);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

	/**
	 * Receives the upload result for slot 6 and clears pic6status.
	 */
	class UploadImageHandler6 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler6(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess6");
				info.setPic6status("0");
				String imagePath = info.getPic6().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess6 delete");
				topicImageFinish(info);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

	/**
	 * Receives the upload result for slot 7 and clears pic7status.
	 */
	class UploadImageHandler7 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler7(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess7");
				info.setPic7status("0");
				String imagePath = info.getPic7().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess7 delete");
				topicImageFinish(info);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

	/**
	 * Receives the upload result for slot 8, the last slot, and clears pic8status. Like the
	 * others, it starts the finish request only if no other slot of the record is still "1".
	 */
	class UploadImageHandler8 extends AsyncHttpResponseHandler {

		private TopicImageInfo info;

		public UploadImageHandler8(TopicImageInfo info) {
			this.info = info;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			
			Log.i("test", "onSuccess8");
				info.setPic8status("0");
				String imagePath = info.getPic8().replace("file://", "");
				String path = GZTopicLaunchActivity.USERIMAGEPATH
						+ imagePath.hashCode();
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				// Saving here stores the cleared status even if the completion check below finds
				// other slots still pending.
				model.updateModel(info);

			if (isAllUpload(info)) {
				Log.i("test", "onSuccess8 delete");
				topicImageFinish(info);
			}

		}

		/**
		 * A failed slot 8 upload keeps its "1" status, so isAllUpload stays false for this record
		 * and no finish request is sent until a later run succeeds.
		 */
		@Override
		public void onFailure(Throwable error, String content) {
			WangApplicaiton.getInstance().sendTopicImageNotification();
		}
	}

}
