/*
 * Wraps the app's default SharedPreferences as a simple string key-value store.
 */
package com.usercentrics.sdk

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

/**
 * The context is cast to Context, so passing anything else throws ClassCastException.
 */
class Storage(name: String? = null, context: Any) {
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context as Context)

    fun getValue(key: String, defaultValue: String?): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    fun putValue(key: String, value: String) {
        // apply writes asynchronously, so the call returns before the value reaches disk.
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun deleteKey(key: String) {
        // Unlike putValue, removal uses commit, which writes synchronously.
        sharedPreferences.edit().remove(key).commit()
    }
}
