/*
 * Builds the screen for one full photo. The base class sets the layout, title bar and Up arrow.
 * onCreate then takes the file name at the extra's index in the photo list and asks the shared
 * image cache for it. A cached image is shown at once; otherwise the cache starts a background
 * load that fills the view later, but only while the tag still names this asset.
 */
package com.elnorix.MountainWallpaperAG;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one full photo of the gallery, chosen by the "index_position" extra.
 */
public class Gallery57087_Content extends AndromoActivity
{
	private static AndromoActivity.ParentResolver parentResolver = new AndromoActivity.ParentResolver();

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
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return this.getString(R.string.Gallery57087_activity_title);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_content);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery57087_activity_title);

		final String photoFiles[] = getResources().getStringArray(R.array.Gallery57087_photo_files);
		// Without the extra the index is 0, the first photo; an index past the end of the list
		// throws ArrayIndexOutOfBoundsException.
		String imageAssetName = "Gallery57087/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
		ImageView photo = findViewById(R.id.photo);

		// As in the grid, the tag marks the view as awaiting this asset.
		photo.setTag(imageAssetName);
		BitmapDrawable currentImage = ImageCache.getInstance(this).getDrawable(imageAssetName, new ImageLoadTask(photo, imageAssetName));
		if (currentImage != null) {
			photo.setImageDrawable(currentImage);
			// With the image already shown, clearing the tag marks the view as no longer waiting
			// for it.
			photo.setTag(null);
		}
	}
}
