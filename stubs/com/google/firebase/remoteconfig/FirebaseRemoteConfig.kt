// Stand-in for Firebase Remote Config's client: only tests publish values; activated ones last in SharedPreferences.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser.END_DOCUMENT
import org.xmlpull.v1.XmlPullParser.START_TAG

class FirebaseRemoteConfigSettings {
    var minimumFetchIntervalInSeconds = 0L
}

class FirebaseRemoteConfig {
    private val app = ActivityThread.currentApplication()
    private val activated = app.getSharedPreferences("remote_config", android.content.Context.MODE_PRIVATE)
    private val defaults = HashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaultsAsync(resourceId: Int) {
        val xml = app.resources.getXml(resourceId)
        var key = ""
        while (xml.next() != END_DOCUMENT) if (xml.eventType == START_TAG) when (xml.name) {
            "key" -> key = xml.nextText()
            "value" -> defaults[key] = xml.nextText()
        }
    }

    fun getString(key: String) = activated.getString(key, null) ?: defaults[key] ?: ""

    /**
     * Only "true" in any case gives true here; the real client also takes "1", "yes" or "on".
     */
    fun getBoolean(key: String) = getString(key).toBoolean()

    fun fetchAndActivate() = Tasks.forResult(published.isNotEmpty()).also {
        activated.edit().apply { published.forEach { (k, v) -> putString(k, v) } }.apply()
    }

    companion object {
        val published = HashMap<String, String>()
    }
}
