package com.elnorix.MountainWallpaperAG;

import android.content.Context;

public final class ConfigResolver
{
	/**
	 * The theme that the manifest gives the app.
	 */
	public static int getThemeId(Context context)
	{
		// Zero when the manifest's application element sets no theme.
		return context.getApplicationInfo().theme;
	}
}
