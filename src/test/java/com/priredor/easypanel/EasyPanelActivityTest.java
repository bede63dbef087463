/*
 * Robolectric tests of the main activity: its pager and three-title indicator across five pages
 * from Quick to About, the action bar and its popup menu, and the page remembered between
 * launches. They also cover the Quick toggles that write wifi, Bluetooth, ringer and
 * Settings.System values, the tone pickers, buttons that open settings screens, dialogs or the
 * market, theme switching with restart, and sharing. The helpers read the activity's mViewPager
 * and mIndicator fields and the static managers it exposes. They idle the main looper after clicks
 * and page changes so that posted work has run before the checks.
 */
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
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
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

	/**
	 * setup brings the activity to resumed, and controller is kept so a test can later pause, stop
	 * and destroy it.
	 */
	private void launch() {
		controller = Robolectric.buildActivity(EasyPanelActivity.class).setup();
		activity = controller.get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs anything the click posted to the main thread, such as a page change, before
		// the test reads state.
		shadowOf(getMainLooper()).idle();
	}

	private void page(int position) {
		activity.mViewPager.setCurrentItem(position);
		shadowOf(getMainLooper()).idle();
	}

	private int current() {
		// Every call also checks that the indicator's position agrees with the pager.
		assertEquals(activity.mViewPager.getCurrentItem(), activity.mIndicator.getCurrentPosition());
		return activity.mViewPager.getCurrentItem();
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		// The indicator's children are its previous, current and next TextViews, in the order they
		// were added.
		for (int i = 0; i < activity.mIndicator.getChildCount(); i++) {
			titles.add(((TextView) activity.mIndicator.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	private int setting(String name) {
		// The -1 default marks a value that was never stored.
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	private void putSetting(String name, int value) {
		Settings.System.putInt(app.getContentResolver(), name, value);
	}

	private boolean checked(int id) {
		return ((ToggleButton) activity.findViewById(id)).isChecked();
	}

	private Intent nextStarted() {
		// Takes the next started intent off Robolectric's queue and returns null when nothing was
		// started, so each call sees a start only once.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Makes an activity answer the intent, as a device that has that screen. */
	private void answer(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.settings";
		info.activityInfo.name = "com.android.settings.Screen";
		// Registers the ResolveInfo for this intent, so package-manager queries for it find one
		// activity.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	private PopupWindow popup() {
		// The popup most recently created in the app, which here is the quick action menu.
		return shadowOf(app).getLatestPopupWindow();
	}

	private ViewGroup actions() {
		return (ViewGroup) activity.findViewById(R.id.actionbar_actions);
	}

	@Test
	public void launcherIntentOpensTheFirstPage() {
		// Resolving the launcher intent first checks that the manifest makes this activity the
		// launcher entry.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		assertEquals(EasyPanelActivity.class.getName(), info.activityInfo.name);
		controller = Robolectric.buildActivity(EasyPanelActivity.class, launcher).setup();
		activity = controller.get();

		assertEquals(0, current());
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.actionbar);
		// Child 1 of the action bar holds the title; child 0 is the home control used further
		// down.
		assertEquals(app.getString(R.string.app_name), ((TextView) bar.getChildAt(1)).getText().toString());
		// Two actions: child 0 starts sharing and child 1 opens the page menu.
		assertEquals(2, actions().getChildCount());
		assertEquals(Arrays.asList("", "Quick", "Sound"), titles());
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.IadLayout);
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void indicatorMenuAndHomeSetThePage() {
		launch();
		// Tapping the previous title on the first page leaves the page unchanged.
		activity.mIndicator.getChildAt(0).performClick();
		assertEquals(0, current());
		activity.mIndicator.getChildAt(2).performClick();
		assertEquals(1, current());
		assertEquals(Arrays.asList("Quick", "Sound", "Network"), titles());
		// Page 4 is the last page, so its next title is empty and tapping it leaves the page
		// unchanged.
		page(4);
		assertEquals(Arrays.asList("Display", "About", ""), titles());
		activity.mIndicator.getChildAt(2).performClick();
		assertEquals(4, current());
		activity.mIndicator.getChildAt(0).performClick();
		assertEquals(3, current());

		// Each of the five menu entries jumps to the page with the same index and closes the
		// popup.
		for (int entry = 0; entry < 5; entry++) {
			actions().getChildAt(1).performClick();
			assertTrue(popup().isShowing());
			ViewGroup tracks = (ViewGroup) popup().getContentView().findViewById(R.id.tracks);
			assertEquals(5, tracks.getChildCount());
			tracks.getChildAt(entry).performClick();
			assertFalse(popup().isShowing());
			assertEquals(entry, current());
		}

		// The hardware menu key opens the same popup as the action bar button.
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
		// The page is saved under lastpage when the activity is torn down, and the next launch
		// opens on it.
		controller.pause().stop().destroy();
		assertEquals(3, app.getSharedPreferences(EasyPanelActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getInt("lastpage", -1));
		launch();
		assertEquals(3, current());
		assertEquals(Arrays.asList("Network", "Display", "About"), titles());
	}

	@Test
	public void quickPageShowsTheDeviceState() {
		putSetting(Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		putSetting(Settings.System.ACCELEROMETER_ROTATION, 0);
		putSetting(Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		putSetting(Settings.System.DTMF_TONE_WHEN_DIALING, 0);
		putSetting(Settings.System.SOUND_EFFECTS_ENABLED, 1);
		putSetting(Settings.System.ALWAYS_FINISH_ACTIVITIES, 1);
		// Stay-on is stored as 2; any non-zero value should still show as on.
		putSetting(Settings.System.STAY_ON_WHILE_PLUGGED_IN, 2);
		BluetoothAdapter.getDefaultAdapter().enable();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int[] modes = { AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE,
				AudioManager.RINGER_MODE_SILENT };
		for (int mode : modes) {
			audio.setRingerMode(mode);
			// Wifi is turned off on the activity's own manager before setup, so the toggle is read
			// as off when the page is built.
			controller = Robolectric.buildActivity(EasyPanelActivity.class);
			((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
			controller.setup();
			activity = controller.get();
			// The sound toggle is checked only in normal mode and the vibrate toggle only in
			// vibrate mode; silent leaves both unchecked.
			assertEquals(mode == AudioManager.RINGER_MODE_NORMAL, checked(R.id.iQuickSound));
			assertEquals(mode == AudioManager.RINGER_MODE_VIBRATE, checked(R.id.iQuickVibrate));
		}
		assertFalse(checked(R.id.iQuickWifi));
		assertTrue(checked(R.id.iQuickBluet));
		assertTrue(checked(R.id.iQuickHaptic));
		assertFalse(checked(R.id.iQuickAutoRot));
		assertTrue(checked(R.id.iQuickBright));
		assertFalse(checked(R.id.iQuickDialer));
		assertTrue(checked(R.id.iQuickSndEf));
		// AUTO_TIME is never stored, so it should read as off.
		assertFalse(checked(R.id.iQuickAutoTime));
		assertTrue(checked(R.id.iQuickCleanM));
		assertTrue(checked(R.id.iQuickStayOn));
	}

	@Test
	public void quickTogglesWriteTheDeviceState() {
		launch();
		click(R.id.iQuickWifi);
		// The starting wifi state is not fixed here, so each click compares the toggle with the
		// manager rather than with a constant.
		assertEquals(checked(R.id.iQuickWifi), EasyPanelActivity.mWifi.isWifiEnabled());
		click(R.id.iQuickWifi);
		assertEquals(checked(R.id.iQuickWifi), EasyPanelActivity.mWifi.isWifiEnabled());
		click(R.id.iQuickBluet);
		assertTrue(EasyPanelActivity.mBluetooth.isEnabled());
		click(R.id.iQuickBluet);
		assertFalse(EasyPanelActivity.mBluetooth.isEnabled());

		// sound on at launch: vibrate only switches the ringer's vibrate setting
		AudioManager audio = VolControl.mAudio;
		click(R.id.iQuickVibrate);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_ON, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		click(R.id.iQuickVibrate);
		assertEquals(AudioManager.VIBRATE_SETTING_OFF, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		// sound off: the vibrate toggle picks vibrate or silent
		click(R.id.iQuickSound);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		click(R.id.iQuickVibrate);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		click(R.id.iQuickSound);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Sound off while the vibrate toggle is still on goes to vibrate rather than silent.
		click(R.id.iQuickSound);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		click(R.id.iQuickVibrate);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		// Paired by index with names; each toggle should write 1 on the first click and 0 on the
		// second.
		int[] toggles = { R.id.iQuickBright, R.id.iQuickAutoRot, R.id.iQuickAutoTime, R.id.iQuickSndEf,
				R.id.iQuickHaptic, R.id.iQuickDialer, R.id.iQuickCleanM };
		String[] names = { Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.ACCELEROMETER_ROTATION,
				Settings.System.AUTO_TIME, Settings.System.SOUND_EFFECTS_ENABLED,
				Settings.System.HAPTIC_FEEDBACK_ENABLED, Settings.System.DTMF_TONE_WHEN_DIALING,
				Settings.System.ALWAYS_FINISH_ACTIVITIES };
		for (int i = 0; i < toggles.length; i++) {
			click(toggles[i]);
			assertEquals(names[i], 1, setting(names[i]));
			click(toggles[i]);
			assertEquals(names[i], 0, setting(names[i]));
		}
		// Stay-on writes 2, not 1, and shows a toast; the second click writes 0.
		click(R.id.iQuickStayOn);
		assertEquals(2, setting(Settings.System.STAY_ON_WHILE_PLUGGED_IN));
		assertEquals(app.getString(R.string.stayonmes), ShadowToast.getTextOfLatestToast());
		click(R.id.iQuickStayOn);
		assertEquals(0, setting(Settings.System.STAY_ON_WHILE_PLUGGED_IN));
	}

	@Test
	public void tonePickersStoreThePickedTone() {
		int[] buttons = { R.id.iBtntone, R.id.iBtnNoti, R.id.iBtnAlarmTone };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		int[] titles = { R.string.tit_ring, R.string.tit_noti, R.string.tit_alarm };
		launch();
		for (int i = 0; i < buttons.length; i++) {
			// A different URI for each type, and different picked URIs below, keep the three tones
			// from being confused.
			Uri old = Uri.parse("content://media/internal/audio/media/" + i);
			RingtoneManager.setActualDefaultRingtoneUri(app, types[i], old);
			click(buttons[i]);
			Intent picker = nextStarted();
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
			assertEquals(types[i], picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
			assertEquals(app.getString(titles[i]), picker.getStringExtra(RingtoneManager.EXTRA_RINGTONE_TITLE));
			// The picker is given the current default tone as its existing choice.
			assertEquals(old, picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

			Uri picked = Uri.parse("content://media/internal/audio/media/" + (i + 10));
			Intent result = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked);
			// A cancelled result is ignored even though it carries a picked URI; only RESULT_OK
			// stores it.
			shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, result);
			assertEquals(old, RingtoneManager.getActualDefaultRingtoneUri(app, types[i]));
			shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
			assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(app, types[i]));
		}
	}

	@Test
	public void settingsButtonsStartTheirScreenOrSayItIsMissing() {
		launch();
		page(2);
		// With no activity able to answer, nothing is started and the not-available toast is shown
		// instead.
		click(R.id.iBtnWifi);
		assertNull(nextStarted());
		assertEquals(app.getString(R.string.mes_nodis), ShadowToast.getTextOfLatestToast());
		answer(new Intent(Settings.ACTION_WIFI_SETTINGS));
		click(R.id.iBtnWifi);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());

		page(3);
		ShadowToast.reset();
		click(R.id.iBtnBateryStat);
		assertNull(nextStarted());
		assertEquals(app.getString(R.string.mes_nodis), ShadowToast.getTextOfLatestToast());
		ComponentName battery = new ComponentName("com.android.settings",
				"com.android.settings.fuelgauge.PowerUsageSummary");
		// The battery screen is started by its explicit settings component, so that exact intent
		// is registered.
		answer(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(battery));
		click(R.id.iBtnBateryStat);
		assertEquals(battery, nextStarted().getComponent());
	}

	@Test
	public void dialogButtonsOpenTheirDialogs() {
		int[] buttons = { R.id.iBtnvol, R.id.iBtnRingM, R.id.iBtnBrightness, R.id.iBtnScrTime };
		Class<?>[] dialogs = { VolControl.class, RingControl.class, DisplayControl.class, ScreenTimeoutControl.class };
		launch();
		page(2);
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			// The started intent is resolved to check which dialog class it reaches.
			ResolveInfo info = app.getPackageManager().resolveActivity(nextStarted(), 0);
			assertEquals(dialogs[i].getName(), info.activityInfo.name);
		}
	}

	@Test
	public void themeTogglesStoreRestartAndApplyTheTheme() {
		int[] toggles = { R.id.iThemeDark, R.id.iThemeBlue, R.id.iThemeRed, R.id.iThemeWhite, R.id.iThemeLight };
		// The stored theme numbers: dark 2, blue 3, red 4, white 5 and light 1.
		int[] numbers = { 2, 3, 4, 5, 1 };
		int[] styles = { R.style.Theme_Dark, R.style.Theme_Blue, R.style.Theme_Red, R.style.Theme_White,
				R.style.Theme_Light };
		launch();
		for (int i = 0; i < toggles.length; i++) {
			page(4);
			click(toggles[i]);
			assertEquals(numbers[i], app.getSharedPreferences(EasyPanelActivity.SHARED_PREFERENCES_NAME,
					Context.MODE_PRIVATE).getInt(EasyPanelActivity.PREF_THEME_RESID_ID, -1));
			for (int toggle : toggles) {
				// Theme toggles are exclusive: only the clicked one stays checked.
				assertEquals(toggle == toggles[i], checked(toggle));
			}
			// Picking a theme finishes the activity and starts it again, so the new style takes
			// effect on the next creation.
			assertTrue(activity.isFinishing());
			Intent restart = nextStarted();
			assertEquals(EasyPanelActivity.class.getName(), restart.getComponent().getClassName());

			controller = Robolectric.buildActivity(EasyPanelActivity.class, restart).setup();
			activity = controller.get();
			// The restarted activity opens on the About page and uses the chosen style.
			assertEquals(4, current());
			assertEquals(styles[i], activity.getThemeResId());
			assertTrue(checked(toggles[i]));
			boolean white = numbers[i] == 5;
			// The white theme colours the current title black and the side titles white; every
			// other theme uses the fixed rgb current colour, with side titles that are not white.
			assertEquals(white ? Color.BLACK : Color.rgb(238, 250, 2),
					((TextView) activity.mIndicator.getChildAt(1)).getCurrentTextColor());
			assertEquals(white, ((TextView) activity.mIndicator.getChildAt(0)).getCurrentTextColor() == Color.WHITE);
		}
	}

	@Test
	public void unknownThemeNumbersFallBackToLight() {
		SharedPreferences prefs = app.getSharedPreferences(EasyPanelActivity.SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		int[] toggles = { R.id.iThemeLight, R.id.iThemeDark, R.id.iThemeBlue, R.id.iThemeRed, R.id.iThemeWhite };
		// Both 0 and 9 fall back to the Light style, but only 0 checks the Light toggle; 9 leaves
		// every theme toggle unchecked.
		for (int theme : new int[] { 0, 9 }) {
			prefs.edit().putInt(EasyPanelActivity.PREF_THEME_RESID_ID, theme).commit();
			// Starting on page 4 makes the theme toggles on the About page available to check.
			prefs.edit().putInt("lastpage", 4).commit();
			launch();
			assertEquals(R.style.Theme_Light, activity.getThemeResId());
			for (int toggle : toggles) {
				assertEquals(theme == 0 && toggle == R.id.iThemeLight, checked(toggle));
			}
		}
	}

	@Test
	public void aboutPageShowsTheVersionAndOpensTheMarket() {
		launch();
		page(4);
		// The version text comes from the manifest's versionName.
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.iTextVer)).getText().toString());
		click(R.id.iBtnMarket);
		assertNull(nextStarted());
		assertEquals(app.getString(R.string.mes_nodis), ShadowToast.getTextOfLatestToast());
		// Market details link for this app's package; once it is answered, the started intent must
		// carry the same data.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.priredor.easypanel"));
		answer(market);
		click(R.id.iBtnMarket);
		assertEquals(market.getData(), nextStarted().getData());
	}

	@Test
	public void shareActionStartsTheChooser() {
		launch();
		actions().getChildAt(0).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the message and the link joined by a colon and a space.
		assertEquals(app.getString(R.string.msgtext) + ": " + app.getString(R.string.mlink),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
