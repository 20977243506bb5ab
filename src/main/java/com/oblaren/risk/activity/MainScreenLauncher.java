/*
 * Callback for returning to the main screen and for showing an ad.
 */
package com.oblaren.risk.activity;

public interface MainScreenLauncher {
	public void mainScreen();
	public void showGoogleAd();
}
