/*
 * Robolectric tests of the viewer activity Photogallery_1597559644_f86c4cbf7d_Content, started
 * with an index_position extra. open builds and resumes the activity, then idles the main looper.
 * page asks the pager adapter for a position's fragment, and swipe drags the pager with synthetic
 * touch events. The tests cover the start page, swiping, caption toggling across live pages and
 * recreation, the photo's context menu, sharing through FileProvider, and set-as-wallpaper.
 */
package com.mivorio.dev733677.app870178;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/**
	 * Kept so that a test can recreate the activity and then fetch the new instance.
	 */
	private ActivityController<Photogallery_1597559644_f86c4cbf7d_Content> controller;
	private Photogallery_1597559644_f86c4cbf7d_Content viewer;

	private void open(Intent intent) {
		controller = Robolectric.buildActivity(Photogallery_1597559644_f86c4cbf7d_Content.class, intent).setup();
		viewer = controller.get();
		// Lets fragment work and the decode results posted during setup run before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(int index) {
		open(new Intent().putExtra("index_position", index));
	}

	private View page(int position) {
		// instantiateItem finds the page by its tag or adds a new fragment for it, so this also
		// works for pages that are off screen.
		return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.viewPager, position)).getView();
	}

	private Menu optionsMenu() {
		return shadowOf(viewer).getOptionsMenu();
	}

	private void swipe(float dx) {
		long down = SystemClock.uptimeMillis();
		float x = viewer.viewPager.getWidth() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Starts at the pager's centre, moves dx/2 and then dx, and lifts at dx, with events
			// 20 ms apart; a 200 px drag to the right lands on the previous page.
			viewer.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], x + dx * Math.min(i, 2) / 2, 100, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheIntentsPhotoAndSwipesToThePreviousOne() throws Exception {
		open(2);
		// index_position 2 opens the third photo.
		assertEquals(2, viewer.viewPager.getCurrentItem());
		View page = page(2);
		assertEquals("Blue triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A blue triangle on white.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		IndexTest.idleUntil(() -> photo.getDrawable() != null);
		assertTrue(photo.getDrawable() != null);
		// Set by hand, so a null after the swipe can only come from the page change.
		viewer.viewPager.activePage = page;
		swipe(200);
		assertEquals(1, viewer.viewPager.getCurrentItem());
		// The page listener's onPageSelected clears the active page.
		assertNull(viewer.viewPager.activePage);
	}

	@Test
	public void startsOnTheFirstPhotoWithoutAnIndex() {
		// Without an index_position extra the viewer starts at position 0.
		open(new Intent());
		assertEquals(0, viewer.viewPager.getCurrentItem());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		open(1);
		// Captions start shown, and one toggle must hide them on the current page and on both of
		// its neighbours.
		viewer.onOptionsItemSelected(optionsMenu().findItem(R.id.captions));
		for (int position = 0; position <= 2; position++) {
			assertEquals(View.GONE, page(position).findViewById(R.id.caption).getVisibility());
		}
		viewer.onOptionsItemSelected(optionsMenu().findItem(R.id.captions));
		assertEquals(View.VISIBLE, page(1).findViewById(R.id.caption).getVisibility());
		// A third toggle hides them again; after recreation, page 1 must come back with its
		// caption still GONE.
		viewer.onOptionsItemSelected(optionsMenu().findItem(R.id.captions));
		controller.recreate();
		// recreate replaces the activity, so the old reference would point to a destroyed
		// instance.
		viewer = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page(1).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void longPressOnThePhotoOpensTheContextMenu() {
		open(0);
		// The long press works because the fragment registered the photo for the activity's
		// context menu; the menu then shows up as an AlertDialog that lists its items.
		page(0).findViewById(R.id.photo).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, menu.getListView().getAdapter().getCount());
	}

	@Test
	public void shareCopiesThePhotoAndOffersItThroughTheFileProvider() throws Exception {
		open(0);
		viewer.onOptionsItemSelected(optionsMenu().findItem(R.id.share));
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The read grant lets the receiving app open the FileProvider URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
		assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
		byte[] photo = IndexTest.read(viewer.getAssets().open("Photogallery_1597559644_f86c4cbf7d/gallery_0/photo_1.jpg"));
		// Position 0 is photo_1.jpg, and byte equality shows the shared file is a full copy of it.
		assertArrayEquals(photo, IndexTest.read(viewer.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void shareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
		open(0);
		File files = viewer.getFilesDir();
		// Replacing the files directory with a plain file makes copying into it fail.
		assertTrue(files.delete() && files.createNewFile());
		viewer.onOptionsItemSelected(optionsMenu().findItem(R.id.share));
		// A failed copy must not start a share chooser.
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void setAsWallpaperCopiesTheCurrentPhotoAndOffersItToTheSetAsChooser() {
		open(1);
		// Granted before the menu action, which is when the permission is checked.
		shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		viewer.onOptionsItemSelected(optionsMenu().findItem(R.id.set_as_wallpaper));
		// The copy goes to the same Pictures folder that IndexTest checks.
		assertTrue(IndexTest.wallpaperFile("wallpaper.jpg").exists());
		Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
	}
}
