/*
 * Exercises the edit-profile photo grid against a stub API server. It picks an image from the
 * gallery or the camera, crops and uploads it, deletes and reorders photos by drag, and retries a
 * failed upload. Each pick is walked through by hand. The slot starts the picker for a result, and
 * the picker's result goes back to the edit screen, which starts the crop screen. The crop result
 * then goes back to the edit screen as well. The server's albums list, its logo field and the
 * locally stored user are checked together, since the first album's url is expected to become the
 * logo everywhere.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telrivo.Jobs;
import com.telrivo.R;
import com.telrivo.progress.CircularProgressButton;
import com.telrivo.server.StubApiServer;
import com.telrivo.util.UserPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.telrivo.Jobs.await;
import static com.telrivo.Jobs.back;
import static com.telrivo.Jobs.list;
import static com.telrivo.activity.ProfileKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own photos on the edit-profile screen: add from the gallery or the camera, crop, upload, delete, reorder. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {
	private StubApiServer server;
	private long me;
	private PersonInfoEdtActivity edit;

	@Before
	public void start() throws Exception {
		com.telrivo.Jobs.freshSingletons();
		server = StubApiServer.start();
		me = signIn(server, "Ann");
	}

	/** Opens the edit screen from the menu, once the user's photos (seq 0..n-1) are on the server. */
	void open(int photos) throws Exception {
		// Photos go onto the server before openEdit, so the screen finds them when it opens.
		addPhotos(server, me, photos);
		edit = openEdit();
	}

	@After
	public void stop() {
		server.stop();
	}

	List<Map<String, Object>> albums() {
		// The order of this list is what the tests compare as slot order.
		return list(server.user(me), "albums");
	}

	View slot(int i) {
		// Slot i is the grid's i-th child; the tests treat child order as photo order.
		return ((ViewGroup) edit.findViewById(R.id.draggable_grid_view_pager)).getChildAt(i);
	}

	/** Crops the picked image (rotated turns times) and hands the cropped file back to the edit screen; returns its path. */
	String crop(int turns) {
		// Takes the crop intent the edit screen started after the picker's result was handed back.
		Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
		GzHdCropActivity crop = Jobs.open(started, GzHdCropActivity.class);
		// The crop screen shows a dialog while it loads the image. Rotate and ok are used only
		// after it closes.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		ArrayList<View> rotate = new ArrayList<>();
		// Finds the rotate control by its label text; rotate.get(0) is the first match.
		crop.getWindow().getDecorView().findViewsWithText(rotate, crop.getString(R.string.pf_rotate), View.FIND_VIEWS_WITH_TEXT);
		for (int i = 0; i < turns; i++) rotate.get(0).performClick();
		crop.findViewById(R.id.ok).performClick();
		await(crop::isFinishing);
		String path = shadowOf(crop).getResultIntent().getStringExtra("path");
		// The cropped file must exist and hold bytes before its result goes back.
		assertTrue(new File(path).length() > 0);
		// Returns the crop's result to the edit screen for the request that started the crop.
		back(edit, started, crop);
		return path;
	}

	/** Opens the picker from an empty slot. */
	GzUserLogoSelectActivity picker(int empty) {
		slot(empty).performClick();
		// Peeks rather than pops, because pickFromGallery pops this same intent later to return
		// the picker's result.
		Intent started = shadowOf(edit).peekNextStartedActivityForResult().intent;
		return Jobs.open(started, GzUserLogoSelectActivity.class);
	}

	/** A JPEG the MediaStore holds, as the camera app would leave it. */
	static File held(String name) throws Exception {
		// Inserting the row makes the MediaStore give it a path in DATA. A 400x300 JPEG is then
		// written there, so the gallery query finds a real image.
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri u = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		try (Cursor c = app().getContentResolver().query(u, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			File f = new File(c.getString(0));
			jpeg(f, 400, 300);
			return f;
		}
	}

	String pickFromGallery(int empty, File image, int turns) {
		// Position 0 of the grid is the camera entry and position 1 is the single held image,
		// hence the count of 2.
		GzUserLogoSelectActivity pick = picker(empty);
		GridView grid = (GridView) pick.findViewById(R.id.image_grid);
		await(() -> grid.getAdapter().getCount() == 2);
		// populateItems makes Robolectric build the grid's child views, so getChildAt has
		// something to click.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(pick.isFinishing());
		assertEquals("file://" + image.getPath(), shadowOf(pick).getResultIntent().getStringExtra("seleteUrl"));
		back(edit, shadowOf(edit).getNextStartedActivityForResult().intent, pick);
		return crop(turns);
	}

	@Test
	public void addFromGalleryAndCameraThenSave() throws Exception {
		open(0);
		pickFromGallery(0, held("a.jpg"), 1);
		// Waits for both the album row and a non-empty logo, because the first uploaded photo also
		// becomes the logo.
		await(() -> albums().size() == 1 && !((String) server.user(me).get("logo")).isEmpty());
		// The first photo takes seq 0.
		assertEquals(0, albums().get(0).get("seq"));

		GzUserLogoSelectActivity pick = picker(1);
		GridView grid = (GridView) pick.findViewById(R.id.image_grid);
		await(() -> grid.getAdapter().getCount() == 2);
		shadowOf(grid).populateItems();
		// Robolectric's MediaStore can't scan a file: hand the camera its file Uri as Android 11+ does
		pick.getApplicationInfo().targetSdkVersion = 30;
		// Position 0 is the camera entry.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is told to write to the picker's cameraFileName, given as a file Uri.
		assertEquals(Uri.fromFile(new File(pick.cameraFileName)), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Writes a 300x300 JPEG at that path before returning RESULT_OK, as a camera would.
		jpeg(new File(pick.cameraFileName), 300, 300);
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		// A camera result is flagged with "takephoto" rather than returned as a url.
		assertTrue(shadowOf(pick).getResultIntent().getBooleanExtra("takephoto", false));
		back(edit, shadowOf(edit).getNextStartedActivityForResult().intent, pick);
		crop(1);
		await(() -> albums().size() == 2);
		// The second upload takes seq 1, after the first.
		assertEquals(1, albums().get(1).get("seq"));

		// Saving finishes the screen. By then the logo on the server and in local prefs equals the
		// first album url, and the server holds that file's bytes.
		edit.findViewById(R.id.right_btn).performClick();
		await(edit::isFinishing);
		String first = (String) albums().get(0).get("url");
		assertEquals(first, server.user(me).get("logo"));
		assertEquals(first, new UserPrefUtils(app()).getUser().getLogo());
		assertTrue(server.file(first).length > 0);
	}

	/** Two taps on rotate turn the photo upside down: its red left half ends up on the right. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rotatingTwiceTurnsThePhotoUpsideDown() throws Exception {
		open(0);
		File image = held("halves.jpg");
		// Red where x is below 200 and blue from 200 up. After a half turn the blue half sits on
		// the left.
		BufferedImage halves = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 300; y++) halves.setRGB(x, y, x < 200 ? 0xff0000 : 0x0000ff);
		}
		ImageIO.write(halves, "jpg", image);
		Bitmap cropped = BitmapFactory.decodeFile(pickFromGallery(0, image, 2));
		int w = cropped.getWidth(), h = cropped.getHeight();
		// Samples 5 px in from the corners to stay clear of JPEG edge artefacts. Both left corners
		// must be blue and neither right corner blue.
		assertTrue(blue(cropped.getPixel(5, 5)) && blue(cropped.getPixel(5, h - 5)));
		assertTrue(!blue(cropped.getPixel(w - 5, 5)) && !blue(cropped.getPixel(w - 5, h - 5)));
	}

	static boolean blue(int pixel) {
		// The thresholds allow for JPEG colour drift. Pure red 0xff0000 has blue 0 and red 255, so
		// it fails both tests.
		return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
	}

	String url(int i) {
		return (String) albums().get(i).get("url");
	}

	@Test
	public void deleteThenDragToFrontAndSave() throws Exception {
		open(3);
		// With photos at slots 0 to 2, deleting slot 0 should shift the second and third photos
		// forward.
		String b = url(1), c = url(2);
		slot(0).performClick();
		// In the slot's dialog, the option under the report id deletes the photo.
		ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
		await(() -> b.equals(new UserPrefUtils(app()).getUser().getLogo())); // after changeSeq's reply
		assertEquals(Arrays.asList(b, c), Arrays.asList(url(0), url(1)));
		assertEquals(b, server.user(me).get("logo"));

		drop(0, 2); // the slot the deleted photo left is empty now and takes no drop
		// Tapping slot 2 starts the picker, which shows the slot is still empty after the drop.
		slot(2).performClick();
		assertStarts(GzUserLogoSelectActivity.class, shadowOf(edit).getNextStartedActivity());
		// Drags the photo in slot 1 onto slot 0, putting the third original photo ahead of the
		// second.
		drop(1, 0);
		edit.findViewById(R.id.right_btn).performClick();
		await(edit::isFinishing);
		// Save sends the new order, so the moved photo is first and is now the logo on the server
		// and locally.
		assertEquals(Arrays.asList(c, b), Arrays.asList(url(0), url(1)));
		assertEquals(c, server.user(me).get("logo"));
		assertEquals(c, new UserPrefUtils(app()).getUser().getLogo());
	}

	/** Long-presses a slot's photo and drops it on another slot. */
	void drop(int i, int j) {
		View grid = edit.findViewById(R.id.draggable_grid_view_pager);
		int[] from = centre(slot(i)), to = centre(slot(j));
		// The grid sees the down at the source centre before the long press, so the drag starts
		// there. The move and up at the target centre then drop it; event times 0, 10 and 20 keep
		// them in order.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		slot(i).performLongClick();
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to[0], to[1], 0));
	}

	static int[] centre(View v) {
		// Integer midpoint of the view's bounds in its parent's coordinates, which are the grid's
		// own. Events sent to the grid therefore land on the slot.
		return new int[] {(v.getLeft() + v.getRight()) / 2, (v.getTop() + v.getBottom()) / 2};
	}

	@Test
	public void failedUploadIsRetried() throws Exception {
		open(0);
		// With a key other than ApiConfig.key, the upload is expected to fail.
		server.key = "not the app's";
		pickFromGallery(0, held("a.jpg"), 1);
		CircularProgressButton progress = (CircularProgressButton) slot(0).findViewById(R.id.circularButton1);
		// The slot's progress button goes to -1 on failure, and no album row is stored.
		await(() -> progress.getProgress() == -1);
		assertTrue(albums().isEmpty());
		server.key = com.telrivo.api.ApiConfig.key;
		// Tapping the failed button retries with the restored key. The retried photo becomes both
		// the only album and the logo.
		progress.performClick();
		await(() -> albums().size() == 1);
		assertEquals(url(0), server.user(me).get("logo"));
	}
}
