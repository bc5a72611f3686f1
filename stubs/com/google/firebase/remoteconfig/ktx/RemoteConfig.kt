// Stand-in for Remote Config's Kotlin extensions, over the stand-in client beside it.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * New instance per call; Firebase returns a shared one.
 */
val Firebase.remoteConfig get() = FirebaseRemoteConfig()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.() -> Unit) = FirebaseRemoteConfigSettings().apply(init)
