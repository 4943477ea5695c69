/*
 * Sends the SDK's HTTP calls to the consent server and turns each JSON answer into a typed value.
 * Callers set baseUrl and the settings fields first, because every path is built from them at call
 * time. Each public method goes through get or post. These log the URL, pass transport failures to
 * onError as a UCError, and hand the body to handle, which also sends serialization errors to
 * onError.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.UCError
import com.usercentrics.sdk.modules.httpRequests.HttpRequests
import com.usercentrics.sdk.services.dataFacade.DataTransferObject
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.location.LocationData
import com.usercentrics.sdk.services.settings.LegacyHashService
import com.usercentrics.sdk.services.settings.LegacySettings
import com.usercentrics.sdk.services.settings.ServiceHashArrayObject
import dev.icerock.moko.time.Timer
import io.ktor.client.HttpClient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.net.URLEncoder

/**
 * The consent server's calls. baseUrl is the server's address, a setting of the app; the paths
 * below it name the settings by id, version and language.
 */
internal class Api(
    private val debug: (String) -> Unit,
    httpClient: HttpClient?,
    private val storage: DeviceStorage,
    private val retryTimer: Timer
) {
    var baseUrl: String = ""
    var settingsId: String = ""
    var controllerId: String = ""
    var jsonFileLanguage: String = ""
    /**
     * Used in the settings and languages paths, and stays "latest" unless set.
     */
    var jsonFileVersion: String = "latest"

    private val http = HttpRequests(httpClient)
    /**
     * ignoreUnknownKeys lets answers carry fields the types lack. encodeDefaults writes default
     * values into request bodies.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    fun fetchAvailableLanguages(callback: (List<String>) -> Unit, onError: (UCError) -> Unit) =
        get("/settings/${enc(settingsId)}/${enc(jsonFileVersion)}/languages.json", onError) {
            // The answer is a JSON array of strings.
            callback(json.decodeFromString(ListSerializer(String.serializer()), it))
        }

    fun fetchSettingsJson(callback: (LegacySettings) -> Unit, onError: (UCError) -> Unit) =
        get("/settings/${enc(settingsId)}/${enc(jsonFileVersion)}/${enc(jsonFileLanguage)}.json", onError) {
            callback(json.decodeFromString(LegacySettings.serializer(), it))
        }

    /** ids is the name of a services file, see createServicesJsonHash. */
    fun fetchServicesJson(ids: String, callback: (List<LegacyHashService>) -> Unit, onError: (UCError) -> Unit) =
        get("/services/${enc(ids)}.json", onError) {
            callback(json.decodeFromString(ListSerializer(LegacyHashService.serializer()), it))
        }

    /** Asks the server to write the services file for these descriptions; answers its name. */
    fun generateServicesJson(services: List<ServiceHashArrayObject>, callback: (String) -> Unit, onError: (UCError) -> Unit) =
        post("/services/generate", json.encodeToString(ServicesRequest.serializer(), ServicesRequest(services)), onError) {
            // Only the answer's fileName is passed on; it is the ids that fetchServicesJson takes.
            callback(json.decodeFromString(ServiceGenerateData.serializer(), it).fileName)
        }

    fun fetchUserCountry(callback: (LocationData) -> Unit, onError: (UCError) -> Unit) =
        get("/location", onError) { callback(json.decodeFromString(LocationData.serializer(), it)) }

    /** Logs one consent action on the server, one entry per service. */
    fun saveConsents(dataTransferObject: DataTransferObject, onError: (UCError) -> Unit = {}, onSuccess: () -> Unit) {
        // One GraphQLConsent is built per service, and the action, type, controller, language and
        // settings fields repeat in each entry.
        val consents = dataTransferObject.services.map {
            GraphQLConsent(
                dataTransferObject.consent.action.name, it.status, it.id, it.version,
                dataTransferObject.settings.controllerId, dataTransferObject.settings.language, it.processorId,
                dataTransferObject.settings.referrerControllerId, dataTransferObject.settings.id,
                dataTransferObject.settings.version, dataTransferObject.consent.type.name
            )
        }
        val body = GraphQLQueryMutation(
            "saveConsents", SAVE_CONSENTS_MUTATION,
            SaveConsentsVariables(consents, storage.fetchTCString().ifBlank { null })
        )
        post("/graphql", json.encodeToString(GraphQLQueryMutation.serializer(), body), onError) {
            val saved = json.decodeFromString(ConsentsList.serializer(), it)
            // The consent ids in the answer are only logged.
            debug("Saved consents ${saved.data.map { consent -> consent.consentId }}")
            onSuccess()
        }
    }

    private fun get(path: String, onError: (UCError) -> Unit, onSuccess: (String) -> Unit) {
        debug("GET $baseUrl$path")
        // baseUrl is joined to the path as it is, and every path starts with "/". A thrown error
        // without a message falls back to its toString.
        http.get(baseUrl + path, null, { handle(it, onSuccess, onError) }, { onError(UCError(it.message ?: it.toString())) })
    }

    private fun post(path: String, body: String, onError: (UCError) -> Unit, onSuccess: (String) -> Unit) {
        debug("POST $baseUrl$path")
        http.post(baseUrl + path, body, null, { handle(it, onSuccess, onError) }, { onError(UCError(it.message ?: it.toString())) })
    }

    /** A body that does not parse counts as a failed call. */
    private fun handle(body: String, onSuccess: (String) -> Unit, onError: (UCError) -> Unit) =
        try {
            // Decoding happens inside onSuccess, so a malformed body lands in the catch. A
            // SerializationException thrown by the caller's callback is caught the same way.
            onSuccess(body)
        } catch (e: kotlinx.serialization.SerializationException) {
            onError(UCError(e.message ?: "Invalid answer"))
        }

    /**
     * Encodes each path segment, so an id or language containing "/", spaces or other reserved
     * characters stays one segment. URLEncoder writes spaces as "+".
     */
    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

    companion object {
        // The GraphQL document whose consents and consentString variables come from
        // SaveConsentsVariables. "\$" stops Kotlin from reading $consents as a string template.
        const val SAVE_CONSENTS_MUTATION =
            "mutation saveConsents(\$consents: [ConsentInput], \$consentString: String) " +
                "{ saveConsents(consents: \$consents, consentString: \$consentString) { data { consentId } } }"
    }
}
