package com.alsazo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list used in the radio dialog and the order, message and package lists; its four rounded
 * corners come from its background in the layout.
 */
public class Corner4ListView extends ListView {

	/**
	 * Only the constructor taking attributes exists, so code creating this list must pass an
	 * AttributeSet or null.
	 */
	public Corner4ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
