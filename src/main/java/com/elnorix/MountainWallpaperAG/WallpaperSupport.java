/*
 * Both checks answer a fixed false; showFallback wraps ACTION_SET_WALLPAPER in a chooser that has
 * no title.
 */
package com.elnorix.MountainWallpaperAG;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport
{
	public static boolean requiresChooser()
	{
		return false;
	}

	public static boolean canShowFallback()
	{
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void showFallback(Activity activity)
	{
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
	}
}
