/*
 * Reads the group sunset settings from Firebase Remote Config and exposes an infobox as LiveData,
 * a groups-enabled flag and a feature URL. A fetch starts at construction and again on each
 * infobox read.
 */
package com.garsaria.spontacts.repository

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garsaria.spontacts.model.Infobox
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigRepository(private val remoteConfig: FirebaseRemoteConfig) {

    private val _groupsSunsetInfobox = MutableLiveData<Infobox>()

    /**
     * Starts a fetch when the repository is created, so values may already be active before the
     * first read.
     */
    init {
        remoteConfig.fetchAndActivate()
    }

    /**
     * Each read starts a new fetch and returns the same LiveData; null is posted if any of the
     * three strings is blank.
     */
    val groupsSunsetInfobox: LiveData<Infobox>
        get() {
            remoteConfig.fetchAndActivate().addOnCompleteListener {
                val title = remoteConfig.getString("group_sunset_title")
                val desc = remoteConfig.getString("group_sunset_desc")
                val url = remoteConfig.getString("group_sunset_url")
                _groupsSunsetInfobox.postValue(
                    if (title.isBlank() || desc.isBlank() || url.isBlank()) {
                        null
                    } else {
                        Infobox().apply {
                            this.title = title
                            this.desc = desc
                            this.moreInfoUrl = url
                        }
                    }
                )
            }
            return _groupsSunsetInfobox
        }

    /**
     * True when the sunset flag is false.
     */
    fun groupsEnabled(): Boolean = !remoteConfig.getBoolean("group_sunset_enabled")


    val sunsetFeatureUrl: Uri
        get() = Uri.parse(remoteConfig.getString("group_sunset_feature_url"))

}
