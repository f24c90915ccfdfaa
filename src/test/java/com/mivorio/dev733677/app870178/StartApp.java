/*
 * Runs as a JUnit test. It resolves the launcher class by name from the launch intent, drives the
 * activity through setup(), and polls until thumbnailsShown reports a drawable in every grid
 * child. It then draws the decor view into a bitmap and saves it. NATIVE graphics mode makes that
 * drawing produce real pixels rather than blank bitmaps.
 */
package com.mivorio.dev733677.app870178;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric plays the host. It launches the app's launcher activity from the
 * manifest's MAIN/LAUNCHER intent, runs the main looper until every thumbnail shows, and writes
 * the screen to target/index-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Loading the class by name works for whichever activity the manifest marks as launcher,
		// and asSubclass fails at once if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The launch intent is passed on, so the activity sees the same action and categories as a
		// real launch.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// Up to 500 rounds of 10 ms; after that the screen is drawn anyway, with whatever
		// thumbnails have loaded.
		for (int i = 0; i < 500 && !thumbnailsShown(grid); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		// setup() has already laid out the decor view, so it has a real size; a zero width or
		// height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// This is a relative path, so the file lands in the target folder of the working
		// directory, and FileOutputStream throws if that folder does not exist.
		File png = new File("target/index-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless and ignores the quality argument.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Index screen written to " + png.getAbsolutePath());
	}

	private static boolean thumbnailsShown(ViewGroup grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		// An empty grid counts as not shown, so polling continues until cells exist.
		return grid.getChildCount() > 0;
	}
}
