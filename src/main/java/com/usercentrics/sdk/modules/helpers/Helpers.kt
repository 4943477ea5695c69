/*
 * Helpers for building the consent payload: mapDataTransferObject flattens settings and services
 * into a DataTransferObject, stamped with the string from getApplicationVersion and a time in
 * seconds. The file also provides SHA-256 hex hashing, a JSON round-trip list copy and fixed
 * version constants.
 */
package com.usercentrics.sdk.modules.helpers

import com.soywiz.klock.DateTime
import com.soywiz.krypto.SHA256
import com.usercentrics.sdk.services.dataFacade.CONSENT_ACTION
import com.usercentrics.sdk.services.dataFacade.CONSENT_TYPE
import com.usercentrics.sdk.services.dataFacade.DataTransferObject
import com.usercentrics.sdk.services.dataFacade.DataTransferObjectConsent
import com.usercentrics.sdk.services.dataFacade.DataTransferObjectService
import com.usercentrics.sdk.services.dataFacade.DataTransferObjectSettings
import com.usercentrics.sdk.services.settings.ExtendedSettings
import com.usercentrics.sdk.services.settings.Service

import io.ktor.utils.io.charsets.encodeToByteArray

import kotlin.text.Charsets

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

const val applicationVersion = "1.0.0"
const val tcfCmpVersion: Int = 3

fun hashFunction(input: String): String {
    val encoder = Charsets.UTF_8.newEncoder()
    // The whole string is encoded as UTF-8 before hashing, and the digest is returned as hex text.
    return SHA256.digest(encoder.encodeToByteArray(input, 0, input.length)).hex
}

fun mapDataTransferObject(settings: ExtendedSettings, services: List<Service>, consentAction: CONSENT_ACTION, consentType: CONSENT_TYPE, referrerControllerId: String? = null, timestamp: Double? = null) : DataTransferObject {
    // The selected language comes from tcfui when TCF is enabled, and from ui otherwise; if the
    // language object or its selection is missing, !! throws NullPointerException.
    val lang = if (settings.isTcfEnabled) settings.tcfui?.language?.selected!! else  settings.ui?.language?.selected!!
    val applicationVersionString = getApplicationVersion()
    // nowUnix gives milliseconds as a Double, so dividing by 1000 yields seconds with the fraction
    // kept; for example, 1234 ms becomes 1.234.
    val timestampValue = timestamp ?: ((DateTime.nowUnix() / 1000))

    // A null referrerControllerId is sent as an empty string, and each service contributes its id,
    // name, consent status, version and processorId.
    return DataTransferObject(
        applicationVersionString,
        DataTransferObjectConsent(consentAction, consentType),
        DataTransferObjectSettings(settings.id,settings.controllerId, referrerControllerId ?: "", lang, settings.version
        ),
        services.map { DataTransferObjectService(it.id, it.name, it.consent.status, it.version, it.processorId) },
        timestampValue
    )
}

// Deep copies the list by serializing it to JSON and parsing it back
inline fun <reified T: Any> listDeepCopy(original: List<T>): List<T> {
    // T must be serializable, and reifying it lets serializer<T>() be resolved at each call site.
    // The decoded list holds new objects, so changing them leaves the original untouched.
    val jsonString = Json.encodeToString(
        ListSerializer(serializer<T>()),
        original
    )
    return Json.decodeFromString(
        ListSerializer(serializer<T>()),
        jsonString
    )
}

fun getApplicationVersion(): String {
    // Yields "SDK-1.0.0" from the constant above.
    return "SDK-$applicationVersion"
}

fun getTcfCmpVersion(): Int {
    return tcfCmpVersion
}
