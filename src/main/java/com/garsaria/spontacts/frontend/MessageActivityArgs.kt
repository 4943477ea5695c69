/*
 * Holds the single required navigation argument, a conversation id, and converts it to and from a
 * Bundle under the key "conversationId".
 */
package com.garsaria.spontacts.frontend

import android.os.Bundle
import androidx.navigation.NavArgs

@Suppress("CanBeParameter")
data class MessageActivityArgs(
    val conversationId: String
) : NavArgs {
    @Suppress("JVM_STATIC")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageActivityArgs {
            @Suppress("unused") val __bundle__ = bundle
            // The class loader is set before reading so the bundle can unparcel its contents.
            __bundle__.setClassLoader(MessageActivityArgs::class.java.classLoader)
            @Suppress("SpellCheckingInspection") val __conversationId__ : String?
            if (__bundle__.containsKey("conversationId")) {
                __conversationId__ = __bundle__.getString("conversationId")
                if (__conversationId__ == null) {
                    throw IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")
            }
            return MessageActivityArgs(__conversationId__)
        }
    }
    /**
     * Writes under the same key that fromBundle reads, so the two round-trip.
     */
    fun toBundle(): Bundle {
        @Suppress("unused") val __result__ = Bundle()
        __result__.putString("conversationId", this.conversationId)
        return __result__
    }
}
