// Stand-in for the Google Mobile Ads SDK: no network, no drawing, no start-up to wait for.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var request: AdRequest? = null

    fun loadAd(request: AdRequest) {
        this.request = request
    }
}

object MobileAds {
    /**
     * Listener runs at once; the SDK calls back later.
     */
    fun initialize(context: Context, listener: () -> Unit) = listener()
}
