package com.alsazo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list used in the dialogs and the coach/product lists; its rounded look comes from its
 * background in the layout.
 */
public class CornerListView extends ListView {

	/**
	 * As with Corner4ListView, only the two-argument constructor used by layout inflation is
	 * provided.
	 */
	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
