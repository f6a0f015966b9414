/*
 * Checks that the launcher's grid uses the expected span count and that each thumbnail tile shows
 * its own asset, compared by the colour of the centre pixel.
 */
package com.elnorix.MountainWallpaperAG;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	@Test
	public void gridShowsEachThumbnailInTheComputedColumns() throws Exception
	{
		Gallery57087 gallery = (Gallery57087) AppHost.startLauncher();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		String[] thumbs = gallery.getResources().getStringArray(R.array.Gallery57087_photo_index_files);

		Display display = gallery.getWindowManager().getDefaultDisplay();
		// The narrow side split in three gives the widest tile, and the width divided by that,
		// rounded up, gives the columns: 480x800 gives 160 and 3, and 800x480 gives 160 and 5.
		int widest = Math.min(display.getWidth(), display.getHeight()) / 3;
		int columns = (int) Math.ceil(display.getWidth() / (double) widest);
		assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

		// Each thumbnail needs its own laid-out child, so the whole list must fit on the screen.
		assertEquals(thumbs.length, grid.getChildCount());
		for (int i = 0; i < thumbs.length; i++) {
			ImageView tile = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(AppHost.assetColor("Gallery57087/gallery_0/" + thumbs[i]), AppHost.color(tile));
		}
	}
}
