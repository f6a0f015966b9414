/*
 * Reports the wallpaper feature as enabled; the answer is fixed.
 */
package com.elnorix.MountainWallpaperAG;

public final class FeatureFlags
{
	public static boolean isWallpaperDisabled()
	{
		return false;
	}
}
