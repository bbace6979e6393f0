// Stand-in for Google Mobile Ads (needs Play services): serves no ad.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
