/*
 * Shares the third tile through its context menu and reads the shared stream back through the
 * content resolver. It checks the chooser's title, the SEND action, the reported JPEG type and
 * that the bytes equal the photo asset. A name that has no asset must fail to open.
 */
package com.elnorix.MountainWallpaperAG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	@Test
	public void sharedStreamReadsBackThePhoto() throws Exception
	{
		Gallery57087 gallery = (Gallery57087) AppHost.startLauncher();
		// Tile 2 is used so that an index that fell back to 0 would read different bytes.
		AppHost.choose(AppHost.tile(gallery, 2), R.string.photo_context_menu_share);

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		ContentResolver resolver = gallery.getContentResolver();
		assertEquals("image/jpeg", resolver.getType(stream));
		try (InputStream in = resolver.openInputStream(stream)) {
			assertArrayEquals(AppHost.asset(AppHost.photo(2)), in.readAllBytes());
		}

		// Appending a name to the stream's path gives a URI with no matching asset, which must
		// throw FileNotFoundException rather than return data.
		Uri unknown = Uri.withAppendedPath(stream, "missing.jpg");
		assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(unknown));
	}
}
