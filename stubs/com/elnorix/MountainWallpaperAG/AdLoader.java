/*
 * Stand-in for the ad network's loader, which cannot be had here: it loads no ad and leaves the
 * slot empty.
 */
package com.elnorix.MountainWallpaperAG;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdLoader
{
	public static void load(Activity activity, LinearLayout adLayout)
	{
	}
}
