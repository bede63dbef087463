/*
 * Stand-in for the old AdMob SDK's AdRequest, an ad service that is not rebuilt here.
 */
package com.google.ads;

import android.location.Location;

public class AdRequest {
	public void setLocation(Location location) {
	}
}
