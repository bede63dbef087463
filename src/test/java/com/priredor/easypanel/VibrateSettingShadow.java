/*
 * Keeps each vibrate setting that setVibrateSetting stores for an AudioManager and returns it from
 * getVibrateSetting, so code under Robolectric reads back what it wrote; a type that was never set
 * reads as VIBRATE_SETTING_OFF.
 */
package com.priredor.easypanel;

import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Robolectric's AudioManager keeps no vibrate setting; this one keeps it per vibrate type.
 */
@Implements(AudioManager.class)
public class VibrateSettingShadow extends ShadowAudioManager {
	/**
	 * Keyed by vibrate type, with the last write winning; each shadowed manager has its own map.
	 */
	private final Map<Integer, Integer> mVibrate = new HashMap<>();

	@Implementation
	protected int getVibrateSetting(int vibrateType) {
		Integer setting = mVibrate.get(vibrateType);
		return setting == null ? AudioManager.VIBRATE_SETTING_OFF : setting;
	}

	@Implementation
	protected void setVibrateSetting(int vibrateType, int vibrateSetting) {
		mVibrate.put(vibrateType, vibrateSetting);
	}
}
