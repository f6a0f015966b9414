package com.elnorix.MountainWallpaperAG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part: starts the manifest's launcher activity, lets its images load and works its
 * context menu as a person would.
 */
final class AppHost
{
	static Activity startLauncher() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		// Null when the manifest has no launcher activity, which fails on the next line with
		// NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() creates, starts, resumes and shows the activity, and settle then waits for its
		// images.
		return settle(Robolectric.buildActivity(launcher, launch).setup().get());
	}

	/** Runs the main looper until no image view waits for its asset (its tag). */
	static <T extends Activity> T settle(T activity) throws InterruptedException
	{
		// Up to 500 rounds 10 ms apart, about 5 s in all, before the test fails.
		for (int i = 0; i < 500; i++) {
			// This runs the posted onPostExecute callbacks. Decoding runs on the thread pool,
			// hence the sleep between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			if (!waiting(activity.getWindow().getDecorView())) {
				return activity;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("images did not load");
	}

	private static boolean waiting(View view)
	{
		// Only an ImageView with a tag counts as waiting. A missing asset keeps its tag, so settle
		// then fails.
		if (view instanceof ImageView && view.getTag() != null) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (waiting(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Long-presses the view and picks the context menu's item of that title. */
	static void choose(View view, int titleId)
	{
		view.performLongClick();
		// Lets the context menu dialog that the long press opened actually show.
		shadowOf(Looper.getMainLooper()).idle();
		// The context menu appears as an AlertDialog whose list rows are the MenuItems.
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Every item with that title is clicked. If none matches, nothing is clicked and no
			// error is raised.
			if (((MenuItem) items.getItemAtPosition(i)).getTitle().equals(view.getContext().getString(titleId))) {
				shadowOf(items).performItemClick(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The grid tile at that position. */
	static View tile(Activity gallery, int position)
	{
		// getChildAt counts laid-out children, not adapter positions, so a position holds only
		// while every tile from the first is on screen.
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
	}

	/** The asset name of the full photo at that position. */
	static String photo(int position)
	{
		// Builds the same path as Gallery57087_Content, so the test and the app name one asset.
		return "Gallery57087/gallery_0/" + RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery57087_photo_files)[position];
	}

	static byte[] asset(String name) throws IOException
	{
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			return in.readAllBytes();
		}
	}

	/** The colour at the image's centre. */
	static int color(Bitmap bitmap)
	{
		// The centre pixel serves as a cheap signature: two images are told apart only if their
		// centres differ.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int color(ImageView view)
	{
		// Throws ClassCastException unless the view holds a BitmapDrawable.
		return color(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	static int assetColor(String name) throws IOException
	{
		byte[] data = asset(name);
		return color(BitmapFactory.decodeByteArray(data, 0, data.length));
	}
}
