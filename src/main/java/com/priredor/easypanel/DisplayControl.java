/*
 * Dialog-style activity that previews and saves screen brightness. On creation it reads the system
 * brightness mode and level, shows the level on a seek bar and the mode on an auto checkbox.
 * Moving the bar changes only this window's brightness. Ok writes the mode back to system
 * settings, and also the level when the mode is manual; Cancel closes without writing anything.
 */
package com.priredor.easypanel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

public class DisplayControl extends Activity {
    public static final String TYPE = "TYPE";
    CheckBox mChkAuto;
    /**
     * Window brightness as a fraction from 0 to 1, shared by the seek bar listener and the Ok
     * handler.
     */
    float mBackLightValue = 0.5f;
     int mScrMode;
     int mSysBackLightValue;
     /**
      * Stays false until the seek bar has been set from the stored level, so that the first
      * setProgress call does not change the window brightness.
      */
     boolean mStart = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyPanelActivity.applySharedTheme(this);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String mTitle = "Display Control";
        setContentView(R.layout.display_res);
        setTitle(mTitle);
        SeekBar mBackLightControl = (SeekBar) findViewById(R.id.iSeekBright);
        Button mBtnDisOk = (Button) findViewById(R.id.iBtnDisok);
        Button mBtnDisCancel = (Button) findViewById(R.id.iBtnDisCancel);
        this.mChkAuto = (CheckBox) findViewById(R.id.iChkAuto);
        // If either read throws, the field keeps 0; for the mode this leaves the checkbox
        // unchecked, since 0 is not the automatic mode.
        try {
            this.mScrMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
        }
        if (this.mScrMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            this.mChkAuto.setChecked(true);
        } else {
            this.mChkAuto.setChecked(false);
        }
        try {
            this.mSysBackLightValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e2) {
            e2.printStackTrace();
        }
        // The system level runs from 0 to 255 and the bar from 0 to 100. A stored 128 gives 128 /
        // 255 ≈ 0.502 and a progress of 50.
        this.mBackLightValue = this.mSysBackLightValue / 255.0f;
        mBackLightControl.setProgress((int) (this.mBackLightValue * 100.0f));
        this.mStart = true;
        this.mChkAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        mBackLightControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (DisplayControl.this.mStart) {
                    // Progress is clamped to at least 3, so a progress of 1 gives a window
                    // brightness of 0.03.
                    int num = progress;
                    // keep the screen from going fully dark
                    if (num < 3) {
                        num = 3;
                    }
                    DisplayControl.this.mBackLightValue = num / 100.0f;
                    WindowManager.LayoutParams lp = DisplayControl.this.getWindow().getAttributes();
                    lp.screenBrightness = DisplayControl.this.mBackLightValue;
                    DisplayControl.this.getWindow().setAttributes(lp);
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Touching the bar turns off the auto checkbox, so saving after a drag stores manual
            // mode with the chosen level.
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (DisplayControl.this.mChkAuto.isChecked()) {
                    DisplayControl.this.mChkAuto.setChecked(false);
                }
            }
        });
        mBtnDisCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DisplayControl.this.finish();
            }
        });
        mBtnDisOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Converts back to the 0 to 255 range: progress 50 gives 0.5 * 255 = 127.5, which
                // is truncated to 127.
                DisplayControl.this.mSysBackLightValue = (int) (DisplayControl.this.mBackLightValue * 255.0f);
                if (DisplayControl.this.mStart) {
                    // In automatic mode only the mode is written, and the stored level is left as
                    // it was.
                    if (DisplayControl.this.mChkAuto.isChecked()) {
                        Settings.System.putInt(DisplayControl.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    } else {
                        Settings.System.putInt(DisplayControl.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System.putInt(DisplayControl.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, DisplayControl.this.mSysBackLightValue);
                    }
                }
                // The task cancels itself on its first run, one second after Ok, so it calls
                // finish only once. The activity is also finished right after the task is
                // scheduled.
                new Timer().schedule(new TimerTask() {
                    public void run() {
                        cancel();
                        DisplayControl.this.finish();
                    }
                }, 1000, 5000);
                DisplayControl.this.finish();
            }
        });
    }
}
