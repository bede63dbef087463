/*
 * Robolectric tests that open the volume, ring, brightness and screen-timeout dialogs from their
 * intent actions, operate their views and then check AudioManager and Settings.System. Before each
 * test, the class's AudioManager is put into the static VolControl.mAudio and the ringer is reset
 * to normal, so every test starts from the same audio state. Most tests follow the same pattern:
 * cancel leaves a value as it was, and OK writes the choice.
 */
package com.priredor.easypanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VibrateSettingShadow.class)
public class DialogsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private Activity dialog;

	/**
	 * Runs before every test, so a ringer mode left over from one test cannot leak into the next.
	 */
	@Before
	public void shareTheAudioManager() {
		// EasyPanelActivity hands its AudioManager to the dialogs through this static
		VolControl.mAudio = audio;
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	private void open(Class<? extends Activity> type, String action) {
		// setup runs the activity through creation to a resumed, visible state, so its views exist
		// and are wired before the test touches them.
		dialog = Robolectric.buildActivity(type, new Intent(action)).setup().get();
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
	}

	private boolean checked(int id) {
		return ((CompoundButton) dialog.findViewById(id)).isChecked();
	}

	private int setting(String name) {
		// The -1 default tells an unset value apart from a stored 0.
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	private void putSetting(String name, int value) {
		Settings.System.putInt(app.getContentResolver(), name, value);
	}

	private int vibrate(AudioManager manager) {
		return manager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
	}

	@Test
	public void volumeBarsShowAndSetEachStream() {
		// Paired by index with streams, so bar i must show and set stream i.
		int[] bars = { R.id.volume_sys, R.id.volume_music, R.id.volume_call, R.id.volume_ring, R.id.volume_notif,
				R.id.volume_alarm };
		int[] streams = { AudioManager.STREAM_SYSTEM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL,
				AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM };
		for (int i = 0; i < streams.length; i++) {
			// Gives each stream a different volume, 1 for system up to 6 for alarm, so a bar bound
			// to the wrong stream would show the wrong progress. Flag 0 shows no system UI.
			audio.setStreamVolume(streams[i], i + 1, 0);
		}
		open(VolControl.class, "com.priredor.easypanel.VOL_CONTROL");
		for (int i = 0; i < bars.length; i++) {
			SeekBar bar = (SeekBar) dialog.findViewById(bars[i]);
			assertEquals(audio.getStreamMaxVolume(streams[i]), bar.getMax());
			assertEquals(i + 1, bar.getProgress());
			// Moving a bar writes the stream volume at once, with no OK needed.
			bar.setProgress(0);
			assertEquals(0, audio.getStreamVolume(streams[i]));
		}
		// no TYPE: OK only closes
		click(R.id.iBtnVolok);
		assertTrue(dialog.isFinishing());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void volumeOkWithTheRingStreamFixesTheRingMode() {
		Intent intent = new Intent("com.priredor.easypanel.VOL_CONTROL").putExtra(VolControl.TYPE,
				AudioManager.STREAM_RING);
		dialog = Robolectric.buildActivity(VolControl.class, intent).setup().get();
		((SeekBar) dialog.findViewById(R.id.volume_ring)).setProgress(0);
		click(R.id.iBtnVolrCancel);
		assertTrue(dialog.isFinishing());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// The bar is not touched again here, so silent mode after OK comes from the ring volume of
		// 0 set in the first dialog, which cancel did not undo.
		dialog = Robolectric.buildActivity(VolControl.class, intent).setup().get();
		click(R.id.iBtnVolok);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	@Test
	public void fixRingModeFollowsVolumeAndVibrate() {
		// Volume 0 with vibrate off gives silent. With vibrate set to only-in-silent, volume 0
		// gives vibrate, -1 is treated the same way, and volume 1 gives normal.
		RingControl.fixRingMode(audio, 0);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
		RingControl.fixRingMode(audio, 0);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		RingControl.fixRingMode(audio, -1);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		RingControl.fixRingMode(audio, 1);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	/**
	 * Mode and vibrate are set on the activity's own manager after build but before setup, so the
	 * dialog reads them while it is created.
	 */
	private AudioManager openRing(int mode, int vibrate) {
		ActivityController<RingControl> controller = Robolectric.buildActivity(RingControl.class,
				new Intent("com.priredor.easypanel.RING_CONTROL"));
		AudioManager manager = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
		manager.setRingerMode(mode);
		manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrate);
		dialog = controller.setup().get();
		return manager;
	}

	@Test
	public void ringDialogOpensOnTheCurrentMode() {
		// Each mode and vibrate pair should check exactly one radio: normal with vibrate off gives
		// ring only, and normal with vibrate on gives ring and vibrate.
		openRing(AudioManager.RINGER_MODE_NORMAL, AudioManager.VIBRATE_SETTING_OFF);
		assertTrue(checked(R.id.iRing_only));
		openRing(AudioManager.RINGER_MODE_NORMAL, AudioManager.VIBRATE_SETTING_ON);
		assertTrue(checked(R.id.ring_vibrate));
		openRing(AudioManager.RINGER_MODE_VIBRATE, AudioManager.VIBRATE_SETTING_OFF);
		assertTrue(checked(R.id.vibrate_only));
		openRing(AudioManager.RINGER_MODE_SILENT, AudioManager.VIBRATE_SETTING_OFF);
		assertTrue(checked(R.id.silent));
		assertFalse(checked(R.id.iRing_only));
	}

	@Test
	public void ringDialogSetsTheModeAndCancelRestoresIt() {
		AudioManager manager = openRing(AudioManager.RINGER_MODE_NORMAL, AudioManager.VIBRATE_SETTING_ON);
		click(R.id.silent);
		assertEquals(AudioManager.RINGER_MODE_SILENT, manager.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_ON, vibrate(manager));
		click(R.id.iRing_only);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, manager.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_OFF, vibrate(manager));
		click(R.id.vibrate_only);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, manager.getRingerMode());
		click(R.id.iBtnRingrCancel);
		assertTrue(dialog.isFinishing());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, manager.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_ON, vibrate(manager));

		manager = openRing(AudioManager.RINGER_MODE_SILENT, AudioManager.VIBRATE_SETTING_OFF);
		// Ring and vibrate followed by OK leaves the ringer at normal with vibrate on.
		click(R.id.ring_vibrate);
		click(R.id.iBtnRingok);
		assertTrue(dialog.isFinishing());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, manager.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_ON, vibrate(manager));
	}

	@Test
	public void brightnessDialogPreviewsAndWritesOnOk() {
		// Starts in automatic mode, which is 1, at brightness 128.
		putSetting(Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		putSetting(Settings.System.SCREEN_BRIGHTNESS, 128);
		open(DisplayControl.class, "com.priredor.easypanel.DISPLAY_CONTROL");
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.iSeekBright);
		// 128 of 255 is about 0.502, which the bar shows as progress 50.
		assertEquals(50, bar.getProgress());
		assertTrue(checked(R.id.iChkAuto));
		bar.setProgress(2);
		// Moving the bar only previews on the window's attributes, where progress 2 shows as 0.03;
		// no setting is written until OK.
		assertEquals(0.03f, dialog.getWindow().getAttributes().screenBrightness, 0.0001f);
		click(R.id.iBtnDisCancel);
		assertTrue(dialog.isFinishing());
		assertEquals(1, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(128, setting(Settings.System.SCREEN_BRIGHTNESS));

		open(DisplayControl.class, "com.priredor.easypanel.DISPLAY_CONTROL");
		((CheckBox) dialog.findViewById(R.id.iChkAuto)).setChecked(false);
		((SeekBar) dialog.findViewById(R.id.iSeekBright)).setProgress(60);
		click(R.id.iBtnDisok);
		assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		// With auto off, OK writes mode 0 and 60% of 255 rounded down, which is 153.
		assertEquals((int) (0.6f * 255.0f), setting(Settings.System.SCREEN_BRIGHTNESS));

		open(DisplayControl.class, "com.priredor.easypanel.DISPLAY_CONTROL");
		assertFalse(checked(R.id.iChkAuto));
		((CheckBox) dialog.findViewById(R.id.iChkAuto)).setChecked(true);
		((SeekBar) dialog.findViewById(R.id.iSeekBright)).setProgress(20);
		// With auto on, only the mode is written: brightness stays at 153 even though the bar was
		// moved to 20.
		click(R.id.iBtnDisok);
		assertEquals(1, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals((int) (0.6f * 255.0f), setting(Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void timeoutDialogWritesTheChoiceOnOk() {
		// Paired by index with values, which are timeouts in milliseconds from 10 seconds to 10
		// minutes.
		int[] radios = { R.id.iScrt10s, R.id.iScrt15s, R.id.iScrt30s, R.id.iScrt1m, R.id.iScrt2m, R.id.iScrt5m,
				R.id.iScrt10m };
		int[] values = { 10000, 15000, 30000, 60000, 120000, 300000, 600000 };
		// Starts at 600000, which is the last radio, so the first round expects that radio
		// checked.
		putSetting(Settings.System.SCREEN_OFF_TIMEOUT, 600000);
		for (int i = 0; i < radios.length; i++) {
			open(ScreenTimeoutControl.class, "com.priredor.easypanel.SCREEN_TIMEOUT_CONTROL");
			// (i + 6) % 7 points to the value saved in the previous round. For i = 0 it is index
			// 6, the starting 10 minutes; for i = 3 it is index 2, the 30 seconds saved in round
			// 2.
			assertTrue(checked(radios[(i + radios.length - 1) % radios.length]));
			click(radios[i]);
			click(R.id.iBtnScrtCancel);
			assertTrue(dialog.isFinishing());
			// Cancel after clicking a new radio keeps the value saved before.
			assertEquals(values[(i + radios.length - 1) % radios.length], setting(Settings.System.SCREEN_OFF_TIMEOUT));

			open(ScreenTimeoutControl.class, "com.priredor.easypanel.SCREEN_TIMEOUT_CONTROL");
			click(radios[i]);
			click(R.id.iBtnScrtok);
			assertEquals(values[i], setting(Settings.System.SCREEN_OFF_TIMEOUT));
		}
	}
}
