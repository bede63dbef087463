package com.priredor.easypanel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VibrateSettingShadow.class)
public class EasyPanelActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<EasyPanelActivity> controller;
	private EasyPanelActivity activity;

	private void launch() {
		controller = Robolectric.buildActivity(EasyPanelActivity.class).setup();
		activity = controller.get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private void page(int position) {
		activity.mViewPager.setCurrentItem(position);
		shadowOf(getMainLooper()).idle();
	}

	private int current() {
		assertEquals(activity.mViewPager.getCurrentItem(), activity.mIndicator.getCurrentPosition());
		return activity.mViewPager.getCurrentItem();
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < activity.mIndicator.getChildCount(); i++) {
			titles.add(((TextView) activity.mIndicator.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	private int setting(String name) {
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	private void putSetting(String name, int value) {
		Settings.System.putInt(app.getContentResolver(), name, value);
	}

	private boolean checked(int id) {
		return ((ToggleButton) activity.findViewById(id)).isChecked();
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Makes an activity answer the intent, as a device that has that screen. */
	private void answer(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.settings";
		info.activityInfo.name = "com.android.settings.Screen";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	private PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	private ViewGroup actions() {
		return (ViewGroup) activity.findViewById(R.id.actionbar_actions);
	}

	@Test
	public void launcherIntentOpensTheFirstPage() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		assertEquals(EasyPanelActivity.class.getName(), info.activityInfo.name);
		controller = Robolectric.buildActivity(EasyPanelActivity.class, launcher).setup();
		activity = controller.get();

		assertEquals(0, current());
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.actionbar);
		assertEquals(app.getString(R.string.app_name), ((TextView) bar.getChildAt(1)).getText().toString());
		assertEquals(2, actions().getChildCount());
		assertEquals(Arrays.asList("", "Quick", "Sound"), titles());
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.IadLayout);
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void indicatorMenuAndHomeSetThePage() {
		launch();
		activity.mIndicator.getChildAt(0).performClick();
		assertEquals(0, current());
		activity.mIndicator.getChildAt(2).performClick();
		assertEquals(1, current());
		assertEquals(Arrays.asList("Quick", "Sound", "Network"), titles());
		page(4);
		assertEquals(Arrays.asList("Display", "About", ""), titles());
		activity.mIndicator.getChildAt(2).performClick();
		assertEquals(4, current());
		activity.mIndicator.getChildAt(0).performClick();
		assertEquals(3, current());

		for (int entry = 0; entry < 5; entry++) {
			actions().getChildAt(1).performClick();
			assertTrue(popup().isShowing());
			ViewGroup tracks = (ViewGroup) popup().getContentView().findViewById(R.id.tracks);
			assertEquals(5, tracks.getChildCount());
			tracks.getChildAt(entry).performClick();
			assertFalse(popup().isShowing());
			assertEquals(entry, current());
		}

		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(popup().isShowing());
		((ViewGroup) popup().getContentView().findViewById(R.id.tracks)).getChildAt(1).performClick();
		assertEquals(1, current());

		((ViewGroup) activity.findViewById(R.id.actionbar)).getChildAt(0).performClick();
		assertEquals(0, current());
	}

	@Test
	public void closingStoresThePageForTheNextLaunch() {
		launch();
		page(3);
		controller.pause().stop().destroy();
		assertEquals(3, app.getSharedPreferences(EasyPanelActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getInt("lastpage", -1));
		launch();
		assertEquals(3, current());
		assertEquals(Arrays.asList("Network", "Display", "About"), titles());
	}
}
