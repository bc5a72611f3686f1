/*
 * Shows a single WebView that opens a URL read from Firebase Remote Config, with optional banner
 * and interstitial ads. onCreate reads the ad flags and starts Mobile Ads. When Mobile Ads is
 * ready, initInterstitial runs, and it calls loadChatGptUrl once the interstitial has loaded,
 * failed or been skipped. loadChatGptUrl sets up the banner and the WebView, and the page-finished
 * callback shows any loaded interstitial one time. The back key steps back through the WebView
 * history before it closes the activity.
 */
package com.pelrera.chatgptapp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class MainActivity : AppCompatActivity() {

    /**
     * Holds an interstitial that finished loading; it is cleared after the first page finish, so
     * later page loads never show it again.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var mAdView: AdView? = null
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private var myWebView: WebView? = null

    /**
     * Each ad kind appears only when ShowAds and that kind's own flag are both true.
     */
    private var showAds: Boolean = false
    private var showInterstitialAds: Boolean = false
    private var showBannerAds: Boolean = false

    private val TAG = "MainActivity_TAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        myWebView = findViewById(R.id.webView)
        mAdView = findViewById(R.id.adView)

        remoteConfig = Firebase.remoteConfig
        // A fetched config is reused for 30 seconds before another network fetch is allowed.
        val configSettings = remoteConfigSettings { minimumFetchIntervalInSeconds = 30 }
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // These reads run before fetchAndActivate below completes, so they see the defaults or
        // values activated in an earlier launch.
        showAds = remoteConfig.getBoolean("ShowAds")
        showInterstitialAds = remoteConfig.getBoolean("ShowInterstitialAds")
        showBannerAds = remoteConfig.getBoolean("ShowBannerAds")

        // The page load is chained to this callback, so the WebView stays empty until Mobile Ads
        // initialization reports back.
        MobileAds.initialize(this) {
            initInterstitial()
        }

        remoteConfig.fetchAndActivate().addOnCompleteListener(this) {
            // Do nothing
        }
    }

    @SuppressLint("VisibleForTests")
    private fun initInterstitial() {
        if (showAds and showInterstitialAds) {
            val adRequest = AdRequest.Builder().build()

            // Both callbacks call loadChatGptUrl, so the page opens whether the interstitial loads
            // or fails.
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    loadChatGptUrl()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    loadChatGptUrl()
                }
            })
        } else {
            loadChatGptUrl()
        }
    }

    private fun initBannerAd() {
        if (showAds and showBannerAds) {
            val adRequest = AdRequest.Builder().build()
            mAdView?.loadAd(adRequest)
        } else {
            mAdView?.visibility = View.GONE
        }
    }

    private fun loadChatGptUrl() {
        initBannerAd()

        val chatGptBaseUrl = remoteConfig.getString("ChatGPTBaseUrl")

        myWebView?.webViewClient = WebViewClient()

        myWebView?.settings?.javaScriptEnabled = true
        // Drop the WebView marker so the page sees a regular browser user agent
        myWebView?.settings?.userAgentString = myWebView?.settings?.userAgentString?.replace("; wv", "") ?: ""

        myWebView?.loadUrl(chatGptBaseUrl)

        // loadUrl returns before the page loads, so this client replaces the plain one above and
        // receives the finish callback.
        myWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Writes cookies to persistent storage so the site's session survives an app
                // restart.
                CookieManager.getInstance().flush()
                mInterstitialAd?.show(this@MainActivity)
                mInterstitialAd = null
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (myWebView?.canGoBack() == true) {
                        myWebView?.goBack()
                    } else {
                        finish()
                    }

                    // Returning true consumes the back press, so the default handler does not also
                    // close the activity.
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }
}
