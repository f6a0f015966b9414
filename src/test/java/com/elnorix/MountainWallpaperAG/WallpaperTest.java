/*
 * Drives the wallpaper menu item through each permission case. With write access granted, the
 * photo is copied into a folder under the public Pictures directory, scanned and offered through
 * an ATTACH_DATA chooser. Without it, a request with code 2 goes out; a denial does nothing and a
 * later grant finishes the pending save. A rationale dialog requests only on OK. When no activity
 * resolves, the photo is set directly and confirmed by a single toast.
 */
package com.elnorix.MountainWallpaperAG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.elnorix.MountainWallpaperAG.AppHost.photo;
import static com.elnorix.MountainWallpaperAG.AppHost.tile;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void grantedCopiesThePhotoAndOffersIt() throws Exception
	{
		// Granting before the launch lets both choices go straight to saving, with no request or
		// dialog.
		shadowOf(app).grantPermissions(WRITE);
		Gallery57087 gallery = (Gallery57087) AppHost.startLauncher();
		AppHost.choose(tile(gallery, 0), R.string.photo_context_menu_wallpaper);
		AppHost.choose(tile(gallery, 1), R.string.photo_context_menu_wallpaper);

		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mountain Wallpaper HD..");
		assertArrayEquals(AppHost.asset(photo(0)), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
		// The second copy is named wallpaper1.jpg, so a later save gets a numbered name instead of
		// replacing wallpaper.jpg.
		assertArrayEquals(AppHost.asset(photo(1)), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The offered data must be a MediaStore images URI, not a file path.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		// Masking keeps only the two grant bits, so other flags don't matter, but both grants must
		// be set.
		assertEquals(grants, attach.getFlags() & grants);
	}

	@Test
	public void requestsThePermissionThenAppliesThePhoto() throws Exception
	{
		Gallery57087 gallery = (Gallery57087) AppHost.startLauncher();
		AppHost.choose(tile(gallery, 2), R.string.photo_context_menu_wallpaper);
		// Without the grant, the choice requests the permission with code 2, which the result
		// calls below reuse.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		shadowOf(gallery).getNextStartedActivity(); // the host's permission dialog

		gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(null, shadowOf(gallery).getNextStartedActivity());

		shadowOf(app).grantPermissions(WRITE);
		// The grant is set in the shadow as well as in the result, so any check the activity makes
		// agrees; the save then finishes for tile 2, chosen before the request.
		gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mountain Wallpaper HD../wallpaper.jpg");
		assertArrayEquals(AppHost.asset(photo(2)), Files.readAllBytes(copy.toPath()));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void rationaleDialogRequestsOnlyOnOk() throws Exception
	{
		Gallery57087 gallery = (Gallery57087) AppHost.startLauncher();
		// With a rationale due, the choice shows an explanation dialog instead of requesting at
		// once.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		AppHost.choose(tile(gallery, 0), R.string.photo_context_menu_wallpaper);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(gallery).getLastRequestedPermission());

		// Cancelling closed the dialog, so the item is chosen again; only OK on the new dialog
		// sends the request.
		AppHost.choose(tile(gallery, 0), R.string.photo_context_menu_wallpaper);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutAnAttachHandlerTheWallpaperIsSetAndConfirmedOnce() throws Exception
	{
		shadowOf(app).grantPermissions(WRITE);
		Gallery57087 gallery = (Gallery57087) AppHost.startLauncher();
		// With activity checks on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, so the photo has to be set as the system wallpaper directly.
		shadowOf(app).checkActivities(true);
		AppHost.choose(tile(gallery, 1), R.string.photo_context_menu_wallpaper);

		assertEquals(AppHost.assetColor(photo(1)), AppHost.color(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
		assertEquals(0, ShadowToast.shownToastCount());
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two change broadcasts give one toast, so the confirmation is shown only once.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(gallery.getString(R.string.wallpaper_set_successfully)));
	}
}
