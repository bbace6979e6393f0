/*
 * Application subclass that exists before any activity. onCreate stores this object as the static
 * instance returned by the(), builds the single ChatManager, and sets up the interstitial ad,
 * which it loads at once. It also gets the rewarded-video ad object, which stays unloaded until
 * load_video is called. Screens reach all of these through the() rather than creating their own.
 */
package com.cyverel.io.agora.rtmtutorial;

import android.app.Application;

import com.cyverel.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Holds the one ChatManager and the ads that the screens share.
 */
public class AGApplication extends Application {

    /**
     * Set in onCreate; the() returns null before that.
     */
    private static AGApplication sInstance;

    public ChatManager mChatManager;

    public InterstitialAd mInterstitialAd;

    public RewardedVideoAd mRewardedVideoAd;

    public static AGApplication the() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        mChatManager = new ChatManager(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        load_ads();

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
    }

    public ChatManager getChatManager() {
        return mChatManager;
    }

    // Loads the next interstitial, after the last one was shown.
    public void load_ads() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public RewardedVideoAd getRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    /**
     * Loads with the rewarded ad unit id from resources; load results go to whatever listener is
     * set on mRewardedVideoAd.
     */
    public void load_video() {
        mRewardedVideoAd.loadAd(getString(R.string.rewarded), new AdRequest.Builder().build());
    }
}
