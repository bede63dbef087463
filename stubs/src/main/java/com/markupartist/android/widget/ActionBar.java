/*
 * Stand-in for the open action bar widget com.markupartist.android.widget.ActionBar, which no
 * registry serves here. Written from this app's calls alone: a title, a home button and a row of
 * action buttons, built in code.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.markupartist.android.widget.actionbar.R;

public class ActionBar extends LinearLayout {

	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	/**
	 * An action that starts its intent.
	 */
	public static class IntentAction implements Action {
		private final Context mContext;
		private final Intent mIntent;
		private final int mDrawable;

		public IntentAction(Context context, Intent intent, int drawable) {
			mContext = context;
			mIntent = intent;
			mDrawable = drawable;
		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}

		@Override
		public void performAction(View view) {
			// Starts the intent with nothing around it, so a missing activity throws here, while
			// the library's action catches ActivityNotFoundException and shows a toast instead.
			mContext.startActivity(mIntent);
		}
	}

	private final ImageButton mHome;
	private final TextView mTitle;
	private final LinearLayout mActions;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.rgb(34, 34, 34));
		mHome = new ImageButton(context);
		mHome.setVisibility(GONE);
		addView(mHome, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(18);
		mTitle.setGravity(Gravity.CENTER_VERTICAL);
		mTitle.setPadding(12, 0, 12, 0);
		addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		mActions = new LinearLayout(context);
		mActions.setId(R.id.actionbar_actions);
		addView(mActions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTitle(int resid) {
		mTitle.setText(resid);
	}

	public void setHomeAction(Action action) {
		bind(mHome, action);
		mHome.setVisibility(VISIBLE);
	}

	public void addAction(Action action) {
		ImageButton button = new ImageButton(getContext());
		bind(button, action);
		mActions.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private static void bind(ImageButton button, final Action action) {
		button.setImageResource(action.getDrawable());
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				action.performAction(view);
			}
		});
	}
}
