/*
 * Starts the given intent from the given activity by handing it straight to startActivity.
 */
package com.elnorix.MountainWallpaperAG;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher
{
	public static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
