/*
 * Holds one menu entry's numeric id, title and icon in final fields that the constructor sets
 * once; the getters return them as given, with no checks.
 */
package com.priredor.easypanel;

import android.graphics.drawable.Drawable;

/**
 * One entry of the quick action menu.
 */
public class ActionItem {
	private final int mActionId;
	private final String mTitle;
	private final Drawable mIcon;

	public ActionItem(int actionId, String title, Drawable icon) {
		mActionId = actionId;
		mTitle = title;
		mIcon = icon;
	}

	public int getActionId() {
		return mActionId;
	}

	public String getTitle() {
		return mTitle;
	}

	public Drawable getIcon() {
		return mIcon;
	}
}
