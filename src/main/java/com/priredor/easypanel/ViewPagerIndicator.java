/*
 * Shows three equal-width titles in a horizontal row for the previous, current and next page, with
 * the text taken from a PageInfoProvider. init must run before any redraw, because updateTitles
 * reads the provider and page count that init stores; setArrows also redraws, so it needs init
 * first as well. After that, each onPageSelected call moves the stored position and rewrites all
 * three titles. An arrow is drawn only beside a side that has a page, and taps on each title go to
 * one shared OnClickListener.
 */
package com.priredor.easypanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The titles of the previous, current and next pages in a row, following the pager's page
 * changes. At the first and last page the missing side is empty.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	public interface PageInfoProvider {
		String getTitle(int position);
	}

	public interface OnClickListener {
		void onPreviousClicked(View view);

		void onCurrentClicked(View view);

		void onNextClicked(View view);
	}

	private final TextView mPrevious;
	private final TextView mCurrent;
	private final TextView mNext;
	private Drawable mPrevArrow;
	private Drawable mNextArrow;
	private PageInfoProvider mProvider;
	private int mPosition;
	private int mCount;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mPrevious = addTitle(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mCurrent = addTitle(Gravity.CENTER);
		mNext = addTitle(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Only the side titles get this grey by default; the current title keeps the TextView
		// default colour until setFocusedTextColor is called.
		setUnfocusedTextColor(new int[] { 200, 200, 200 });
	}

	private TextView addTitle(int gravity) {
		TextView title = new TextView(getContext());
		title.setGravity(gravity);
		title.setPadding(8, 8, 8, 8);
		// Width 0 with weight 1 splits the row evenly, so each of the three titles takes a third
		// of it whatever its text.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return title;
	}

	public void init(int startPosition, int pageCount, PageInfoProvider provider) {
		mCount = pageCount;
		mProvider = provider;
		mPosition = startPosition;
		updateTitles();
	}

	private void updateTitles() {
		// With mCount 5 and mPosition 4, hasPrevious is true and hasNext is false because 4 < 4
		// fails, so the right title is blank. When mCount is 0, both flags are false but position
		// 0 is still asked of the provider.
		boolean hasPrevious = mPosition > 0;
		boolean hasNext = mPosition < mCount - 1;
		mPrevious.setText(hasPrevious ? mProvider.getTitle(mPosition - 1) : "");
		mCurrent.setText(mProvider.getTitle(mPosition));
		mNext.setText(hasNext ? mProvider.getTitle(mPosition + 1) : "");
		// Passing null for a side with no page clears any arrow left from an earlier position.
		mPrevious.setCompoundDrawablesWithIntrinsicBounds(hasPrevious ? mPrevArrow : null, null, null, null);
		mNext.setCompoundDrawablesWithIntrinsicBounds(null, null, hasNext ? mNextArrow : null, null);
	}

	/**
	 * Colours the current title; rgb is a triple in 0..255.
	 */
	public void setFocusedTextColor(int[] rgb) {
		// The array must hold at least three entries; the values are passed to Color.rgb
		// unchecked.
		mCurrent.setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
	}

	/**
	 * Colours the previous and next titles; rgb is a triple in 0..255.
	 */
	public void setUnfocusedTextColor(int[] rgb) {
		int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
		mPrevious.setTextColor(color);
		mNext.setTextColor(color);
	}

	public void setArrows(Drawable prev, Drawable next) {
		mPrevArrow = prev;
		mNextArrow = next;
		updateTitles();
	}

	/**
	 * Replaces any earlier handler on all three titles. The listener is not null-checked, so a
	 * null listener fails only when a title is tapped.
	 */
	public void setOnClickListener(final OnClickListener listener) {
		mPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onPreviousClicked(v);
			}
		});
		mCurrent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onCurrentClicked(v);
			}
		});
		mNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onNextClicked(v);
			}
		});
	}

	public int getCurrentPosition() {
		return mPosition;
	}

	/**
	 * Only page selection moves the indicator; the scroll callbacks below are left empty, so it
	 * jumps rather than following a drag.
	 */
	public void onPageSelected(int position) {
		mPosition = position;
		updateTitles();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
