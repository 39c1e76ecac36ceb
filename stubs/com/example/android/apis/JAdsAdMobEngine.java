// Stand-in for the maker's AdMob engine (com.example.android.apis, served by no registry): ad
// services are not rebuilt, so no unit is asked for and it acts as JAdsEngine.
package com.example.android.apis;

import android.app.Activity;

public class JAdsAdMobEngine extends JAdsEngine
{
	public JAdsAdMobEngine(Activity inActivity, boolean inIsEnable, String inAppKey, String inBannerKey, String inInterstitialKey, String[] inTestDevice)
	{
	}
}
