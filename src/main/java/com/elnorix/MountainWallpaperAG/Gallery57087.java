/*
 * Shows the app's bundled photo assets as a thumbnail grid and offers, per photo, opening a detail
 * screen, setting it as wallpaper or sharing it. A tap goes through PhotoViewHolder to
 * onPhotoSelected. A long-press builds a context menu whose item id is the adapter position and
 * whose group id is the action; onContextItemSelected then either shares an asset URI or gates
 * wallpaper setting on the storage-write permission. Wallpaper setting either copies the asset
 * into public Pictures, registers it with MediaStore and opens an ATTACH_DATA chooser, or streams
 * the asset straight into WallpaperManager. The wallpaperSetPending flag is shared with a receiver
 * registered in onCreate and unregistered in onDestroy, so only changes this screen started
 * produce a success toast.
 */
package com.elnorix.MountainWallpaperAG;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery57087 extends AndromoActivity
	implements PhotoSelectionListener
{
	/**
	 * Evaluated once when the class loads. It gates the wallpaper menu entry, applyWallpaper and
	 * setAsWallpaper, and it is also read by the static nested view holder.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	/**
	 * Shared by all instances; used only by isParentReachable.
	 */
	private static AndromoActivity.ParentResolver parentResolver = new AndromoActivity.ParentResolver();

	protected RecyclerView.LayoutManager layoutManager;
	PhotoGridAdapter adapter;

	/**
	 * Set to 2 before a wallpaper permission request; the rationale dialog's listener passes it,
	 * and onRequestPermissionsResult handles case 2.
	 */
	int permissionRequestCode;
	int themeId = -1;
	/**
	 * Holds the chosen adapter position across the asynchronous permission request so
	 * onRequestPermissionsResult can apply the same photo.
	 */
	private int pendingPosition;
	private int lastIndex = -1;
	/**
	 * Set true just before a direct WallpaperManager write and cleared on failure or by the
	 * receiver, so wallpaper changes made by other apps produce no toast.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	// RecyclerView properties
	protected RecyclerView recyclerView;
	/**
	 * Both are computed in onCreate from the display size; zero until then.
	 */
	private int thumbSize = 0;
	private int spanCount = 0;
	// 0 = list, 1 = grid
	private int layoutType = 1;

	private Uri copyPhotoToPictures(int index, boolean addWallpaperSuffix)
	{
		String photoPath = getPhotoPath(index);
		Uri imageFileUri = null;
		File outputFile = null;

		if (!(photoPath == "")) {
			// Get file for URI
			Uri currentUri = Uri.parse(photoPath);

			if (currentUri != null) {

				// The asset path's last segment is the file name, e.g.
				// "Gallery57087/gallery_0/a.jpg" gives "a.jpg".
				String imageFileName = currentUri.getLastPathSegment();
				// The extension keeps its dot, so "a.jpg" gives ".jpg".
				String imageFileExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
				File photoFolder;

				// With the suffix flag the base name becomes "wallpaper" and the original
				// extension is kept, so repeated copies become wallpaper.jpg, wallpaper1.jpg and
				// so on.
				if (addWallpaperSuffix) {
					if (imageFileName != null && !("".equals(imageFileName))) {
						imageFileExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
					} else {
						imageFileExtension = ".jpg";
					}
					imageFileName = "wallpaper";
				} else {
					if (imageFileName == null || "".equals(imageFileName)) {
						imageFileExtension = ".jpg";
						imageFileName = "image";
					}
				}

				// Output folder
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					photoFolder = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
							File.separator + "Mountain Wallpaper HD..");
				} else {
					photoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mountain Wallpaper HD..");
				}

				if (!photoFolder.exists()) {
					// Creates any missing parent directories as well; the boolean result is not
					// checked, and a failure shows up later as an IOException during the copy.
					photoFolder.mkdirs();
				}

				String folderPath = photoFolder.getAbsolutePath();
				String unique = null;
				if (folderPath != null) {
					unique = uniqueFileUri(folderPath, imageFileName, imageFileExtension);
				}

				if (unique != null) {
					imageFileUri = Uri.parse(unique);
					if (imageFileUri != null) {
						outputFile = new File(imageFileUri.getPath());
					}
				}

				if (outputFile != null) {
					// Attempt to create the file

					try {
						// Copy from asset to file
						AssetManager assetManager = getResources().getAssets();
						// openFd works only for assets stored uncompressed in the package;
						// otherwise it throws a FileNotFoundException, which the IOException catch
						// below handles.
						AssetFileDescriptor fd = assetManager.openFd(photoPath);

						copyStream(fd, outputFile);

						// Request media scan
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri);
						// The scan makes the new file visible to gallery apps and puts it in
						// MediaStore, which insertMediaUri then queries.
						sendBroadcast(mediaScanIntent);
					} catch (IOException e1) {
						e1.printStackTrace();
						// A partial copy is removed so that it is neither registered nor applied.
						outputFile.delete();
					}
				}
			}
		}

		return imageFileUri;
	}

	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
	 * content URI. If there is no row but the file exists, it inserts one holding only the path.
	 * Returns null when neither applies. The cursor is closed on every path that opened it.
	 */
	private static Uri insertMediaUri(Context context, File mediaFile)
	{
		Uri result = null;

		// Attempt to find the MediaStore URI
		String filePath = mediaFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID },
						MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (mediaFile.exists()) {
			// Insert the MediaStore URI
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			result = context.getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}

		return result;
	}

	private static String uniqueFileUri(String folder, String basename, String extension)
	{
		String fileName = basename + extension;
		File currentFile = new File(folder, fileName);
		int index = 0;

		while (currentFile.exists()) {
			// Generate an updated file name
			index += 1;
			fileName = basename + index + extension;
			currentFile = new File(folder, fileName);
		}

		return "file://" + folder + File.separator + fileName;
	}

	/**
	 * Copies the asset's bytes through an 8 KB buffer. Failures are printed and rethrown so
	 * copyPhotoToPictures can delete the partial file, and the finally block closes both streams.
	 */
	private static void copyStream(AssetFileDescriptor source, File destination)
			throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(source.createInputStream());
			outputStream = new BufferedOutputStream(
					new FileOutputStream(destination));

			int bytesRead;
			// read returns -1 at end of stream and may fill only part of the buffer, so only
			// bytesRead bytes are written each time.
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position into the photo_files array and prefixes the asset folder, or returns "" for
	 * an empty entry. Adapter positions index this array while thumbnails come from
	 * photo_index_files, so both arrays need the same order and length; an out-of-range index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int index)
	{
		final String photoFiles[] = getResources().getStringArray(R.array.Gallery57087_photo_files);
		String photoPath = "";

		if (photoFiles[index] != "") {
			photoPath = "Gallery57087/gallery_0/" + photoFiles[index];
		}

		return photoPath;
	}

	/**
	 * From API 9, or when WallpaperSupport requires a chooser, this delegates to setAsWallpaper.
	 * Otherwise it streams the asset directly into WallpaperManager. The pending flag is raised
	 * first so the resulting WALLPAPER_CHANGED broadcast triggers the success toast.
	 */
	private void applyWallpaper(int index)
	{
		if (wallpaperEnabled) {
			// Attempt to set as wallpaper directly
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.requiresChooser()) {
				setAsWallpaper(index);
			} else {
				String photoPath = getPhotoPath(index);

				if (!(photoPath == "")) {
					try {
						wallpaperSetPending = true;

						AssetManager assetManager = getResources().getAssets();
						InputStream istr = assetManager.open(photoPath);

						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(istr);
						} finally {
							istr.close();
						}
					} catch (IOException e) {
						// Notification of failure - display Toast
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * An inner class so it can read and clear the activity's pending flag. Clearing the flag after
	 * one toast means a later wallpaper change from elsewhere stays silent.
	 */
	final class WallpaperChangeReceiver
			extends BroadcastReceiver
	{
		private WallpaperChangeReceiver()
		{
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperSetPending) {
				// Toast message to confirm set
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Copies the asset to Pictures, resolves its MediaStore content URI and offers an ATTACH_DATA
	 * chooser. If no app handles that action, it shows WallpaperSupport's fallback when available,
	 * or else writes the asset straight into WallpaperManager.
	 */
	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(index);

			if (!(photoPath == "")) {
				// Copy to gallery before attempting to set the file
				Uri mediaUri = copyPhotoToPictures(index, wallpaperEnabled);

				// Get the media ID
				File mediaFile = new File(mediaUri.getPath());
				mediaUri = insertMediaUri(this, mediaFile);

				// Launch the intent
				Intent action = null;

				if (mediaUri != null) {
					action = new Intent(Intent.ACTION_ATTACH_DATA);
					action.setDataAndType(mediaUri, "image/*");
					action.putExtra("mimeType", "image/*");
					// The grant flags let the app picked in the chooser open the content URI.
					action.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}

				if (action != null) {
					// Create a chooser dialog
					action = Intent.createChooser(action, getString(R.string.set_as_chooser_title));
					// Starts the chooser's target in a new task.
					action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						// Throws ActivityNotFoundException when no installed app handles the
						// chooser intent.
						startActivity(action);
					} catch (ActivityNotFoundException e) {
						// No activity handles the ATTACH_DATA action
						if (WallpaperSupport.canShowFallback()) {
							WallpaperSupport.showFallback(this);
						} else {
							// Fallback to direct wallpaper set
							try {
								if (photoPath != "") {
									// UI feedback
									wallpaperSetPending = true;

									AssetManager assetManager = getResources().getAssets();
									InputStream istr = assetManager.open(photoPath);

									WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
									try {
										wallpaperManager.setStream(istr);
									} finally {
										istr.close();
									}
								}
							} catch (IOException ioEx) {
								// Notification of failure - display Toast
								wallpaperSetPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException npe) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the detail activity, resolved by class name, with the tapped index as
	 * "index_position". CLEAR_TOP reuses an instance already on the back stack instead of stacking
	 * another one, and a ClassNotFoundException leaves the screen unchanged.
	 */
	@Override
	public final void onPhotoSelected(int index)
	{
		// Launch the relevant activity
		Class contentActivity;

		try {
			contentActivity = Class.forName("com.elnorix.MountainWallpaperAG.Gallery57087_Content");
			Intent newActivity = new Intent(this, contentActivity);
			newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newActivity.putExtra("index_position", index);

			// Launch the content activity
			ActivityLauncher.launch(this, newActivity);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentResolver.isReachable(this, "material");
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return this.getString(R.string.Gallery57087_activity_title);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void setContentView()
	{

		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	/**
	 * Menu items carry the adapter position as item id and the action as group id: 1 is wallpaper,
	 * 3 is share, and 2 does nothing. Other groups, and items whose position is
	 * RecyclerView.NO_POSITION (-1), go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		boolean result = true;

		if (id != RecyclerView.NO_POSITION) {
			int groupId = item.getGroupId();
			switch (groupId) {
				default:
					result = super.onContextItemSelected(item);
					break;
				case 1:
					// Wallpaper item selected
					if (wallpaperEnabled) {
						permissionRequestCode = 2;
						pendingPosition = id;

						// The wallpaper path writes a copy into public external storage, so it
						// needs WRITE_EXTERNAL_STORAGE before applyWallpaper runs.
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// True after an earlier denial. Only the dialog's OK button requests
							// the permission; Cancel dismisses it and leaves pendingPosition set
							// but unused.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show an explanation to the user *asynchronously* -- don't block
								// this thread waiting for the user's response! After the user
								// sees the explanation, try again to request the permission.
								String requestPromptText = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(
											DialogInterface dialog,
											int which)
									{
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat
													.requestPermissions(
															Gallery57087.this,
															new
																	String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
															permissionRequestCode);
										}
									}
								};
								Dialog requestPermissionsDialog = new AlertDialog.Builder(this)
										.setMessage(requestPromptText)
										.setPositiveButton(android.R.string.ok, permissionListener)
										.setNegativeButton(android.R.string.cancel, permissionListener)
										.create();

								requestPermissionsDialog.show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat
										.requestPermissions(this, new
												String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						} else {
							// Permission has already been granted
							applyWallpaper(pendingPosition);
						}
					}
					break;
				case 2:
					break;
				case 3:
					// Sharing
					Intent intent = null;
					if (shareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");

						// The asset path is appended to the FileAssetProvider authority, e.g.
						// ".../FileAssetProvider/Gallery57087/gallery_0/a.jpg". The MIME type is
						// image/jpeg whatever the file's extension is.
						String photoPath = getPhotoPath(id);
						if (photoPath != "") {
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.elnorix.MountainWallpaperAG.provider.FileAssetProvider/" + photoPath));
							intent = Intent
									.createChooser(intent, getString(R.string.share_using));
						} else {
							intent = null;
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
					break;
			} // switch
		} else {
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Hook up the broadcast Intent for wallpaper set
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered first and paired with unregisterReceiver in onDestroy, so the receiver lives
		// exactly as long as the activity.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// -1 means not yet resolved, so the theme lookup happens at most once per instance.
		if (themeId == -1) {
			themeId = ConfigResolver.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery57087_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			// Determine the biggest tile size used such that all tiles fit exactly
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// With a 1080x1920 display, min(360, 640) gives 360, 1080/360 gives 3 columns and the
			// tiles stay 360. With 1000x1900, min(333, 633) gives 333, 1000/333 is 3 but 3 <
			// 3.003, so 4 columns of 250 px each.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// The number of columns is based on the width divided by the maximum allowed tile size
			spanCount = display.getWidth() / thumbSize;
			// Integer division rounds down, so one more column is added when the width is not an
			// exact multiple; tiles then shrink instead of overflowing.
			if (spanCount < display.getWidth() / (double) thumbSize) {
				spanCount += 1;
			}

			// Calculate the exact tile size
			thumbSize = display.getWidth() / spanCount;

			// The tile size is fixed, so adapter changes never resize the RecyclerView itself.
			recyclerView.setHasFixedSize(true);

			// Layout management
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// Create the adapter for the RecyclerView
			adapter = new PhotoGridAdapter(this, thumbSize, this);

			// Decorate the grid with spacing
			if (layoutType == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}

			recyclerView.setAdapter(adapter);
		}

		// Loads ads into contentAdLayout; onDelayedAdLoad repeats the same call.
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Paired with the registration in onCreate; skipping it would leak the receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission was granted
					applyWallpaper(pendingPosition);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * The Adapter for a RecyclerView implementation.
	 */
	public static final class PhotoGridAdapter
			extends RecyclerView.Adapter
	{
		/**
		 * The inflater is kept but unused, since onCreateViewHolder inflates from the parent's
		 * context.
		 */
		private final LayoutInflater inflater;
		/**
		 * Shared image cache instance from ImageCache.getInstance; thumbnails are looked up in it
		 * by asset name.
		 */
		private ImageCache imageCache = null;
		private PhotoSelectionListener listener;
		private int thumbSize;
		String photoFiles[];
		Resources resources;
		/**
		 * Thumbnails come from photo_index_files, while getPhotoPath reads photo_files; both share
		 * the same asset folder prefix.
		 */
		int photoArrayId = R.array.Gallery57087_photo_index_files;

		public PhotoGridAdapter(Context context, int thumbSize, PhotoSelectionListener listener)
		{
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount()
		{
			// The number of tiles equals the length of the index array.
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

			if (photoHolder != null) {
				if (photoHolder.thumbnail != null) {

					// Construct the asset name by convention
					String imageAssetName = "Gallery57087/gallery_0/" + photoFiles[position];

					// Create the image loader
					ImageLoadTask imageLoader = new ImageLoadTask(photoHolder.thumbnail, imageAssetName);
					// The tag records the asset this possibly recycled view now expects; it is
					// cleared below when a cached drawable is applied at once.
					photoHolder.thumbnail.setTag(imageAssetName);

					// Register the imageview - if necessary load the image in the background
					BitmapDrawable currentImage = imageCache.getDrawable(imageAssetName, imageLoader);

					if (currentImage != null) {
						// Use the resolved image
						photoHolder.thumbnail.setImageDrawable(currentImage);
						photoHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated without attaching, as RecyclerView requires; the holder then forces the
			// thumbnail to a square of thumbSize.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbSize, listener);
		}

		/**
		 * ViewHolder for gallery index.
		 */
		public static final class PhotoViewHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoSelectionListener listener;

			/**
			 * Registers the context menu only when wallpaper or share is enabled, so otherwise a
			 * long-press opens no menu.
			 */
			public PhotoViewHolder(View itemView, int thumbSize, PhotoSelectionListener selectionListener)
			{
				super(itemView);
				listener = selectionListener;

				// Register click handler on the entire card view
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View view)
			{
				// Pick up position from ViewHolder
				if (listener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION for a holder that is not
					// bound, and that value is passed on unchanged.
					int position = this.getAdapterPosition();

					// Dispatch click
					listener.onPhotoSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// Pick up position from ViewHolder
				int position = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}
}
