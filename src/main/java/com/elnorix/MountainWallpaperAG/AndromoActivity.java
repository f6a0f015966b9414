/*
 * Gives every screen the same setup and Up navigation. onCreate first lets the subclass set its
 * layout. It then shows the action bar with an Up arrow only when the subclass reports a reachable
 * parent, or hides the bar when the subclass turns the toolbar off. A tap on that arrow goes
 * through ParentResolver, which walks the subclass's list of parent class names.
 */
package com.elnorix.MountainWallpaperAG;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The base of every screen: it sets the subclass's content, shows the action bar and leads Up to
 * the parent screen.
 */
public abstract class AndromoActivity extends Activity
{
	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract boolean isDetailActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	protected void setToolbarTitle(int titleId)
	{
		setTitle(titleId);
	}

	public void onDelayedAdLoad()
	{
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the home item looks for a parent; other items, and a home tap when no parent loads,
		// fall through to the default handling.
		Class<?> parent = item.getItemId() == android.R.id.home ? ParentResolver.findParent(this) : null;
		if (parent != null) {
			Intent up = new Intent(this, parent);
			// CLEAR_TOP reuses a parent already in the task and drops the screens above it, so Up
			// does not stack a new copy.
			up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(up);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class ParentResolver
	{
		/**
		 * The first class named by getParentClassNamesArray() that loads and is not the activity's
		 * own, or null.
		 */
		static Class<?> findParent(AndromoActivity activity)
		{
			for (String name : activity.getParentClassNamesArray()) {
				try {
					Class<?> parent = Class.forName(name);
					if (parent != activity.getClass()) {
						return parent;
					}
				} catch (ClassNotFoundException e) {
				}
			}
			return null;
		}

		/**
		 * The answer rests on findParent alone; the style argument does not change it.
		 */
		public boolean isReachable(AndromoActivity activity, String style)
		{
			return findParent(activity) != null;
		}
	}
}
