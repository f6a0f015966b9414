/*
 * Follows a tap from the gallery to a photo screen and back. The started intent must carry the
 * tapped position. The new screen must show that photo, not the first, keep the gallery's title
 * and offer Up to the gallery. The launcher gallery itself shows no Up, and its home tap starts
 * nothing.
 */
package com.elnorix.MountainWallpaperAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest
{
	@Test
	public void tapOpensThatPhotoAndUpReturnsToTheGallery() throws Exception
	{
		Gallery57087 gallery = (Gallery57087) AppHost.startLauncher();
		AppHost.tile(gallery, 1).performClick();

		Intent opened = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery57087_Content.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("index_position", -1));

		// The recorded intent is not run, so the photo screen is built from it here; settle waits
		// until its photo has decoded.
		Gallery57087_Content content = AppHost.settle(Robolectric.buildActivity(Gallery57087_Content.class, opened).setup().get());
		int shown = AppHost.color(content.findViewById(R.id.photo));
		assertEquals(AppHost.assetColor(AppHost.photo(1)), shown);
		// Tile 1 is used because a missing extra falls back to 0, so matching photo 1 but not
		// photo 0 shows the extra was read.
		assertNotEquals(AppHost.assetColor(AppHost.photo(0)), shown);
		assertEquals(gallery.getTitle(), content.getTitle());

		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertEquals(Gallery57087.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void galleryHasNoUp() throws Exception
	{
		Gallery57087 gallery = (Gallery57087) AppHost.startLauncher();
		assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(gallery).clickMenuItem(android.R.id.home);
		// With no parent, the home tap falls through and no activity starts.
		assertEquals(null, shadowOf(gallery).getNextStartedActivity());
	}
}
