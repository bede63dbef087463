package com.priredor.easypanel;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Five fixed pages. getCount, the switch in instantiateItem and getTitle must all cover positions
 * 0 to 4 together.
 */
public class CustomPageAdapter extends PagerAdapter implements ViewPagerIndicator.PageInfoProvider {
    private final Context mContext;

    public CustomPageAdapter(Context context) {
        this.mContext = context;
    }

    public int getCount() {
        return 5;
    }

    /**
     * Builds page views from the current system settings. Pages 0 and 4 store their toggles in
     * EasyPanelActivity's static fields, so those fields point at whichever copy of the page was
     * built most recently.
     */
    public Object instantiateItem(View collection, int position) {
        int mPos = position;
        RelativeLayout mLayout = new RelativeLayout(this.mContext);
        // 48 is Gravity.TOP.
        mLayout.setVerticalGravity(48);
        LayoutInflater mLi;
        RelativeLayout mLinearLayout;

		switch(mPos)
		{
			case 0:
				mLi = LayoutInflater.from(this.mContext);
				// inflate with a non-null root attaches the layout and returns the root, so
				// mLinearLayout is mLayout. That same view is added to the pager and returned as
				// the key that isViewFromObject and destroyItem depend on.
				mLinearLayout = (RelativeLayout) mLi.inflate(R.layout.quick_fragment, mLayout);
				((ViewPager) collection).addView(mLinearLayout, 0);
				EasyPanelActivity.mQkWifi = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickWifi);
				// EasyPanelActivity.mWifi must already be set before page 0 is built.
				EasyPanelActivity.mQkWifi.setChecked(EasyPanelActivity.mWifi.isWifiEnabled());
				EasyPanelActivity.mQkBluet = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickBluet);
				EasyPanelActivity.mQkSound = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickSound);
				EasyPanelActivity.mQkVibrate = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickVibrate);
				EasyPanelActivity.mQkHaptic = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickHaptic);
				EasyPanelActivity.mQkRota = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickAutoRot);
				EasyPanelActivity.mQkBright = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickBright);
				EasyPanelActivity.mQkDialt = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickDialer);
				EasyPanelActivity.mQkSndEfect = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickSndEf);
				EasyPanelActivity.mQkAutoT = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickAutoTime);
				EasyPanelActivity.mQkStayOn = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickStayOn);
				EasyPanelActivity.mQkCleanM = (ToggleButton) mLinearLayout.findViewById(R.id.iQuickCleanM);
				// With no mBluetooth the toggle is disabled and left unchecked.
				if(EasyPanelActivity.mBluetooth == null){
					EasyPanelActivity.mQkBluet.setEnabled(false);
				}else{
					EasyPanelActivity.mQkBluet.setChecked(EasyPanelActivity.mBluetooth.isEnabled());
				}

				boolean mSndf = false;
				// In silent mode both the sound and vibrate toggles stay unchecked.
				if(VolControl.mAudio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
					mSndf = true;
				}
				EasyPanelActivity.mQkSound.setChecked(mSndf);

				boolean mSndv = false;
				if(VolControl.mAudio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
					mSndv = true;
				}
				EasyPanelActivity.mQkVibrate.setChecked(mSndv);

				boolean mHap = com.priredor.easypanel.mUtils.mIsEnabled(this.mContext, "haptic_feedback_enabled");
				EasyPanelActivity.mQkHaptic.setChecked(mHap);

				boolean mRot = com.priredor.easypanel.mUtils.mIsEnabled(this.mContext, "accelerometer_rotation");
				EasyPanelActivity.mQkRota.setChecked(mRot);

				// Below API level 8 the brightness-mode toggle is disabled and is not read.
				if(android.os.Build.VERSION.SDK_INT >= 8){
					boolean mBright = com.priredor.easypanel.mUtils.mIsEnabled(this.mContext, Settings.System.SCREEN_BRIGHTNESS_MODE);
					EasyPanelActivity.mQkBright.setChecked(mBright);
				}else{
					EasyPanelActivity.mQkBright.setEnabled(false);
				}

				boolean mDtone = com.priredor.easypanel.mUtils.mIsEnabled(this.mContext, Settings.System.DTMF_TONE_WHEN_DIALING);
				EasyPanelActivity.mQkDialt.setChecked(mDtone);

				boolean mSoundEf = com.priredor.easypanel.mUtils.mIsEnabled(this.mContext, Settings.System.SOUND_EFFECTS_ENABLED);
				EasyPanelActivity.mQkSndEfect.setChecked(mSoundEf);

				boolean mAutoTime = com.priredor.easypanel.mUtils.mIsEnabled(this.mContext, Settings.System.AUTO_TIME);
				EasyPanelActivity.mQkAutoT.setChecked(mAutoTime);

				boolean mCleanM = com.priredor.easypanel.mUtils.mIsEnabled(this.mContext, Settings.System.ALWAYS_FINISH_ACTIVITIES);
				EasyPanelActivity.mQkCleanM.setChecked(mCleanM);

				boolean mAutocaps = com.priredor.easypanel.mUtils.mIsEnabled(this.mContext, Settings.System.STAY_ON_WHILE_PLUGGED_IN);
				EasyPanelActivity.mQkStayOn.setChecked(mAutocaps);

				break;
			case 1:
				mLi = LayoutInflater.from(this.mContext);
				mLinearLayout = (RelativeLayout) mLi.inflate(R.layout.sound_fragment, mLayout);
				((ViewPager) collection).addView(mLinearLayout, 0);
				break;
			case 2:
				mLi = LayoutInflater.from(this.mContext);
				mLinearLayout = (RelativeLayout) mLi.inflate(R.layout.net_fragment, mLayout);
				((ViewPager) collection).addView(mLinearLayout, 0);
				break;
			case 3:
				mLi = LayoutInflater.from(this.mContext);
				mLinearLayout = (RelativeLayout) mLi.inflate(R.layout.display_fragment, mLayout);
				((ViewPager) collection).addView(mLinearLayout, 0);
				break;
			case 4:
				mLi = LayoutInflater.from(this.mContext);
				mLinearLayout = (RelativeLayout) mLi.inflate(R.layout.about_fragment, mLayout);
				((ViewPager) collection).addView(mLinearLayout, 0);
			    startUpdate(mLinearLayout);
				EasyPanelActivity.mTogDk = (ToggleButton) mLinearLayout.findViewById(R.id.iThemeDark);
				EasyPanelActivity.mTogLi = (ToggleButton) mLinearLayout.findViewById(R.id.iThemeLight);
				EasyPanelActivity.mTogBl = (ToggleButton) mLinearLayout.findViewById(R.id.iThemeBlue);
				EasyPanelActivity.mTogWh = (ToggleButton) mLinearLayout.findViewById(R.id.iThemeWhite);
				EasyPanelActivity.mTogRd = (ToggleButton) mLinearLayout.findViewById(R.id.iThemeRed);
				// Themes 0 and 1 both check the light toggle. Any value outside 0 to 5 leaves
				// every theme toggle unchecked.
				switch (EasyPanelActivity.mTheme) {
					case 0:
						EasyPanelActivity.mTogLi.setChecked(true);
						break;
					case 1:
						EasyPanelActivity.mTogLi.setChecked(true);
						break;
					case 2:
						EasyPanelActivity.mTogDk.setChecked(true);
						break;
					case 3:
						EasyPanelActivity.mTogBl.setChecked(true);
						break;
					case 4:
						EasyPanelActivity.mTogRd.setChecked(true);
						break;
					case 5:
						EasyPanelActivity.mTogWh.setChecked(true);
						break;
				}
				TextView mTextVer = (TextView) mLinearLayout.findViewById(R.id.iTextVer);
				mTextVer.setText(com.priredor.easypanel.mUtils.getAppVersionName(this.mContext));
				break;
		}
        return mLayout;
    }

    /**
     * view is the RelativeLayout returned by instantiateItem.
     */
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((RelativeLayout) view);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((RelativeLayout) arg1);
    }

    public void startUpdate(View arg0) {
    }

    public void finishUpdate(View arg0) {
    }

    /**
     * No page state is kept. Every page is rebuilt from the live settings.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    // POSITION_NONE: pages are always rebuilt when the data set changes
    public int getItemPosition(Object object) {
        return -2;
    }

    /**
     * Positions outside 0 to 4 get the placeholder title "Def".
     */
    public String getTitle(int position) {
        int mPos = position;
        String mTitle = "Def";
		switch (mPos) {
			case 0:
				mTitle = this.mContext.getString(R.string.quick);
				break;
			case 1:
				mTitle = this.mContext.getString(R.string.snd);
				break;
			case 2:
				mTitle = this.mContext.getString(R.string.net);
				break;
			case 3:
				mTitle = this.mContext.getString(R.string.scr);
				break;
			case 4:
				mTitle = this.mContext.getString(R.string.about);
				break;
		}
        return mTitle;
    }
}
