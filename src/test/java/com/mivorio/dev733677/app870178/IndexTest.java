/*
 * Robolectric tests of the index activity Photogallery_1597559644_f86c4cbf7d. They cover the
 * thumbnail grid, tapping into the viewer, sharing an asset through FileAssetProvider, and the
 * set-as-wallpaper flow with and without the storage permission and a chooser. ViewerTest reuses
 * the static helpers wallpaperFile, idleUntil and read. Context items are picked by group id: the
 * tests use group 1 for set as wallpaper and group 3 for share.
 */
package com.mivorio.dev733677.app870178;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

	static File wallpaperFile(String name) {
		// The folder under the public Pictures directory where the tests expect the wallpaper
		// copies.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Skull Wallpaper HD/" + name);
	}

	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 500 rounds of 10 ms, about 5 s, and runs posted main-thread work each round
		// so that PhotoLoader's background decodes can deliver. It returns without failing when
		// time runs out, leaving the caller's asserts to fail.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static byte[] read(InputStream in) throws Exception {
		// try-with-resources closes the stream even when reading fails.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	/** Builds the context menu of a long press on the given view and picks the item of the group. */
	static MenuItem contextItem(View view, int groupId) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// createContextMenu lets the view and its parents add their items as a long press would,
		// including the items the activity adds after registerForContextMenu.
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == groupId) {
				return menu.getItem(i);
			}
		}
		// Null when no item has that group id, and the caller then fails as soon as it uses the
		// item.
		return null;
	}

	/**
	 * As a field initializer, this gives JUnit a fresh, resumed activity for every test method.
	 */
	private final Photogallery_1597559644_f86c4cbf7d index = Robolectric.buildActivity(Photogallery_1597559644_f86c4cbf7d.class).setup().get();

	private View cell(int position) {
		// The child index equals the adapter position only while the grid is scrolled to the top,
		// as it is right after setup.
		return index.recyclerView.getChildAt(position);
	}

	@Test
	public void showsOneThumbnailPerIndexFileWithTheAdAreaHidden() throws Exception {
		int count = index.getResources().getStringArray(R.array.Photogallery_1597559644_f86c4cbf7d_photo_index_files).length;
		assertEquals(count, index.recyclerView.getChildCount());
		// Waits for the last cell and then checks every cell, so an earlier cell that never loaded
		// still fails the test.
		idleUntil(() -> ((ImageView) cell(count - 1).findViewById(R.id.thumbnail)).getDrawable() != null);
		for (int i = 0; i < count; i++) {
			ImageView thumbnail = (ImageView) cell(i).findViewById(R.id.thumbnail);
			assertTrue(thumbnail.getDrawable() != null);
			// A null tag shows that the load counted as done, either through ThumbnailRequest or
			// through a cache hit.
			assertNull(thumbnail.getTag());
		}
		// AdLoader sets the area to GONE when the activity's isAdEnabled() is false.
		assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	@Config(qualifiers = "w1000dp-h1600dp-mdpi")
	public void roundsTheColumnCountUp() {
		// mdpi makes 1 dp one pixel, so the 1000 px width splits into 4 columns of 250 px.
		assertEquals(4, ((GridLayoutManager) index.layoutManager).getSpanCount());
		assertEquals(250, cell(0).findViewById(R.id.thumbnail).getLayoutParams().width);
	}

	@Test
	public void tapOpensThePhotoInTheViewer() {
		cell(1).performClick();
		// getNextStartedActivity pops the recorded intent; the viewer itself is never launched.
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Photogallery_1597559644_f86c4cbf7d_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void shareOffersTheAssetThroughTheAssetProvider() throws Exception {
		// Calls the handler directly with the share item; no menu is actually shown.
		index.onContextItemSelected(contextItem(cell(2), 3));
		Intent chooser = shadowOf(index).getNextStartedActivity();
		// The started intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
		String asset = "Photogallery_1597559644_f86c4cbf7d/gallery_0/photo_3.jpg";
		assertEquals("content://com.mivorio.dev733677.app870178.provider.FileAssetProvider/" + asset, stream.toString());
		// Byte equality shows that the provider opens the same asset the URI names.
		assertArrayEquals(read(index.getAssets().open(asset)), read(index.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersItToTheSetAsChooser() throws Exception {
		// Granting WRITE_EXTERNAL_STORAGE first skips the permission prompt.
		shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The second round expects the copy under wallpaper1.jpg, because wallpaper.jpg already
		// exists by then.
		for (String name : new String[] { "wallpaper.jpg", "wallpaper1.jpg" }) {
			index.onContextItemSelected(contextItem(cell(0), 1));
			assertTrue(wallpaperFile(name).exists());
			Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
			assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
			// A media content URI shows that the copy was registered with MediaStore rather than
			// passed on as a file path.
			assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
		}
	}

	@Test
	public void deniedPermissionAfterTheRationaleDoesNothing() {
		// With the rationale flag set, the action first shows an explanatory dialog, and its
		// positive button leads to the permission request.
		shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		index.onContextItemSelected(contextItem(cell(0), 1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		// Robolectric records the system request as a started ACTION_REQUEST_PERMISSIONS intent;
		// popping it here means the later check sees only new starts.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
		// Delivers a denial for that request code; after it, nothing may be started and nothing
		// copied.
		index.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(index).getNextStartedActivity());
		assertFalse(wallpaperFile("wallpaper.jpg").exists());
	}

	@Test
	public void withoutAChooserTheWallpaperIsStreamedAndToastedOnce() {
		shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes startActivity throw when no activity resolves the intent, so
		// the chooser finds no taker.
		shadowOf(index.getApplication()).checkActivities(true);
		index.onContextItemSelected(contextItem(cell(0), 1));
		// The fallback stored a bitmap as the shadow WallpaperManager's system wallpaper.
		assertTrue(shadowOf(android.app.WallpaperManager.getInstance(index)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
		// Two WALLPAPER_CHANGED broadcasts must still produce a single success toast.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Robolectric delivers the broadcasts when the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
