/*
 * Serves as the single entry point of the consent SDK. Each constructor wires one shared
 * DeviceStorage and Api into the language, location, settings, event, data-facade and TCF
 * services, applies the caller's options, and then tries to flush consents still buffered in
 * storage. initialize must complete before the guarded getters and consent actions work: they
 * check isInitialized and otherwise log and return null or call onFailure. Consent actions pass
 * services marked with the new status through SettingsService to DataFacade, then set
 * userActionPerformed in storage, which resolveInitialView reads to hide the first layer on later
 * visits. Buffered consents are resent one at a time through Api, and retryTimer repeats the
 * attempt until the buffer is empty.
 */
package com.usercentrics.sdk

import android.content.Context
import android.view.View
import com.usercentrics.sdk.modules.events.Event
import com.usercentrics.sdk.modules.events.EventManager
import com.usercentrics.sdk.services.api.Api
import com.usercentrics.sdk.services.dataFacade.CONSENT_ACTION
import com.usercentrics.sdk.services.dataFacade.CONSENT_TYPE
import com.usercentrics.sdk.services.dataFacade.DataFacade
import com.usercentrics.sdk.services.dataFacade.DataTransferObject
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.eventDispatcher.EventDispatcher
import com.usercentrics.sdk.services.language.Language
import com.usercentrics.sdk.services.location.Location
import com.usercentrics.sdk.services.settings.CONSENT_STATUS
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.ExtendedSettings
import com.usercentrics.sdk.services.settings.Service
import com.usercentrics.sdk.services.settings.Settings
import com.usercentrics.sdk.services.settings.SettingsService
import com.usercentrics.sdk.services.tcf.TCF
import com.usercentrics.sdk.services.tcf.TCF_DECISION_UI_LAYER
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions
import dev.icerock.moko.time.Timer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class Usercentrics {
    /**
     * Set only from options.predefinedUI; getPredefinedUI checks it before touching the lateinit
     * view, so the view is never read before it is created.
     */
    private var isPredefinedUIEnabled: Boolean = false
    private var isDebugMode: Boolean = false
    /**
     * Created only when predefinedUI is true, so reading it in any other case would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var usercentricsViewInstance: UsercentricsView
    /**
     * Holds the controller ID passed explicitly in the options, or stays empty. restoreUserSession
     * compares against it to decide whether to wipe storage.
     */
    private var initWithControllerId: String = ""

    /**
     * Guard flag for the public getters and consent actions. It is set inside the settings
     * callback of initialize, never in the constructors.
     */
    internal var isInitialized: Boolean = false

    private var eventManager: EventManager
    /**
     * Shared with Api and stopped by sendConsentAndUpdate once the consent buffer has been fully
     * sent.
     */
    private var retryTimer: Timer

    /**
     * Stays an empty string when the first constructor is used, and is passed unchanged to
     * UsercentricsView.getView.
     */
    private var context: Any = ""
    
    internal var storageInstance: DeviceStorage
    private var apiInstance: Api
    private var languageInstance: Language
    private var locationInstance: Location
    internal var settingsInstance: SettingsService
    private var eventDispatcherInstance: EventDispatcher
    internal var dataFacadeInstance: DataFacade
    internal var tcfInstance: TCF


    /**
     * Variant without an Android context: storage receives an empty string as its context and the
     * Api base URL is left at its default. Services must be built in this order, because each
     * later one takes earlier ones as arguments.
     */
    constructor(settingsId: String, options: UserOptions?) {
        eventManager = EventManager()
        val language = platformLanguage()
        retryTimer = createRetryTimer(300000)
        context = ""

        // Built first because Api, Language, SettingsService, DataFacade and TCF all receive this
        // same instance.
        storageInstance = DeviceStorage(
            Storage(
                null, ""
            )
        )

        // ::debug is passed as a function reference, so the isDebugMode value set later in
        // validateOptions still controls logging from these services.
        apiInstance = Api(::debug, null, storageInstance, retryTimer)
        languageInstance = Language(apiInstance, storageInstance, ::debug)
        locationInstance = Location(apiInstance, ::debug)
        settingsInstance = SettingsService(apiInstance, locationInstance, storageInstance, ::debug)
        eventDispatcherInstance = EventDispatcher(eventManager)
        dataFacadeInstance = DataFacade(
            apiInstance,
            settingsInstance,
            storageInstance,
            eventDispatcherInstance,
            ::debug
        )
        tcfInstance = TCF(settingsInstance, storageInstance, apiInstance)

        // Runs before validateOptions, so a defaultLanguage option overrides
        // apiInstance.jsonFileLanguage afterwards.
        languageInstance.init(language)

        // Set arguments
        apiInstance.settingsId = settingsId
        validateOptions(options)
        // Flushes consents left in storage by an earlier run as soon as the object exists, before
        // initialize is called.
        updateConsentBuffer()
    }
    
    /**
     * Android variant. androidContext must be an android.content.Context, because the cast on the
     * base URL line throws ClassCastException otherwise.
     */
    constructor(settingsId: String, options: UserOptions?, androidContext: Any) {
        eventManager = EventManager()
        val language = platformLanguage()
        retryTimer = createRetryTimer(300000)
        context = androidContext
        storageInstance = DeviceStorage(
            Storage(
                null, androidContext
            )
        )
        apiInstance = Api(::debug, null, storageInstance, retryTimer)
        // The API base URL comes from a string resource and is set right after Api is created,
        // before any service can issue a request.
        apiInstance.baseUrl = (androidContext as Context).getString(R.string.usercentrics_api_uri)
        languageInstance = Language(apiInstance, storageInstance, ::debug)
        locationInstance = Location(apiInstance, ::debug)
        settingsInstance = SettingsService(apiInstance, locationInstance, storageInstance, ::debug)
        eventDispatcherInstance = EventDispatcher(eventManager)
        dataFacadeInstance = DataFacade(apiInstance, settingsInstance, storageInstance, eventDispatcherInstance, ::debug)
        tcfInstance = TCF(settingsInstance, storageInstance, apiInstance)

        languageInstance.init(language)

        // Set arguments
        apiInstance.settingsId = settingsId
        validateOptions(options)
        updateConsentBuffer()
    }

    /**
     * The block resends the buffer on every tick and always returns true.
     */
    private fun createRetryTimer(tick: Long): Timer =
        Timer(tick) {
            updateConsentBuffer()
            true
        }

    /**
     * Only the first key is sent here; the rest follow one by one from sendConsentAndUpdate. An
     * empty stored buffer gives null and nothing is sent. An empty decoded map fails the
     * isNotEmpty check.
     */
    private fun updateConsentBuffer() {
        val consents = getConsentsMap()
        if(consents != null) {
            val key = consents.keys.toList()
            if(key.isNotEmpty()) {
                consents[key[0]]?.let {
                    sendConsentAndUpdate(it, consents)
                }
            }
        }
    }

    /**
     * Sends one entry and, once saveConsents calls back, removes the first key of the snapshot and
     * writes the shrunken map back to storage. It then recurses on the next head, or stops the
     * timer once the map is empty. Example: {1.0: A, 2.0: B} sends A, stores {2.0: B}, sends B,
     * stores {}, then stops retryTimer.
     */
    private fun sendConsentAndUpdate(data: DataTransferObject, storedConsents: MutableMap<Double, DataTransferObject>) {
        val keys = storedConsents.keys.toList()
        apiInstance.saveConsents(data) {
            // keys[0] is the key of the entry just sent, because the caller always passes the
            // current head of storedConsents as data.
            storedConsents.remove(keys[0])
            // Persisting after every removal means an interruption leaves only the entries not yet
            // confirmed in storage.
            storageInstance.setConsentBuffer(storedConsents)
            val keys2 = storedConsents.keys.toList()
            if(storedConsents.isNotEmpty()) {
                storedConsents[keys2[0]]?.let {
                    sendConsentAndUpdate(it, storedConsents)
                }
            } else {
                retryTimer.stop()
            }
        }
    }

    /**
     * Decodes the JSON buffer stored in DeviceStorage into a mutable map of Double to
     * DataTransferObject. toMutableMap keeps the decoded order, which sets the sending order.
     * Malformed JSON makes kotlinx.serialization throw instead of returning null.
     */
    private fun getConsentsMap() : MutableMap<Double, DataTransferObject>? {
        val tempJSONConsentBuffer = storageInstance.consentBuffer
        return if (tempJSONConsentBuffer != "") {
            Json.decodeFromString(MapSerializer(Double.serializer(),DataTransferObject.serializer()), tempJSONConsentBuffer).toMutableMap()
        } else null
    }

    /**
     * Blank strings count as absent for every string option. A null options object leaves all
     * defaults untouched.
     */
    private fun validateOptions(options: UserOptions?) {
        val controllerId = options?.controllerId
        // An explicit controller ID takes precedence over the one saved in storage, and only the
        // explicit one is recorded in initWithControllerId.
        if (!controllerId.isNullOrBlank()) {
            // Restore user for provided Controller ID
            initWithControllerId = controllerId
            apiInstance.controllerId = controllerId
        } else {
            // Retrieve user session from storage
            val storedControllerId = storageInstance.controllerId
            if (!storedControllerId.isNullOrBlank()) {
                apiInstance.controllerId = storedControllerId
            }
        }

        val defaultLanguage = options?.defaultLanguage
        if (!defaultLanguage.isNullOrBlank()) {
            apiInstance.jsonFileLanguage = defaultLanguage
        }

        val version = options?.version
        if (!version.isNullOrBlank()) {
            apiInstance.jsonFileVersion = version
        }

        // A null debugMode keeps the current false default, and so does a null predefinedUI.
        options?.debugMode?.let {
            isDebugMode = it
        }

        options?.predefinedUI?.let {
            isPredefinedUIEnabled = it
            if (it) {
                usercentricsViewInstance = UsercentricsView()
            }
        }
    }

    /**
     * Runs in this order: clear storage if the settings ID changed, resolve the language, load
     * settings, initialize the event dispatcher, optionally initialize TCF, then let the
     * implicit-accept check choose the initial view through UsercentricsGetViewToShowHandler. Any
     * failure goes to onFailure, which by default ignores the error.
     */
    fun initialize(callback: (InitialUIValues) -> Unit, onFailure: (UCError) -> Unit = {_ -> }) {
        val settingsId = apiInstance.settingsId
        // Must run before the language and settings are loaded, so a stale store from another
        // settings ID is not reused.
        clearOnNewSettingsId(settingsId)

        // It first needs to resolve the language before settings initialization to apply the language to the first layer if needed
        languageInstance.resolveLanguage({
            // isInitialized becomes true only after settings load successfully. The view handler
            // sets it before it calls back, so the callback can use the guarded getters; it is
            // also set here when the implicit-accept check fails.
            settingsInstance.initSettings(callback = {
                val shouldShowFirstLayer = settingsInstance.shouldShowFirstLayerOnVersionChange()
                eventDispatcherInstance.init(settingsInstance.dataExchangeSettings ?: emptyList())

                val handler = UsercentricsGetViewToShowHandler(
                    this, !storageInstance.settingsExist(), shouldShowFirstLayer, callback, onFailure
                )
                val check = { settingsInstance.shouldAcceptAllImplicitlyOnInit(handler, onFailure) }
                if (settingsInstance.isTCFEnabled) tcfInstance.initialize(check, onFailure) else check()

                isInitialized = true
            }, onFailure = onFailure)
        }, onFailure)
    }

    /**
     * Resets the controller ID and storage, then loads settings again and reports the initial view
     * through getViewToShow. Unlike initialize, it does not resolve the language or initialize
     * TCF.
     */
    fun resetUserSession(callback: (InitialUIValues) -> Unit, onFailure: (UCError) -> Unit = {_ -> }) {
        debug("Calling resetUserSession")
        // Cleared before the storage wipe and settings reload, so the reload is not tied to the
        // previous controller ID.
        apiInstance.controllerId = ""

        // Delete storage
        storageInstance.clear()

        // Delete settings
        settingsInstance.resetInstance()

        // Initialise settings from init service
        settingsInstance.initSettings(callback = {
            val shouldShowFirstLayer = settingsInstance.shouldShowFirstLayerOnVersionChange()
            eventDispatcherInstance.init(settingsInstance.dataExchangeSettings ?: emptyList())

            getViewToShow(shouldShowFirstLayer, callback, onFailure)
        }, onFailure = onFailure)
    }

    /**
     * Points Api and SettingsService at the given controller ID and reloads settings for it.
     * Storage and settings are wiped only when initWithControllerId is non-blank and differs from
     * the given ID. Example: init with "a" and restore "b" wipes; restore "a", or no controller ID
     * passed at init, keeps storage.
     */
    fun restoreUserSession(controllerId: String, callback: (InitialUIValues) -> Unit,
                           onFailure: (UCError) -> Unit = {_ -> }) {
        debug("Calling restoreUserSession with " + controllerId)
        // Store ControllerId
        apiInstance.controllerId = controllerId
        settingsInstance.controllerId = controllerId

        // Reset on new ControllerId
        if (initWithControllerId.isNotBlank() && controllerId != initWithControllerId) { // Do not reset first time, e.g. when initWith(controllerId) is used
            // Delete storage
            storageInstance.clear()

            // Delete settings
            settingsInstance.resetInstance()
        }

        // Fetch settings, will load the local storage settings initially
        settingsInstance.initSettings(controllerId, {
            // Computed before getViewToShow so it can be passed to resolveInitialView.
            val shouldShowFirstLayerOnVersionChange = settingsInstance.shouldShowFirstLayerOnVersionChange()
            eventDispatcherInstance.init(settingsInstance.dataExchangeSettings ?: emptyList())

            // The callback receives the resolved InitialUIValues; errors from the implicit-accept
            // check go to onFailure.
            getViewToShow(shouldShowFirstLayerOnVersionChange, callback, onFailure)
        }, onFailure)
    }

    private fun getViewToShow(
        shouldShowFirstLayerOnVersionChange: Boolean,
        callback: (InitialUIValues) -> Unit,
        onFailure: (UCError) -> Unit = { error -> } ) {

        // Read before the asynchronous implicit-accept check, so the value reflects storage at the
        // time of the call.
        val isFirstTimePageVisit = !storageInstance.settingsExist()

        // Bridges the asynchronous check to resolveInitialView, which turns the three flags into
        // the layer to show.
        settingsInstance.shouldAcceptAllImplicitlyOnInit({ shouldAcceptAllImmediately ->
            callback(
                resolveInitialView(
                    shouldAcceptAllImmediately,
                    isFirstTimePageVisit,
                    shouldShowFirstLayerOnVersionChange
                )
            )
        }, onFailure)
    }

    /**
     * Prefers the controller ID held by Api. When that is blank, it falls back to the one in
     * SettingsService. Returns null before initialization.
     */
    fun getControllerId(): String? {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")
            return null
        }

        val controllerId = apiInstance.controllerId
        return if (controllerId.isNotBlank())
            controllerId
        else
            settingsInstance.controllerId
    }

    fun getSettings(): Settings? {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")
            return null
        }

        // Unlike getExtendedSettings, this returns the result of getBaseSettings rather than the
        // settings property.
        return settingsInstance.getBaseSettings()
    }

    fun getExtendedSettings(): ExtendedSettings? {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")
            return null
        }

        return settingsInstance.settings
    }

    // region TCF2

    fun getTCFData(): TCFData {
        // TCF calls delegate straight to tcfInstance; unlike the settings getters, they do no
        // isInitialized check here.
        return tcfInstance.getTCFData()
    }

    fun setTCFUIAsClosed(onSuccess: () -> Unit, onFailure: (UCError) -> Unit) {
        tcfInstance.setUIAsClosed(onSuccess, onFailure)
    }

    fun setTCFUIAsOpen(onSuccess: () -> Unit, onFailure: (UCError) -> Unit) {
        tcfInstance.setUIAsOpen(onSuccess, onFailure)
    }

    fun updateChoicesForTCF(
        decisions: TCFUserDecisions,
        fromLayer: TCF_DECISION_UI_LAYER,
        onSuccess: () -> Unit,
        onFailure: (UCError) -> Unit
    ) {
        tcfInstance.updateChoices(decisions, fromLayer, onSuccess, onFailure)
    }

    // endregion

    fun getCategories(): List<Category>? {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")
            return null
        }

        // The category list passes through removeNoneCategory before it is returned.
        return settingsInstance.removeNoneCategory(settingsInstance.categories)
    }

    fun getServices(): List<Service>? {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")
            return null
        }

        return settingsInstance.getServices()
    }

    /**
     * Refetches settings only when the requested language differs from the current one and is
     * listed as available. Otherwise it calls callback at once with nothing changed. Example:
     * current "en", available [en, de]: "de" refetches, while "en" or "fr" just calls back.
     */
    fun changeLanguage(
        language: String, callback: () -> Unit, onFailure: (UCError) -> Unit = {_ -> }
    ) {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")

            onFailure(UCError("The UsercentricsSDK *must* be initialized before calling any method"))
            return
        }

        // jsonFileLanguage is set before the refetch and is not restored if initSettings fails, so
        // onFailure leaves the new language set.
        if (shouldChangeLanguage(language)) {
            // Set new language
            apiInstance.jsonFileLanguage = language

            // Refetch settings with a new language
            settingsInstance.initSettings(callback = {
                callback()
            }, onFailure = onFailure)
        } else
            callback()
    }

    fun subscribeEvent(eventName: String, action: (Event) -> Unit) {
        // eventManager is the same instance given to EventDispatcher in the constructor, so
        // actions registered here are held by the manager the dispatcher was built with.
        eventManager.register(eventName, action)
    }

    /**
     * Returns null when the SDK is not initialized or predefinedUI was not enabled. Otherwise it
     * binds the view to this instance and builds it with the stored context.
     */
    fun getPredefinedUI(customAssets: CustomAssets?, dismissView: () -> Unit): View? {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")
            return null
        }

        if (!isPredefinedUIEnabled) {
            println("To use the Usercentrics Predefined UI you *must* pass the predefinedUI Option")
            return null
        }

        // Initialize UsercentricsView with current instance
        usercentricsViewInstance.initialize(this)

        var fonts: Map<String, Any?>? = null
        // Fonts are passed only when both regular and bold are set; a single custom font is
        // ignored and fonts stays null.
        if (customAssets?.customFontRegular != null && customAssets.customFontBold != null) {
            fonts = mapOf(
                "Regular" to customAssets.customFontRegular,
                "Bold" to customAssets.customFontBold
            )
        }
        return usercentricsViewInstance.getView(context, fonts, dismissView)
    }

    fun acceptAllForTCF(
        fromLayer: TCF_DECISION_UI_LAYER,
        onSuccess: () -> Unit,
        onFailure: (UCError) -> Unit
    ) {
        tcfInstance.acceptAllDisclosed(fromLayer, onSuccess, onFailure)
    }

    /**
     * Marks every service returned by getServices as TRUE and executes ACCEPT_ALL_SERVICES. Here
     * onFailure is called only by the initialization guard, because execute receives just the
     * completion lambda.
     */
    fun acceptAllServices(
        consentType: CONSENT_TYPE = CONSENT_TYPE.EXPLICIT,
        callback: () -> Unit,
        onFailure: (UCError) -> Unit = { _ -> }
    ) {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")

            onFailure(UCError("The UsercentricsSDK *must* be initialized before calling any method"))
            return
        }

        dataFacadeInstance.execute(
            settingsInstance.updateServicesWithConsent(
                settingsInstance.getServices(),
                CONSENT_STATUS.TRUE
            ),
            CONSENT_ACTION.ACCEPT_ALL_SERVICES,
            consentType,
            {
                // Setting this flag is what lets resolveInitialView return NONE on later visits
                // when the settings version has not changed.
                storageInstance.userActionPerformed = true
                callback()
            }
        )
    }

    /**
     * If no category matches the slug, nothing is executed and neither callback nor onFailure is
     * invoked.
     */
    private fun acceptAllServicesInCategory(
        categorySlug: String,
        consentType: CONSENT_TYPE = CONSENT_TYPE.EXPLICIT,
        callback: () -> Unit,
        onFailure: (UCError) -> Unit = { _ -> }
    ) {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")

            onFailure(UCError("The UsercentricsSDK *must* be initialized before calling any method"))
            return
        }

        // Get Services from Category
        settingsInstance.getCategoryBySlug(categorySlug)?.let {
            // Only the services of this category are updated, and they are sent as UPDATE_SERVICES
            // rather than an accept-all action.
            val categoryServices = it.services
            val updatedServices =
                settingsInstance.updateServicesWithConsent(categoryServices, CONSENT_STATUS.TRUE)

            dataFacadeInstance.execute(
                updatedServices,
                CONSENT_ACTION.UPDATE_SERVICES,
                consentType,
                {
                    storageInstance.userActionPerformed = true
                    callback()
                }
            )
        }
    }

    fun denyAllForTCF(
        fromLayer: TCF_DECISION_UI_LAYER,
        onSuccess: () -> Unit,
        onFailure: (UCError) -> Unit
    ) {
        tcfInstance.denyAllDisclosed(fromLayer, onSuccess, onFailure)
    }

    /**
     * Mirror of acceptAllServices: every service is set to FALSE and sent as DENY_ALL_SERVICES,
     * with the same guard and completion flag.
     */
    fun denyAllServices(
        consentType: CONSENT_TYPE = CONSENT_TYPE.EXPLICIT,
        callback: () -> Unit,
        onFailure: (UCError) -> Unit = { _ -> }
    ) {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")

            onFailure(UCError("The UsercentricsSDK *must* be initialized before calling any method"))
            return
        }

        dataFacadeInstance.execute(
            settingsInstance.updateServicesWithConsent(
                settingsInstance.getServices(),
                CONSENT_STATUS.FALSE
            ),
            CONSENT_ACTION.DENY_ALL_SERVICES,
            consentType,
            {
                storageInstance.userActionPerformed = true
                callback()
            }
        )
    }

    /**
     * Mirror of acceptAllServicesInCategory with FALSE. An unknown slug also does nothing and
     * calls back to neither callback.
     */
    private fun denyAllServicesInCategory(
        categorySlug: String,
        consentType: CONSENT_TYPE = CONSENT_TYPE.EXPLICIT,
        callback: () -> Unit,
        onFailure: (UCError) -> Unit = { _ -> }
    ) {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")

            onFailure(UCError("The UsercentricsSDK *must* be initialized before calling any method"))
            return
        }

        // Get Services from Category
        settingsInstance.getCategoryBySlug(categorySlug)?.let {
            val categoryServices = it.services
            val updatedServices =
                settingsInstance.updateServicesWithConsent(categoryServices, CONSENT_STATUS.FALSE)

            dataFacadeInstance.execute(
                updatedServices,
                CONSENT_ACTION.UPDATE_SERVICES,
                consentType,
                {
                    storageInstance.userActionPerformed = true
                    callback()
                }
            )
        }
    }

    /**
     * Decisions are matched to known services by serviceId before the per-service consents are
     * applied.
     */
    fun updateServices(
        decisions: List<UserDecision>,
        consentType: CONSENT_TYPE = CONSENT_TYPE.EXPLICIT,
        callback: () -> Unit,
        onFailure: (UCError) -> Unit = { _ -> }
    ) {
        if (!isInitialized) {
            println("The UsercentricsSDK *must* be initialized before calling any method")

            onFailure(UCError("The UsercentricsSDK *must* be initialized before calling any method"))
            return
        }

        val servicesToUpdate = settingsInstance.getServicesByIds(decisions.map { it.serviceId })
        val updatedServices = settingsInstance.updateServicesWithConsents(servicesToUpdate, decisions)

        // When no decision matched a service, callback runs directly. Nothing is persisted and
        // userActionPerformed is not set.
        if (updatedServices.isNotEmpty()) {
            dataFacadeInstance.execute(
                updatedServices,
                CONSENT_ACTION.UPDATE_SERVICES,
                consentType,
                {
                    storageInstance.userActionPerformed = true
                    callback()
                }
            )
        } else callback()
    }

    /**
     * A settings ID that differs from the stored one wipes the whole device storage, including the
     * consent buffer and user-action flag.
     */
    private fun clearOnNewSettingsId(settingsId: String) {
        if (settingsId != storageInstance.settingsId) {
            // Clear storage on new settingsID
            storageInstance.clear()
        }
    }

    private fun shouldChangeLanguage(givenLanguage: String): Boolean {
        // The list of languages comes from ui when present, otherwise from tcfui, otherwise it is
        // empty, in which case no language change is accepted.
        val availableLanguages = when {
            settingsInstance.getBaseSettings().ui != null ->
                settingsInstance.getBaseSettings().ui!!.language.available

            settingsInstance.getBaseSettings().tcfui != null ->
                settingsInstance.getBaseSettings().tcfui!!.language.available

            else -> emptyList()
        }
        return givenLanguage != apiInstance.jsonFileLanguage &&
                availableLanguages.contains(givenLanguage)
    }

    /**
     * Picks the layer to show and sets the variant from isTCFEnabled. Implicit accept-all always
     * gives NONE. A returning visitor who already acted and has no version change also gets NONE.
     * Every other case gives FIRST_LAYER. Example: first visit without implicit accept gives
     * FIRST_LAYER even if storage says the user acted.
     */
    internal fun resolveInitialView(
        shouldAcceptAllImmediately: Boolean,
        isFirstTimePageVisit: Boolean,
        shouldShowFirstLayerOnVersionChange: Boolean): InitialUIValues {

        val uiValues = InitialUIValues(
            INITIAL_VIEW.NONE,
            if (settingsInstance.isTCFEnabled) UI_VARIANT.TCF else UI_VARIANT.DEFAULT
        )

        // Decide whether to show the UI or not
        // User has accepted all cookies via predefined scenario
        if (shouldAcceptAllImmediately) {
            // The NONE set here repeats the initial value, so this branch only keeps the other
            // checks from running.
            uiValues.initialLayer = INITIAL_VIEW.NONE
        } else if (!isFirstTimePageVisit &&
            storageInstance.fetchUserActionPerformed() && !shouldShowFirstLayerOnVersionChange
        ) {
            // User has performed at least once an action in the CMP
            // So we do not want to show the dialog again on the same domain for all the subsequent opening
            uiValues.initialLayer = INITIAL_VIEW.NONE
        } else {
            // Prompt the First Layer to get the consents and perform any Action that results
            uiValues.initialLayer = INITIAL_VIEW.FIRST_LAYER
        }

        return uiValues
    }

    /**
     * Prints only when debugMode was enabled in the options. This is the function handed to the
     * services as ::debug.
     */
    private fun debug(debugMessage: String) {
        if (isDebugMode) println("[DEBUG]: $debugMessage")
    }
    
    /**
     * Replaces only this field. Services built in the constructor keep the DeviceStorage they were
     * given, so they do not see the new instance.
     */
    internal fun setStorage(newStorage: DeviceStorage) {
        storageInstance = newStorage
    }

}
