package com.priredor.easypanel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Static helpers shared by the pages and dialogs.
 */
public class mUtils {

	/**
	 * Whether the Settings.System value is set. Any non-zero value reads as on (stay-on stores
	 * 2), and a missing value reads as off.
	 */
	public static boolean mIsEnabled(Context context, String name) {
		return Settings.System.getInt(context.getContentResolver(), name, 0) != 0;
	}

	public static void mSetEnabled(Context context, String name, int value) {
		Settings.System.putInt(context.getContentResolver(), name, value);
	}

	public static void mShowMes(Context context, String mes) {
		Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Whether some activity answers the intent.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * The manifest's versionName.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
