/*
 * Stand-in for the support library's RecyclerView, which no reachable registry serves: the
 * framework's own copy in com.android.internal.widget does the work, and its Adapter, ViewHolder,
 * LayoutManager and State are inherited.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends com.android.internal.widget.RecyclerView
{
	/**
	 * Unlike the support class, there is no constructor taking only a Context.
	 */
	public RecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Hands the framework's callback on to an override that takes this RecyclerView.
	 */
	public abstract static class ItemDecoration extends com.android.internal.widget.RecyclerView.ItemDecoration
	{
		@Override
		public final void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent, State state)
		{
			getItemOffsets(outRect, view, (RecyclerView) parent, state);
		}

		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
		{
		}
	}
}
