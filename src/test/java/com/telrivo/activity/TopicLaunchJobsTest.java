/*
 * Exercises writing a feed post with camera photos, from the feed's compose button through the
 * image select screen and the camera result to sending, the background upload and the two gallery
 * viewers. compose is the shared path: each loop pass writes a small JPEG to the camera's output
 * URI and passes the select screen's result back to the composer. After sending, the tests wait on
 * three things together: the post on the server, its albums list, and the local
 * TopicImageDataModel queue, which keeps an image while its upload has not succeeded. The retry
 * test fails the upload by changing the server key, then uses the notification's pending intent to
 * restart GzStartImageUploadService and finish the upload.
 */
package com.telrivo.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.Constant;
import com.telrivo.R;
import com.telrivo.api.ApiConfig;
import com.telrivo.data.model.TopicImageDataModel;
import com.telrivo.server.StubApiServer;
import com.telrivo.service.GzStartImageUploadService;
import com.telrivo.util.CryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import static com.telrivo.Jobs.back;
import static com.telrivo.Jobs.idleUntil;
import static com.telrivo.Jobs.list;
import static com.telrivo.activity.CircleJobsTest.drag;
import static com.telrivo.activity.CircleJobsTest.find;
import static com.telrivo.activity.CircleJobsTest.list;
import static com.telrivo.activity.CircleJobsTest.openFeed;
import static com.telrivo.activity.CircleJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a post with camera images, their upload (and its retry), and the image galleries. */
@RunWith(RobolectricTestRunner.class)
public class TopicLaunchJobsTest {
	StubApiServer server;
	/**
	 * Id of the user added in start and written into gz_user_pref as the signed-in user.
	 */
	long me;

	@Before
	public void start() throws Exception {
		server = StubApiServer.start();
		me = server.addUser("13800000001", "pwd", "Ann", 0, 20);
		// Writes the user id and nick straight into the app's prefs file, so the app sees a
		// signed-in user without a login request.
		RuntimeEnvironment.getApplication().getSharedPreferences("gz_user_pref", Context.MODE_PRIVATE).edit()
				.putLong("userId", me).putString("nick", "Ann").commit();
		// Android scans a camera file:// output into the media provider for apps below R;
		// Robolectric has no media provider to scan into.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Opens the composer from the feed and adds one camera photo per name, through the select screen. */
	static GZTopicLaunchActivity compose(FriendsCircleActivity feed, String text, int photos) throws Exception {
		// The feed's regist view opens the composer.
		feed.findViewById(R.id.regist).performClick();
		GZTopicLaunchActivity launch = Robolectric.buildActivity(GZTopicLaunchActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) launch.findViewById(R.id.image_grid);
		// Idling lets the grid lay out its tiles before the first child is read.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView add = (ImageView) grid.getChildAt(0).findViewById(R.id.image);
		// the add tile shows its own image, not the loader's placeholder
		idleUntil(() -> add.getDrawable() != null && shadowOf(add.getDrawable()).getCreatedFromResId() != R.drawable.ic_gz_default_img);
		for (int i = 0; i < photos; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Photos are added ahead of the add tile, so it is read again as the grid's last child
			// on each pass.
			grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
			IntentForResult pick = shadowOf(launch).getNextStartedActivityForResult();
			GzTopicImageSelectActivity select = Robolectric.buildActivity(GzTopicImageSelectActivity.class, pick.intent).setup().get();
			GridView photosGrid = (GridView) select.findViewById(R.id.image_grid);
			// Item 0 of the select screen starts the camera, as the assertion on the intent's
			// action checks.
			photosGrid.performItemClick(photosGrid.getChildAt(0), 0, 0);
			IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
			Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Stands in for the camera by writing an 8x8 JPEG to the file the output URI names,
			// before result code -1 (RESULT_OK) is delivered.
			try (FileOutputStream o = new FileOutputStream(out.getPath())) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
			shadowOf(select).receiveResult(camera.intent, -1, new Intent());
			// Hands the select screen's result back to the composer, which then adds the photo
			// tile.
			back(launch, pick.intent, select);
		}
		((EditText) launch.findViewById(R.id.et_content)).setText(text);
		return launch;
	}

	@Test
	public void postWithCameraPhotosShowsInTheFeedAndItsImageOpensFullScreen() throws Exception {
		// The new post's id is taken as before + 1 below.
		long before = server.addPost(me, "older");
		FriendsCircleActivity feed = openFeed();
		GZTopicLaunchActivity launch = compose(feed, "my photos", 2);

		GridView grid = (GridView) launch.findViewById(R.id.image_grid);
		// Tapping the first photo opens the delete gallery; deleting one of the two photos leaves
		// 1/1.
		grid.getChildAt(0).findViewById(R.id.image).performClick();
		IntentForResult edit = shadowOf(launch).getNextStartedActivityForResult();
		GzImageGalleryViewPagerTopicDeleteActivity gallery = Robolectric.buildActivity(
				GzImageGalleryViewPagerTopicDeleteActivity.class, edit.intent).setup().get();
		gallery.findViewById(R.id.topic_image_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/1", ((TextView) gallery.findViewById(R.id.tvIndex)).getText().toString());
		// The back press sets the gallery's result, and passing it back drops the deleted image,
		// so only one album upload is expected.
		gallery.onBackPressed();
		back(launch, edit.intent, gallery);

		launch.findViewById(R.id.send_btn).performClick();
		long id = before + 1;
		// Sending returns before the upload is done, so the wait covers the post's creation, its
		// single album and the emptied local queue.
		idleUntil(() -> server.post(id) != null && list(server.post(id), "albums").size() == 1
				&& new TopicImageDataModel(launch).quertAll().isEmpty());
		assertTrue(launch.isFinishing());
		assertEquals("my photos", server.post(id).get("content"));
		ListView rows = list(feed).getRefreshableView();
		assertTrue(CircleJobsTest.shown(rows).indexOf("my photos") < CircleJobsTest.shown(rows).indexOf("older"));
		assertEquals(View.VISIBLE, find(rows, R.id.iv_study_img_0, "").getVisibility()); // before any refresh

		// Refreshing reloads the rows from the server, whose image URL the viewer then uses.
		drag(list(feed), true);
		settle();
		View image = find(rows, R.id.iv_study_img_0, "");
		image.performClick();
		Intent full = shadowOf(feed).getNextStartedActivity();
		assertEquals(GzImageGalleryViewPagerActivity.class.getName(), full.getComponent().getClassName());
		GzImageGalleryViewPagerActivity viewer = Robolectric.buildActivity(GzImageGalleryViewPagerActivity.class, full).setup().get();
		String url = (String) list(server.post(id), "albums").get(0).get("url");
		// The viewer saves the image under SAVEIMAGEPATH, named by the MD5 of its URL.
		File saved = new File(Constant.SAVEIMAGEPATH + CryptUtil.md5(url) + ".jpg");
		// Save is tapped again on each pass because the image may not have loaded yet; the loop
		// ends once the file has bytes.
		idleUntil(() -> {
			viewer.findViewById(R.id.saveimg).performClick();
			return saved.length() > 0;
		});
	}

	@Test
	public void failedUploadRaisesANotificationThatRunsTheUploadAgain() throws Exception {
		long before = server.addPost(me, "older");
		FriendsCircleActivity feed = openFeed();
		GZTopicLaunchActivity launch = compose(feed, "retry me", 1);
		launch.findViewById(R.id.send_btn).performClick();
		long id = before + 1;
		// Waits up to about 5 s of real time (500 x 10 ms) for the post to exist, so that only the
		// image upload after it meets the wrong key.
		for (int i = 0; i < 500 && server.post(id) == null; i++) Thread.sleep(10);
		server.key = "wrong";
		NotificationManager nm = (NotificationManager) launch.getSystemService(Context.NOTIFICATION_SERVICE);
		// A single notification marks the failed upload; no album reached the server and the image
		// stays queued locally.
		idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		assertTrue(list(server.post(id), "albums").isEmpty());
		assertEquals(1, new TopicImageDataModel(launch).quertAll().size());

		server.key = ApiConfig.key;
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification's pending intent starts a service, not an activity.
		assertTrue(shadowOf(n.contentIntent).isServiceIntent());
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // those the app's start ran
		n.contentIntent.send();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GzStartImageUploadService.class.getName(), started.getComponent().getClassName());
		// The started service has to be built and started by hand here; doing so runs the retry
		// with the restored key.
		Robolectric.buildService(GzStartImageUploadService.class, started).create().startCommand(0, 1);
		idleUntil(() -> list(server.post(id), "albums").size() == 1 && new TopicImageDataModel(launch).quertAll().isEmpty());
	}
}
