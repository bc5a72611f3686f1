// Stand-in for the Mobile Ads SDK's interstitials: every request is filled at once with a blank ad.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class InterstitialAd {
    fun show(activity: Activity) {
        shown++
    }

    companion object {
        var shown = 0

        /**
         * Fills at once, unlike the asynchronous SDK.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            callback.onAdLoaded(InterstitialAd())
    }
}

abstract class InterstitialAdLoadCallback {
    abstract fun onAdLoaded(interstitialAd: InterstitialAd)
    abstract fun onAdFailedToLoad(adError: LoadAdError)
}
