// Stand-in for the maker's ad engine (com.example.android.apis, served by no registry): ad
// services are not rebuilt, so its calls show nothing and only keep their state.
package com.example.android.apis;

import android.widget.LinearLayout;

public class JAdsEngine
{
	protected LinearLayout	_mBanner = null;
	protected boolean		_mIsBannerShow = false;
	protected boolean		_mIsInterstitialLoad = false;
	protected boolean		_mIsDestroy = false;

	public void BCreate(LinearLayout inLayout, String inSize, int inW, int inH, int inNextTime)
	{
		_mBanner = inLayout;
	}

	public void BShow(boolean inIsShow)
	{
		_mIsBannerShow = inIsShow;
	}

	public void ILoad()
	{
		_mIsInterstitialLoad = true;
	}

	/** Shows no interstitial; a loaded one is used up. */
	public void IShow(int inCount, int inDelay)
	{
		_mIsInterstitialLoad = false;
	}

	public void OnDestroy()
	{
		_mBanner = null;
		_mIsBannerShow = false;
		_mIsInterstitialLoad = false;
		_mIsDestroy = true;
	}
}
