/*
 * Dialog-style activity for choosing the ringer mode: ring only, ring and vibrate, vibrate only or
 * silent. It captures the current ringer mode and ringer vibrate setting and checks the matching
 * radio button. Each choice is applied to the AudioManager as soon as its button is checked. Ok
 * just closes, and Cancel restores the captured pair. The static fixRingMode works out a ringer
 * mode from a ring volume and the vibrate setting.
 */
package com.priredor.easypanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class RingControl extends Activity {
    /**
     * One click listener serves both Ok and Cancel and tells them apart by view id.
     */
    private View.OnClickListener mOnclick;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyPanelActivity.applySharedTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String mTitle = "Ring Mode Control";
        setContentView(R.layout.ring_res);
        setTitle(mTitle);
        setupButtons((AudioManager) getSystemService(Context.AUDIO_SERVICE));
    }

    private void setupButtons(final AudioManager audio) {
        // Both values are captured once as final locals, so Cancel can restore them after any
        // number of changes.
        final int mRingmode = audio.getRingerMode();
        // The ringer's vibrate setting: off, on, or only when silent.
        final int mVibratemode = audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        RadioButton mRingOnly = (RadioButton) findViewById(R.id.iRing_only);
        RadioButton ringVibrate = (RadioButton) findViewById(R.id.ring_vibrate);
        RadioButton vibrateOnly = (RadioButton) findViewById(R.id.vibrate_only);
        RadioButton silent = (RadioButton) findViewById(R.id.silent);
		// A ringer mode not listed here leaves every button unchecked.
		switch (mRingmode) {
			case AudioManager.RINGER_MODE_SILENT:
				silent.setChecked(true);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				vibrateOnly.setChecked(true);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				// Normal mode with vibrate off or only when silent shows as ring only.
				if (mVibratemode == AudioManager.VIBRATE_SETTING_ON) {
					ringVibrate.setChecked(true);
				} else {
					mRingOnly.setChecked(true);
				}
		}
		// Listeners are attached only after the initial button is checked, so showing the current
		// mode does not write it back. Only a check applies a mode; the uncheck event of the
		// previously chosen button is ignored.
		mRingOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
				}
			}
		});
        ringVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                }
            }
        });
        // Vibrate only and silent change the ringer mode but leave the vibrate setting as it is.
        vibrateOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
            }
        });
        silent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            }
        });
        Button mBtnRingCa = (Button) findViewById(R.id.iBtnRingrCancel);
        Button mBtnRingOk = (Button) findViewById(R.id.iBtnRingok);

		// Ok keeps whatever the radio buttons have already applied, because each choice took
		// effect when it was checked.
		mOnclick = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.iBtnRingok:
						RingControl.this.finish();
						break;
					case R.id.iBtnRingrCancel:
						// restore the modes that were active when the dialog opened
						audio.setRingerMode(mRingmode);
						audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, mVibratemode);
						RingControl.this.finish();
						break;
					default:
						break;
				}
			}
		};
        mBtnRingOk.setOnClickListener(this.mOnclick);
        mBtnRingCa.setOnClickListener(this.mOnclick);
    }

    /**
     * Passes the current ring stream volume as the volume argument.
     */
    public static void fixRingMode(AudioManager audio) {
        fixRingMode(audio, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    /**
     * A volume of zero picks vibrate mode unless ringer vibrate is off, and silent mode when it is
     * off; any positive volume picks normal mode. For example, volume 0 with vibrate set to only
     * when silent gives vibrate mode. A negative volume matches no branch and changes nothing.
     */
    public static void fixRingMode(AudioManager audio, int vol) {
        int vibrate = audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if (vol == 0 && vibrate != AudioManager.VIBRATE_SETTING_OFF) {
            audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (vol == 0 && vibrate == AudioManager.VIBRATE_SETTING_OFF) {
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else if (vol > 0) {
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }
}
