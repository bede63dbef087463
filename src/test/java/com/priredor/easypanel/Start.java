package com.priredor.easypanel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the activity that answers the manifest's launcher
 * intent, then prints what its first screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		System.out.println("Started " + info.activityInfo.name);
		print(activity.getWindow().getDecorView(), "");

		// the indicator's title on each of the pager's pages, then back to the first page
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		TextView current = (TextView) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(1);
		StringBuilder titles = new StringBuilder("Indicator, page by page:");
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			titles.append(" ").append(current.getText());
		}
		pager.setCurrentItem(0);
		System.out.println(titles);
	}

	private static void print(View view, String indent) {
		// left out: hidden views, and the pager's pages beside the current one
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (!view.isShown() || at[0] >= view.getRootView().getWidth()) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof CompoundButton) {
			line += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
