/*
 * An Android activity that hosts a paged settings panel. applySharedTheme reads a stored theme
 * code and applies the matching style before any layout is inflated. onCreate builds the pop-up
 * quick action menu, the custom action bar, the view pager with its indicator restored to the last
 * saved page, and an ad banner. onClick dispatches on the clicked view id: theme buttons store a
 * code and restart the activity; shortcut buttons open settings screens through mRunIntent, which
 * checks that something can handle the intent; quick toggles write the device state from their
 * checked flags. The picked ringtones come back in onActivityResult, and the current page is saved
 * on destroy and on reload.
 */
package com.priredor.easypanel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ParseException;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

public class EasyPanelActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Holds a small theme code from 1 to 5 (written in onClick), not a style resource id;
	 * applySharedTheme maps the code to a style.
	 */
	public static final String PREF_THEME_RESID_ID = "theme";
	/**
	 * The same preferences file is read by onCreate and applySharedTheme and written by
	 * mSetPrefInt, so all of them must use this one name.
	 */
	public static final String SHARED_PREFERENCES_NAME = "easypanel_pref";
	/**
	 * Key for the last shown page index; it is written in onDestroy and reload and read back in
	 * onCreate.
	 */
	private static final String PREF_LASTPAGE = "lastpage";

	// Preferences IDs
	private static final int PREF_LASTPAGE_ID = 0;

	/**
	 * Ids given to the menu items. The item click listener switches pages by item position, not by
	 * these ids, so the order of the addActionItem calls decides which page each item opens.
	 */
	private static final int ID_QUICK = 0;
	private static final int ID_SOUND = 1;
	private static final int ID_NET = 2;
	private static final int ID_DISPLAY = 3;
	private static final int ID_ABOUT = 4;

	/**
	 * Set by applySharedTheme on every call; onCreate checks it for code 5 to choose the indicator
	 * text colors.
	 */
	public static int mTheme;

	// Items for manage the ads
	private LinearLayout Adslayout;
	private AdView mAdViewmob;

	private Context mContext;

	/**
	 * Stays false through the first onResume after creation, so ad visibility is only restored on
	 * later resumes.
	 */
	private boolean mStarted = false;

	// The wifiManager is to manage the conection to a wifi router
	// The bluetooth is to manage the bluetooth actions
	public static WifiManager mWifi;
	/**
	 * getDefaultAdapter returns null on a device without Bluetooth, which is why the quick
	 * Bluetooth case checks for null.
	 */
	public static BluetoothAdapter mBluetooth;

	// The quick settings toggle buttons
	public static ToggleButton mQkWifi, mQkBluet, mQkSound, mQkVibrate,
			mQkBright, mQkRota, mQkAutoT, mQkStayOn, mQkSndEfect, mQkHaptic,
			mQkDialt, mQkCleanM, mQkSync;

	// The theme images to set the theme
	public static ToggleButton mTogDk, mTogWh, mTogRd, mTogBl, mTogLi;

	// Counter used to number the pages created for the view pager
	private static int mPageNum = 0;

	/**
	 * The indicator is also the pager's page change listener, and its current position is what
	 * gets saved as the last page.
	 */
	ViewPagerIndicator mIndicator;
	ViewPager mViewPager;
	CustomPageAdapter mPagerAdapter;
	private ActionBar actionBar;
	private Resources res;

	private QuickAction quickAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the custom action bar in the layout takes the place of
		// the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// apply the theme before the content inflate
		applySharedTheme(this);

		// Inflated only after applySharedTheme has called setTheme, so the views pick up the
		// chosen style.
		setContentView(R.layout.main);

		mContext = this;
		mWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mBluetooth = BluetoothAdapter.getDefaultAdapter();
		// Shared static audio manager; the quick sound and vibrate cases fetch it again if it is
		// null.
		VolControl.mAudio = (AudioManager) getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);

		// Resources buffer
		res = this.getResources();

		SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME,
				MODE_PRIVATE);

		// Defaults to 0 when nothing has been saved yet, so the first launch opens the first page.
		int mLastPage = settings.getInt(PREF_LASTPAGE, 0);

		// Setup action bar for an Activity
		ActionItem qkItem = new ActionItem(ID_QUICK,
				res.getString(R.string.quick),
				getResources().getDrawable(R.drawable.ic_title_home_default));
		ActionItem sndItem = new ActionItem(ID_SOUND, res.getString(R.string.snd),
				getResources().getDrawable(R.drawable.ic_settings_sound));
		ActionItem netItem = new ActionItem(ID_NET, res.getString(R.string.net),
				getResources().getDrawable(R.drawable.ic_settings_wireless));
		ActionItem disItem = new ActionItem(ID_DISPLAY, res.getString(R.string.scr),
				getResources().getDrawable(R.drawable.ic_settings_display));
		ActionItem aboutItem = new ActionItem(ID_ABOUT,
				res.getString(R.string.about),
				getResources().getDrawable(R.drawable.ic_settings_about));

		// Construct the custom made Quick Action on the spot
		quickAction = new QuickAction(this, 1);

		// Add the menu items
		quickAction.addActionItem(qkItem);
		quickAction.addActionItem(sndItem);
		quickAction.addActionItem(netItem);
		quickAction.addActionItem(disItem);
		quickAction.addActionItem(aboutItem);

		// Use the custom action bar
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(R.string.app_name);

		// The share button fires the chooser built by createShareIntent.
		final ActionBar.Action shareAction = new ActionBar.IntentAction(this, createShareIntent(),
				R.drawable.ic_title_share_default);
		actionBar.addAction(shareAction);
		// The menu action shows the quick action pop-up anchored at its own button; the home
		// action jumps to page 0.
		actionBar.addAction(new mMenuAction());
		actionBar.setHomeAction(new mHomeAction());

		mPagerAdapter = new CustomPageAdapter(mContext);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);

		mViewPager.setOnPageChangeListener(mIndicator);
		// The indicator is given the start page and page count before the pager moves, so it shows
		// the right title and arrows from the start.
		mIndicator.init(mLastPage, mPagerAdapter.getCount(), mPagerAdapter);
		mViewPager.setCurrentItem(mLastPage);

		Drawable prev = res.getDrawable(R.drawable.indicator_prev_arrow);
		Drawable next = res.getDrawable(R.drawable.indicator_next_arrow);
		// Change the color if the theme is the white one
		if (mTheme == 5) {
			// Three color components per array. The white theme (code 5) gets 0,0,0 focused and
			// 255,255,255 unfocused text; every other theme only changes the focused color.
			int focusedColor[] = new int[3];
			focusedColor[0]=0;focusedColor[1]=0;focusedColor[2]=0;
			mIndicator.setFocusedTextColor(focusedColor);
			int unfocusedColor[] = new int[3];
			unfocusedColor[0]=255;unfocusedColor[1]=255;unfocusedColor[2]=255;
			mIndicator.setUnfocusedTextColor(unfocusedColor);
		} else {
			int focusedColor[] = new int[3];
			focusedColor[0]=238;focusedColor[1]=250;focusedColor[2]=2;
			mIndicator.setFocusedTextColor(focusedColor);
		}

		// Sets the previous and next arrow images on the indicator.
		mIndicator.setArrows(prev, next);

		// Enables the indicator to be clickable
		mIndicator.setOnClickListener(new OnIndicatorClickListener());

		// Setup the ads layout
		Adslayout = (LinearLayout) findViewById(R.id.IadLayout);

		// Start the ads service and ads content
		mAdViewmob = new AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		// Location
		LocationManager mLocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Returns null when the network provider has no cached fix; the location is only used to
		// fill in the ad request.
		Location mLocation = mLocManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// The banner is added to its layout before the request is loaded.
		Adslayout.addView(mAdViewmob);

		/* Initiate a generic request to load it with an ad. */
		AdRequest mRequest = new AdRequest();
		mRequest.setLocation(mLocation);
		mAdViewmob.loadAd(mRequest);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// pos is the item's index in the pop-up, used directly as the page index;
						// actionId is not read.
						mViewPager.setCurrentItem(pos);
					}
				});

		/**
		 * Set listener on dismiss event.
		 */
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// To avoid destroy and recreate the ads whe the soft key or the
		// intent is triggered
		if (mStarted && !mAdViewmob.isShown()) {
			mAdViewmob.setVisibility(View.VISIBLE);
			Adslayout.setVisibility(View.VISIBLE);
		}
		// Set after the check, so only resumes after the first one can make the ad visible again.
		mStarted = true;
	}

	public void onDestroy() {
		// Saving the indicator position here lets the next onCreate reopen the same page; the ad
		// view is destroyed before the activity is torn down.
		mSetPrefInt(PREF_LASTPAGE, mIndicator.getCurrentPosition());
		mAdViewmob.destroy();
		super.onDestroy();
	}

	/**
	 * Finds the five theme buttons inside the pager on first use and caches them in static fields,
	 * then unchecks every one whose id differs from vId. Clicking Dark (vId = R.id.iThemeDark)
	 * unchecks Light, Blue, White and Red and leaves Dark as toggled.
	 */
	public void mTogle(int vId) {
		if (mTogDk == null) {
			mTogDk = (ToggleButton) mViewPager.findViewById(R.id.iThemeDark);
		}
		if (mTogLi == null) {
			mTogLi = (ToggleButton) mViewPager.findViewById(R.id.iThemeLight);
		}
		if (mTogBl == null) {
			mTogBl = (ToggleButton) mViewPager.findViewById(R.id.iThemeBlue);
		}
		if (mTogWh == null) {
			mTogWh = (ToggleButton) mViewPager.findViewById(R.id.iThemeWhite);
		}
		if (mTogRd == null) {
			mTogRd = (ToggleButton) mViewPager.findViewById(R.id.iThemeRed);
		}

		if (mTogDk.getId() != vId) {
			mTogDk.setChecked(false);
		}
		if (mTogLi.getId() != vId) {
			mTogLi.setChecked(false);
		}
		if (mTogBl.getId() != vId) {
			mTogBl.setChecked(false);
		}
		if (mTogWh.getId() != vId) {
			mTogWh.setChecked(false);
		}
		if (mTogRd.getId() != vId) {
			mTogRd.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Three kinds of ids: theme buttons save a theme code and reload, shortcut buttons launch
		// screens, and quick toggles change device settings from their checked state.
		switch (v.getId()) {

		case R.id.iThemeLight:
			// Codes used here: Light 1, Dark 2, White 5, Blue 3, Red 4. They must agree with the
			// switch in applySharedTheme.
			mSetPrefInt(PREF_THEME_RESID_ID, 1);
			mTogle(v.getId());
			// reload saves the page and restarts the activity, so onCreate runs applySharedTheme
			// again with the new code.
			reload();
			break;
		case R.id.iThemeDark:
			mSetPrefInt(PREF_THEME_RESID_ID, 2);
			mTogle(v.getId());
			reload();
			break;
		case R.id.iThemeWhite:
			mSetPrefInt(PREF_THEME_RESID_ID, 5);
			mTogle(v.getId());
			reload();
			break;
		case R.id.iThemeBlue:
			mSetPrefInt(PREF_THEME_RESID_ID, 3);
			mTogle(v.getId());
			reload();
			break;
		case R.id.iThemeRed:
			mSetPrefInt(PREF_THEME_RESID_ID, 4);
			mTogle(v.getId());
			reload();
			break;
		case R.id.iBtnMarket:

			Intent mMarketint = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.priredor.easypanel"));

			// NO_HISTORY keeps the store page off the back stack once the user leaves it;
			// CLEAR_WHEN_TASK_RESET drops it when the task is reset.
			mMarketint.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			mRunIntent(mMarketint);
			break;
		case R.id.iBtnBrightness:
			// Custom actions for this app's own control screens; when nothing resolves the action,
			// the user gets the not-available toast.
			mRunIntent("com.priredor.easypanel.DISPLAY_CONTROL");
			break;
		case R.id.iBtnScrTime:
			mRunIntent("com.priredor.easypanel.SCREEN_TIMEOUT_CONTROL");
			break;
		case R.id.iBtnDisplaySetting:
			mRunIntent(Settings.ACTION_DISPLAY_SETTINGS);
			break;

		case R.id.iBtnLocale:
			mRunIntent(Settings.ACTION_LOCALE_SETTINGS);
			break;
		case R.id.iBtnDateSetting:
			mRunIntent(Settings.ACTION_DATE_SETTINGS);
			break;
		case R.id.iBtnInput:
			mRunIntent(Settings.ACTION_INPUT_METHOD_SETTINGS);
			break;
		case R.id.iBtnApp:
			mRunIntent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			break;
		case R.id.iBtnAppSetting:
			mRunIntent(Settings.ACTION_APPLICATION_SETTINGS);
			break;
		case R.id.iBtnAppDev:
			// setComponent makes the intent explicit, so it is resolved by package and class name
			// and not by the action it was built with.
			Intent mIdevapp = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);

			ComponentName cIdevName = new ComponentName("com.android.settings",
					"com.android.settings.DevelopmentSettings");

			mIdevapp.setComponent(cIdevName);
			mRunIntent(mIdevapp);

			break;
		case R.id.iBtnStorage:
			mRunIntent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);

			break;
		case R.id.iBtnPrivacy:
			mRunIntent(Settings.ACTION_PRIVACY_SETTINGS);

			break;
		case R.id.iBtnBateryStat:
			// Explicit launch of the settings package's power usage screen, started in a new task.
			Intent mBatintent = new Intent(Intent.ACTION_MAIN, null);
			mBatintent.addCategory(Intent.CATEGORY_LAUNCHER);

			final ComponentName cn = new ComponentName("com.android.settings",
					"com.android.settings.fuelgauge.PowerUsageSummary");
			mBatintent.setComponent(cn);
			mBatintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mRunIntent(mBatintent);
			break;
		case R.id.iBtnWifi:
			mRunIntent(Settings.ACTION_WIFI_SETTINGS);
			break;
		case R.id.iBtnWifiAdv:
			mRunIntent(Settings.ACTION_WIFI_IP_SETTINGS);
			break;
		case R.id.iBtnBluetooth:
			mRunIntent(Settings.ACTION_BLUETOOTH_SETTINGS);
			break;
		case R.id.iBtnGps:
			mRunIntent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			break;
		case R.id.iBtnDroaming:
			// Also explicit: the phone package's settings screen, launched with the roaming
			// action.
			Intent mIdata = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);

			ComponentName cName = new ComponentName("com.android.phone",
					"com.android.phone.Settings");

			mIdata.setComponent(cName);
			mRunIntent(mIdata);
			break;
		case R.id.iBtnAirplane:
			mRunIntent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			break;
		case R.id.iBtnOperator:
			Intent mIcarrier = new Intent(
					Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
			ComponentName mNamec = new ComponentName("com.android.phone",
					"com.android.phone.NetworkSetting");
			mIcarrier.setComponent(mNamec);
			mRunIntent(mIcarrier);
			break;
		case R.id.iBtnApn:
			mRunIntent(Settings.ACTION_APN_SETTINGS);
			break;
		case R.id.iBtnSync:
			mRunIntent(Settings.ACTION_SYNC_SETTINGS);
			break;
		case R.id.iBtnWireless:
			mRunIntent(Settings.ACTION_WIRELESS_SETTINGS);
			break;

		case R.id.iQuickWifi:
			// A ToggleButton flips its checked state before the click listener runs, so isChecked
			// here is the state the user just asked for.
			if (mWifi != null) {
				if (mQkWifi.isChecked()) {
					mWifi.setWifiEnabled(true);
				} else {
					mWifi.setWifiEnabled(false);
				}
			}
			break;

		case R.id.iQuickBluet:
			// Both calls return at once; the adapter changes state afterwards.
			if (mBluetooth != null) {
				if (mQkBluet.isChecked())
					mBluetooth.enable();
				else
					mBluetooth.disable();
			}
			break;
		case R.id.iQuickSound:
			// Fetches the audio manager again if the shared static one is still null.
			if (VolControl.mAudio == null)
				VolControl.mAudio = (AudioManager) getApplicationContext()
						.getSystemService(Context.AUDIO_SERVICE);
			// The ringer mode comes from both toggles: sound on gives normal; sound off with
			// vibrate on gives vibrate; both off gives silent.
			if (mQkSound.isChecked()) {
				VolControl.mAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			} else if (mQkVibrate.isChecked()) {
				VolControl.mAudio
						.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				VolControl.mAudio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}

			break;
		case R.id.iQuickVibrate:
			if (VolControl.mAudio == null)
				VolControl.mAudio = (AudioManager) getApplicationContext()
						.getSystemService(Context.AUDIO_SERVICE);
			// With sound on, the vibrate toggle only sets whether the ringer vibrates. With sound
			// off it picks the ringer mode: vibrate when checked, silent when not.
			if (mQkSound.isChecked()) {
				if (mQkVibrate.isChecked()) {
					VolControl.mAudio.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_ON);
				} else {
					VolControl.mAudio.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_OFF);
				}
			} else {
				if (mQkVibrate.isChecked()) {
					VolControl.mAudio
							.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} else {
					VolControl.mAudio
							.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
			}
			break;
		case R.id.iQuickBright:
			// Passes the brightness mode key with the automatic or manual value to
			// mUtils.mSetEnabled.
			if (mQkBright.isChecked()) {
				mUtils.mSetEnabled(mContext,
						Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} else {
				mUtils.mSetEnabled(mContext,
						Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			break;
		case R.id.iQuickAutoRot:
			// Boolean system settings are written as 1 for on and 0 for off, the same in every
			// quick toggle case below.
			if (mQkRota.isChecked()) {
				mUtils.mSetEnabled(mContext,
						Settings.System.ACCELEROMETER_ROTATION, 1);
			} else {
				mUtils.mSetEnabled(mContext,
						Settings.System.ACCELEROMETER_ROTATION, 0);
			}
			break;
		case R.id.iQuickAutoTime:
			if (mQkAutoT.isChecked()) {
				mUtils.mSetEnabled(mContext, Settings.System.AUTO_TIME, 1);
			} else {
				mUtils.mSetEnabled(mContext, Settings.System.AUTO_TIME, 0);
			}
			break;
		case R.id.iQuickStayOn:
			if (mQkStayOn.isChecked()) {

				// This setting is a bit mask of charger types. Only the USB bit is set, so the screen
				// stays on only while on USB.
				mUtils.mSetEnabled(mContext, Settings.System.STAY_ON_WHILE_PLUGGED_IN, BatteryManager.BATTERY_PLUGGED_USB);
				mUtils.mShowMes(mContext, getString(R.string.stayonmes));

			} else {
				// Writing 0 clears every charger bit, so the screen no longer stays on while
				// plugged in.
				mUtils.mSetEnabled(mContext, Settings.System.STAY_ON_WHILE_PLUGGED_IN, 0);
			}
			break;
		case R.id.iQuickSndEf:
			if (mQkSndEfect.isChecked()) {
				mUtils.mSetEnabled(mContext,
						Settings.System.SOUND_EFFECTS_ENABLED, 1);
			} else {
				mUtils.mSetEnabled(mContext,
						Settings.System.SOUND_EFFECTS_ENABLED, 0);
			}
			break;
		case R.id.iQuickHaptic:
			if (mQkHaptic.isChecked()) {
				mUtils.mSetEnabled(mContext,
						Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
			} else {
				mUtils.mSetEnabled(mContext,
						Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
			}
			break;
		case R.id.iQuickDialer:
			if (mQkDialt.isChecked()) {
				mUtils.mSetEnabled(mContext, Settings.System.DTMF_TONE_WHEN_DIALING, 1);
			} else {
				mUtils.mSetEnabled(mContext, Settings.System.DTMF_TONE_WHEN_DIALING, 0);
			}
			break;
		case R.id.iQuickCleanM:
			if (mQkCleanM.isChecked()) {
				mUtils.mSetEnabled(mContext,
						Settings.System.ALWAYS_FINISH_ACTIVITIES, 1);
			} else {
				mUtils.mSetEnabled(mContext,
						Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
			}
			break;
		case R.id.iBtntone:
			// Opens the system picker for the ringtone type with the current default preselected,
			// the silent entry hidden and the default entry shown. Request code 123 sends the
			// result to the ringtone branch of onActivityResult.
			final Intent intent = new Intent(
					RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					res.getString(R.string.tit_ring));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_RINGTONE);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
					RingtoneManager.getActualDefaultRingtoneUri(mContext,
							RingtoneManager.TYPE_RINGTONE));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			startActivityForResult(intent, 123);
			break;
		case R.id.iBtnNoti:
			// Same picker for notifications; request code 124 must match the notification branch
			// in onActivityResult.
			final Intent mIntentNoti = new Intent(
					RingtoneManager.ACTION_RINGTONE_PICKER);
			mIntentNoti
					.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, res.getString(R.string.tit_noti));
			mIntentNoti
					.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			mIntentNoti
					.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			mIntentNoti.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
					RingtoneManager.getActualDefaultRingtoneUri(mContext,
							RingtoneManager.TYPE_NOTIFICATION));
			mIntentNoti
					.putExtra(
							RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
							RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mIntentNoti.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_NOTIFICATION);
			startActivityForResult(mIntentNoti, 124);
			break;
		case R.id.iBtnAlarmTone:
			// Same picker for alarms; request code 125 must match the alarm branch in
			// onActivityResult.
			final Intent mIntentAlarmt = new Intent(
					RingtoneManager.ACTION_RINGTONE_PICKER);
			mIntentAlarmt
					.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, res.getString(R.string.tit_alarm));
			mIntentAlarmt
					.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			mIntentAlarmt
					.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			mIntentAlarmt.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
					RingtoneManager.getActualDefaultRingtoneUri(mContext,
							RingtoneManager.TYPE_ALARM));
			mIntentAlarmt.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			mIntentAlarmt.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_ALARM);
			startActivityForResult(mIntentAlarmt, 125);
			break;
		case R.id.iBtnvol:
			mRunIntent("com.priredor.easypanel.VOL_CONTROL");
			break;

		case R.id.iBtnRingM:
			mRunIntent("com.priredor.easypanel.RING_CONTROL");
			break;
		case R.id.iBtnSoundSetting:
			mRunIntent(Settings.ACTION_SOUND_SETTINGS);
			break;

		}
	}

	/**
	 * Builds an intent from the action string alone and starts it only if mUtils.isIntentAvailable
	 * reports a handler; otherwise it shows a short not-available toast.
	 */
	public void mRunIntent(String Accion) {
		Intent mIntentg = new Intent(Accion);

		if (mUtils.isIntentAvailable(mContext, mIntentg)) {
			startActivity(mIntentg);
		} else {

			Toast mToast;

			mToast = Toast.makeText(mContext, R.string.mes_nodis,
					Toast.LENGTH_SHORT);

			mToast.show();
		}

	}

	/**
	 * Overload for intents that carry a component, flags or data; when there is no handler it
	 * shows the same message through mUtils.mShowMes.
	 */
	public void mRunIntent(Intent Accion) {
		if (mUtils.isIntentAvailable(mContext, Accion)) {
			startActivity(Accion);
		} else {
			mUtils.mShowMes(mContext, getString(R.string.mes_nodis));

		}

	}

	// Stores the ringtone picked for the request that launched the picker
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent mData) {
		// Only RESULT_OK writes anything, so a cancelled picker leaves the current default sound
		// as it was. The request code picks which default (ringtone, notification or alarm) gets
		// the picked URI.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Uri uri = null;
			switch (requestCode) {
			case 123:
				uri = mData
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, uri);
				break;

			case 124:
				uri = mData
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_NOTIFICATION, uri);
				break;

			case 125:
				uri = mData
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM, uri);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sends plain text made of the message string, ": " and the link string, wrapped in a chooser
	 * titled with the share string.
	 */
	private Intent createShareIntent() {
		final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.msgtext)
				+ ": " + getText(R.string.mlink));

		return Intent
				.createChooser(sharingIntent, getText(R.string.share));
	}

	/**
	 * The hardware menu key shows the same quick action pop-up as the menu button, anchored at the
	 * action bar's actions area; all other keys go to the default handling.
	 */
	@Override public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final boolean handled;
		// The menu key opens the quick action menu
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			quickAction.show(findViewById(R.id.actionbar_actions));
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * commit writes synchronously, so the value is already stored when reload finishes the
	 * activity and onCreate reads it back.
	 */
	private void mSetPrefInt(String mPref, int mValue) {
		SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(mPref, mValue);

		editor.commit();
	}

	/**
	 * Action bar button with a list icon that opens the quick action pop-up under the tapped view.
	 */
	private class mMenuAction implements ActionBar.Action {

		public int getDrawable() {
			return R.drawable.ic_btn_list;
		}

		public void performAction(View view) {
			quickAction.show(view);
		}

	}

	/**
	 * Action bar home button that always returns the pager to page 0.
	 */
	private class mHomeAction implements ActionBar.Action {

		@Override
		public int getDrawable() {
			return R.drawable.ic_title_home_default;
		}

		@Override
		public void performAction(View view) {
			mViewPager.setCurrentItem(0);
		}

	}

	/**
	 * Arrow taps on the indicator move one page and are clamped to the valid range. With 5 pages,
	 * next on page 4 stays at min(4, 5) = 4, and previous on page 0 stays at max(0, -1) = 0. A tap
	 * on the current title does nothing.
	 */
	class OnIndicatorClickListener implements ViewPagerIndicator.OnClickListener {
		public void onCurrentClicked(View view) {
		}

		public void onNextClicked(View view) {
			mViewPager.setCurrentItem(Math.min(mPagerAdapter.getCount() - 1,
					mIndicator.getCurrentPosition() + 1));
		}

		public void onPreviousClicked(View view) {
			mViewPager
					.setCurrentItem(Math.max(0, mIndicator.getCurrentPosition() - 1));
		}
	}

	/**
	 * Takes any Context and must be called before that context inflates its content. It reads the
	 * stored code (default 1), maps codes 1 to 5 to the Light, Dark, Blue, Red and White styles,
	 * uses Light for any other code, and leaves the code in mTheme.
	 */
	public static void applySharedTheme(final Context act) {

		int themeID = 0;

		// Apply theme
		mTheme = act.getSharedPreferences(EasyPanelActivity.SHARED_PREFERENCES_NAME,
				MODE_WORLD_READABLE).getInt(
				EasyPanelActivity.PREF_THEME_RESID_ID, 1);

		switch (mTheme) {
		case 1:
			themeID = R.style.Theme_Light;
			break;
		case 2:
			themeID = R.style.Theme_Dark;
			break;
		case 3:
			themeID = R.style.Theme_Blue;
			break;
		case 4:
			themeID = R.style.Theme_Red;
			break;
		case 5:
			themeID = R.style.Theme_White;
			break;
		}

		// Fall back to the light theme for unknown values
		if (themeID == 0) {
			themeID = R.style.Theme_Light;
		}

		act.setTheme(themeID);
	}

	/**
	 * List fragment that records a page number in its arguments so the value survives re-creation.
	 */
	public static class ItemFragment extends ListFragment {
		int mPage;

		/**
		 * Each call stores the current value of the static counter as "mPage" and then increments
		 * it, so the first instance gets 0, the next 1, and so on for the life of the process.
		 */
		static ItemFragment newInstance(final String mTitle) {
			ItemFragment f = new ItemFragment();

			Bundle args = new Bundle();
			args.putInt("mPage", mPageNum);
			f.setArguments(args);
			mPageNum++;
			return f;
		}

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			try {
				// Reads the page number back from the arguments set by newInstance.
				mPage = getArguments().getInt("mPage");

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onListItemClick(final ListView l, final View v,
				final int position, final long id) {
			// A list item click only logs the item id.
			Log.i("FragmentList", "Item clicked: " + id);
		}
	}

	/**
	 * Saves the current page, then finishes and restarts the activity with its own launching
	 * intent, turning off the transition animations on both sides so the theme change looks like
	 * it happens in place.
	 */
	public void reload() {
		mSetPrefInt(PREF_LASTPAGE, mIndicator.getCurrentPosition());

		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();

		overridePendingTransition(0, 0);
		startActivity(intent);
	}

}
