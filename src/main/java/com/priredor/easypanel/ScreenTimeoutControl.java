/*
 * Dialog-style activity for picking the screen-off timeout from seven presets between ten seconds
 * and ten minutes. It reads the current timeout and checks the matching radio button. Each newly
 * checked preset is recorded in a field, and Ok writes that field to the system setting; Cancel
 * closes without writing.
 */
package com.priredor.easypanel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class ScreenTimeoutControl extends Activity {
    private CompoundButton.OnCheckedChangeListener mOnChecked;
    /**
     * Timeout in milliseconds. It starts as the stored value and is replaced by whichever preset
     * was checked most recently.
     */
    int mScrTimeout;
     boolean mStart = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyPanelActivity.applySharedTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String mTitle = "Screen timeout Control";
        setContentView(R.layout.displayt_res);
        setTitle(mTitle);
        Button mBtnDisOk = (Button) findViewById(R.id.iBtnScrtok);
        Button mBtnDisCancel = (Button) findViewById(R.id.iBtnScrtCancel);
        RadioButton mScrt10s = (RadioButton) findViewById(R.id.iScrt10s);
        RadioButton mScrt15s = (RadioButton) findViewById(R.id.iScrt15s);
        RadioButton mScrt30s = (RadioButton) findViewById(R.id.iScrt30s);
        RadioButton mScrt1m = (RadioButton) findViewById(R.id.iScrt1m);
        RadioButton mScrt2m = (RadioButton) findViewById(R.id.iScrt2m);
        RadioButton mScrt5m = (RadioButton) findViewById(R.id.iScrt5m);
        RadioButton mScrt10m = (RadioButton) findViewById(R.id.iScrt10m);
        // If the read throws, the field stays 0 and no preset is checked.
        try {
            this.mScrTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
        }
		// Only the seven exact preset values check a button. Any other stored value, such as
		// 45000, leaves all of them unchecked and stays in the field, so pressing Ok without a
		// choice writes it back unchanged.
		switch (this.mScrTimeout) {
			case 10000:
				mScrt10s.setChecked(true);
				break;
			case 15000:
				mScrt15s.setChecked(true);
				break;
			case 30000:
				mScrt30s.setChecked(true);
				break;
			case 60000:
				mScrt1m.setChecked(true);
				break;
			case 120000:
				mScrt2m.setChecked(true);
				break;
			case 300000:
				mScrt5m.setChecked(true);
				break;
			case 600000:
				mScrt10m.setChecked(true);
				break;
		}
        // Only check events update the value, so unchecking a preset leaves the field on the last
        // one checked. Each button id maps to its milliseconds; for example, the 2 minute button
        // gives 2 * 60000 = 120000.
        this.mOnChecked = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
					switch (button.getId()) {
						case R.id.iScrt10s:
							ScreenTimeoutControl.this.mScrTimeout = 10000;
							break;
						case R.id.iScrt15s:
							ScreenTimeoutControl.this.mScrTimeout = 15000;
							break;
						case R.id.iScrt30s:
							ScreenTimeoutControl.this.mScrTimeout = 30000;
							break;
						case R.id.iScrt1m:
							ScreenTimeoutControl.this.mScrTimeout = 60000;
							break;
						case R.id.iScrt2m:
							ScreenTimeoutControl.this.mScrTimeout = 120000;
							break;
						case R.id.iScrt5m:
							ScreenTimeoutControl.this.mScrTimeout = 300000;
							break;
						case R.id.iScrt10m:
							ScreenTimeoutControl.this.mScrTimeout = 600000;
							break;
					}
                }
            }
        };
        mBtnDisCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScreenTimeoutControl.this.finish();
            }
        });
        mBtnDisOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Settings.System.putInt(ScreenTimeoutControl.this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ScreenTimeoutControl.this.mScrTimeout);
                ScreenTimeoutControl.this.finish();
            }
        });
        // The shared listener is attached after the initial check, so the stored value is not
        // touched while the dialog is being set up.
        mScrt10s.setOnCheckedChangeListener(this.mOnChecked);
        mScrt15s.setOnCheckedChangeListener(this.mOnChecked);
        mScrt30s.setOnCheckedChangeListener(this.mOnChecked);
        mScrt1m.setOnCheckedChangeListener(this.mOnChecked);
        mScrt2m.setOnCheckedChangeListener(this.mOnChecked);
        mScrt5m.setOnCheckedChangeListener(this.mOnChecked);
        mScrt10m.setOnCheckedChangeListener(this.mOnChecked);
    }
}
