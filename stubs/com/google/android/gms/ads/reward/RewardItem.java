// Stand-in for Google Mobile Ads, which no registry here serves: the reward a watched video grants.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
