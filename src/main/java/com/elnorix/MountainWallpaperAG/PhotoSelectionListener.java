/*
 * Callback that receives the list position of a chosen photo.
 */
package com.elnorix.MountainWallpaperAG;

public interface PhotoSelectionListener
{
	void onPhotoSelected(int index);
}
