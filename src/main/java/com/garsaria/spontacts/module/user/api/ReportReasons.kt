/*
 * Holds the text of each report reason and turns the reasons into a map from property name to
 * text, read through Kotlin reflection.
 */
package com.garsaria.spontacts.module.user.api

import kotlin.reflect.full.memberProperties

@Deprecated("Changed return type from UserApi to HashMap so we dont need any mapping")
data class ReportReasons(
    val commercial: String,
    val different: String,
    val fakeprofile: String,
    val harassment: String,
    val inappropriate: String,
    val sexual: String,
    val spam: String,
    val suicidal: String,
    val threat: String,
    val vandalism: String,
    val violence: String,
) {
    fun asHashMap(): HashMap<String, String> {
        // Each property name becomes a key, so adding a reason property needs no change here.
        val reasons = ReportReasons::class.memberProperties.associateBy { it.name }
        return hashMapOf<String, String>().also {
            for (k in reasons.keys) {
                it[k] = reasons[k]?.get(this).toString()
            }
        }
    }
}
