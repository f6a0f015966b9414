package com.elnorix.MountainWallpaperAG;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the ImageCache, then shows it on the view if the view
 * is still waiting for that asset (its tag).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
	private final ImageView imageView;
	private final String assetName;
	private final Context context;

	public ImageLoadTask(ImageView imageView, String assetName)
	{
		this.imageView = imageView;
		this.assetName = assetName;
		this.context = imageView.getContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params)
	{
		try (InputStream stream = context.getAssets().open(assetName)) {
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
			// The image is cached from the pool thread, so it is kept even if the view no longer
			// wants it.
			ImageCache.getInstance(context).put(assetName, drawable);
			return drawable;
		} catch (IOException e) {
			// A missing asset returns null, which leaves the view's tag set and its image
			// unchanged.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable)
	{
		// A view reused for another asset carries a different tag and is left alone. Clearing the
		// tag marks the view done.
		if (drawable != null && assetName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
