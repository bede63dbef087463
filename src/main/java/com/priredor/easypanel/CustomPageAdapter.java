/*
 * Supplies five pages to a ViewPager and their tab titles for ViewPagerIndicator. Each page is a
 * fresh RelativeLayout with a layout resource inflated into it. The quick-settings page and the
 * about page also publish their toggle buttons into static fields of EasyPanelActivity, and set
 * each toggle's checked state from system settings, the audio ringer mode and the Bluetooth and
 * Wi-Fi state. The layout returned by instantiateItem is the page key: isViewFromObject matches it
 * by identity and destroyItem removes it from the pager. No page state is saved, and
 * getItemPosition makes every page be rebuilt when the data set changes.
 */
package com.priredor.easypanel;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class CustomPageAdapter extends PagerAdapter implements ViewPagerIndicator.PageInfoProvider {
    private final Context mContext;

    public CustomPageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The count must stay in step with the cases of instantiateItem and getTitle, which cover
     * positions 0 to 4.
     */
    public int getCount() {
        return 5;
    }

    /**
     * Builds the page for a position, adds it to the pager container at child index 0 and returns
     * the container layout as the page key. The collection argument must be the ViewPager itself,
     * because it is cast to one.
     */
    public Object instantiateItem(View collection, int position) {
        RelativeLayout mLayout = new RelativeLayout(this.mContext);
        mLayout.setVerticalGravity(Gravity.TOP);
        LayoutInflater mLi;
        RelativeLayout mPageLayout;

		switch(position)
		{
			case 0:
				mLi = LayoutInflater.from(this.mContext);
				// inflate with a non-null root attaches the layout and returns the root, so
				// mPageLayout is mLayout. That same view is added to the pager and returned as
				// the key that isViewFromObject and destroyItem depend on.
				mPageLayout = (RelativeLayout) mLi.inflate(R.layout.quick_fragment, mLayout);
				((ViewPager) collection).addView(mPageLayout, 0);
				// The toggles are stored in static fields of EasyPanelActivity. They are set only
				// once page 0 has been instantiated, and each rebuild of the page replaces them
				// with the new views.
				EasyPanelActivity.mQkWifi = (ToggleButton) mPageLayout.findViewById(R.id.iQuickWifi);
				EasyPanelActivity.mQkWifi.setChecked(EasyPanelActivity.mWifi.isWifiEnabled());
				EasyPanelActivity.mQkBluet = (ToggleButton) mPageLayout.findViewById(R.id.iQuickBluet);
				EasyPanelActivity.mQkSound = (ToggleButton) mPageLayout.findViewById(R.id.iQuickSound);
				EasyPanelActivity.mQkVibrate = (ToggleButton) mPageLayout.findViewById(R.id.iQuickVibrate);
				EasyPanelActivity.mQkHaptic = (ToggleButton) mPageLayout.findViewById(R.id.iQuickHaptic);
				EasyPanelActivity.mQkRota = (ToggleButton) mPageLayout.findViewById(R.id.iQuickAutoRot);
				EasyPanelActivity.mQkBright = (ToggleButton) mPageLayout.findViewById(R.id.iQuickBright);
				EasyPanelActivity.mQkDialt = (ToggleButton) mPageLayout.findViewById(R.id.iQuickDialer);
				EasyPanelActivity.mQkSndEfect = (ToggleButton) mPageLayout.findViewById(R.id.iQuickSndEf);
				EasyPanelActivity.mQkAutoT = (ToggleButton) mPageLayout.findViewById(R.id.iQuickAutoTime);
				EasyPanelActivity.mQkStayOn = (ToggleButton) mPageLayout.findViewById(R.id.iQuickStayOn);
				EasyPanelActivity.mQkCleanM = (ToggleButton) mPageLayout.findViewById(R.id.iQuickCleanM);
				// Without a Bluetooth adapter the toggle is disabled and keeps the state its
				// layout gives it.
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

				// Each of these system settings is read through mUtils.mIsEnabled, and the result
				// becomes the matching toggle's checked state.
				boolean mHap = mUtils.mIsEnabled(this.mContext, Settings.System.HAPTIC_FEEDBACK_ENABLED);
				EasyPanelActivity.mQkHaptic.setChecked(mHap);

				boolean mRot = mUtils.mIsEnabled(this.mContext, Settings.System.ACCELEROMETER_ROTATION);
				EasyPanelActivity.mQkRota.setChecked(mRot);

				// Brightness mode is read only on Froyo and later; on older versions the toggle is
				// disabled instead.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
					boolean mBright = mUtils.mIsEnabled(this.mContext, Settings.System.SCREEN_BRIGHTNESS_MODE);
					EasyPanelActivity.mQkBright.setChecked(mBright);
				}else{
					EasyPanelActivity.mQkBright.setEnabled(false);
				}

				boolean mDtone = mUtils.mIsEnabled(this.mContext, Settings.System.DTMF_TONE_WHEN_DIALING);
				EasyPanelActivity.mQkDialt.setChecked(mDtone);

				boolean mSoundEf = mUtils.mIsEnabled(this.mContext, Settings.System.SOUND_EFFECTS_ENABLED);
				EasyPanelActivity.mQkSndEfect.setChecked(mSoundEf);

				boolean mAutoTime = mUtils.mIsEnabled(this.mContext, Settings.System.AUTO_TIME);
				EasyPanelActivity.mQkAutoT.setChecked(mAutoTime);

				boolean mCleanM = mUtils.mIsEnabled(this.mContext, Settings.System.ALWAYS_FINISH_ACTIVITIES);
				EasyPanelActivity.mQkCleanM.setChecked(mCleanM);

				boolean mStayOn = mUtils.mIsEnabled(this.mContext, Settings.System.STAY_ON_WHILE_PLUGGED_IN);
				EasyPanelActivity.mQkStayOn.setChecked(mStayOn);

				break;
			case 1:
				mLi = LayoutInflater.from(this.mContext);
				mPageLayout = (RelativeLayout) mLi.inflate(R.layout.sound_fragment, mLayout);
				((ViewPager) collection).addView(mPageLayout, 0);
				break;
			case 2:
				mLi = LayoutInflater.from(this.mContext);
				mPageLayout = (RelativeLayout) mLi.inflate(R.layout.net_fragment, mLayout);
				((ViewPager) collection).addView(mPageLayout, 0);
				break;
			case 3:
				mLi = LayoutInflater.from(this.mContext);
				mPageLayout = (RelativeLayout) mLi.inflate(R.layout.display_fragment, mLayout);
				((ViewPager) collection).addView(mPageLayout, 0);
				break;
			case 4:
				mLi = LayoutInflater.from(this.mContext);
				mPageLayout = (RelativeLayout) mLi.inflate(R.layout.about_fragment, mLayout);
				((ViewPager) collection).addView(mPageLayout, 0);
			    startUpdate(mPageLayout);
				EasyPanelActivity.mTogDk = (ToggleButton) mPageLayout.findViewById(R.id.iThemeDark);
				EasyPanelActivity.mTogLi = (ToggleButton) mPageLayout.findViewById(R.id.iThemeLight);
				EasyPanelActivity.mTogBl = (ToggleButton) mPageLayout.findViewById(R.id.iThemeBlue);
				EasyPanelActivity.mTogWh = (ToggleButton) mPageLayout.findViewById(R.id.iThemeWhite);
				EasyPanelActivity.mTogRd = (ToggleButton) mPageLayout.findViewById(R.id.iThemeRed);
				// Each theme index checks one toggle: 0 and 1 both check the light toggle, 2 dark,
				// 3 blue, 4 red and 5 white. Any other value leaves all five unchecked.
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
				// The about page shows the version name that mUtils.getAppVersionName returns for
				// this context.
				TextView mTextVer = (TextView) mPageLayout.findViewById(R.id.iTextVer);
				mTextVer.setText(mUtils.getAppVersionName(this.mContext));
				break;
		}
        // For a position outside 0 to 4 nothing is inflated or added, and the empty layout is
        // still returned.
        return mLayout;
    }

    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((RelativeLayout) view);
    }

    /**
     * Identity works here because instantiateItem returns the same layout it added to the pager.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void startUpdate(View container) {
    }

    public void finishUpdate(View container) {
    }

    /**
     * Returning null means no page state is kept, and restoreState ignores whatever it is given.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    // Pages are always rebuilt when the data set changes
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Falls back to "Def" for any position outside 0 to 4, for example getTitle(5).
     */
    public String getTitle(int position) {
        String mTitle = "Def";
		switch (position) {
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
