/*
 * Robolectric tests that launch MainActivity and check that it opens the site in a WebView with
 * JavaScript on, that the back key walks the WebView history before finishing, and that the banner
 * and interstitial follow the "ShowAds" remote flag. The ad and config stubs keep static state, a
 * show counter and a published-values map. So tests compare against the counter's earlier value
 * and clear the map after use.
 */
package com.pelrera.chatgptapp

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val url = "https://chatgpt.com/"

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.web() = requireViewById<WebView>(R.id.webView)

    private fun MainActivity.banner() = requireViewById<AdView>(R.id.adView)

    private fun loadPage() = launch().apply {
        assertEquals(url, shadowOf(web()).lastLoadedUrl)
        // Reports two finished loads of the same URL to the activity's own WebViewClient; the ad
        // tests count interstitial shows only after this.
        web().run { repeat(2) { webViewClient.onPageFinished(this, url) } }
    }

    @Test
    fun launchOpensTheSite() {
        assertTrue(loadPage().web().settings.javaScriptEnabled)
    }

    @Test
    fun backGoesThroughHistoryThenFinishes() {
        val activity = launch()
        val web = shadowOf(activity.web())
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        web.setCanGoBack(true)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        web.setCanGoBack(false)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun defaultsShowBothAds() {
        val shown = InterstitialAd.shown
        val banner = loadPage().banner()
        assertNotNull(banner.request)
        assertEquals(View.VISIBLE, banner.visibility)
        // The show counter is static and shared by every test, so only the increase during this
        // launch is checked.
        assertEquals(shown + 1, InterstitialAd.shown)
    }

    @Test
    fun publishedFlagTakesEffectOnTheNextLaunch() {
        FirebaseRemoteConfig.published["ShowAds"] = "false"
        // The flag is published but not yet in effect on this launch, which still requests a
        // banner; fetchAndActivate stores it in SharedPreferences for later launches.
        assertNotNull(launch().banner().request)
        // Clearing the map shows that the next launch reads the stored activated value, and keeps
        // the flag from leaking into other tests.
        FirebaseRemoteConfig.published.clear()
        val shown = InterstitialAd.shown
        assertEquals(View.GONE, loadPage().banner().visibility)
        assertEquals(shown, InterstitialAd.shown)
    }
}
