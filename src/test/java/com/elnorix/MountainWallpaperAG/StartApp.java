/*
 * Starts through AppHost, so the images have decoded before anything is printed or drawn. The view
 * tree is printed depth first, each level two spaces deeper, as class, id name and laid-out size.
 * The decor view is then drawn into a bitmap of its own size.
 */
package com.elnorix.MountainWallpaperAG;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as the launcher would, with Robolectric as its Android host, prints what the
 * screen shows and saves it as target/screenshot.png. Run by: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Activity activity = AppHost.startLauncher();
		System.out.println("Title: " + activity.getTitle());
		View screen = activity.getWindow().getDecorView();
		print(screen, "");

		// The bitmap takes the decor view's laid-out size, so the activity must be set up first; a
		// width or height of zero makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// FileOutputStream does not create folders, so the target directory must already exist.
		try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	private static void print(View view, String indent)
	{
		// Views without an id print no @name; any other id prints its resource entry name.
		String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
