/*
 * Builds a consent-status event from a consent data transfer object and passes it to the event
 * manager. dispatch creates one Event that carries the object's consent type and the name and
 * status of each service, then notifies the manager. init stores the data layer and window event
 * name lists taken from data exchange settings, and resetInstance empties both lists.
 */
package com.usercentrics.sdk.services.eventDispatcher

import com.usercentrics.sdk.modules.events.ConsentStatusObject
import com.usercentrics.sdk.modules.events.Event
import com.usercentrics.sdk.modules.events.EventManager
import com.usercentrics.sdk.services.dataFacade.DataTransferObject
import com.usercentrics.sdk.services.dataFacade.DataTransferObjectService
import com.usercentrics.sdk.services.settings.DATA_EXCHANGE_TYPE
import com.usercentrics.sdk.services.settings.DataExchangeSetting

internal class EventDispatcher(
    private val eventManager: EventManager,
) {

    private var dataLayerNames: List<String> = listOf()
    private var eventNames: List<String> = listOf()

    fun resetInstance() {
        dataLayerNames = listOf()
        eventNames = listOf()
    }

    /**
     * A setting is matched by comparing its numeric type with the enum ordinal. When several
     * settings share a type, the last one wins, and a type that is absent leaves the names stored
     * earlier unchanged.
     */
    fun init(dataExchangeSettings: List<DataExchangeSetting>) {
        dataExchangeSettings.forEach {
            if (it.type == DATA_EXCHANGE_TYPE.DATA_LAYER.ordinal) {
                dataLayerNames = it.names
            }
            if (it.type == DATA_EXCHANGE_TYPE.WINDOW_EVENT.ordinal) {
                eventNames = it.names
            }
        }
    }

    fun dispatch(dataTransferObject: DataTransferObject) {
        dispatchEvents(dataTransferObject)
    }

    private fun dispatchEvents(dataTransferObject: DataTransferObject) {
        val event = createConsentStatusObject(dataTransferObject)
        eventManager.notify(event)
    }

    /**
     * Services keep their list order, and an object with no services yields an event whose service
     * list is empty.
     */
    private fun createConsentStatusObject(dataTransferObject: DataTransferObject): Event {
        val services: MutableList<ConsentStatusObject> = mutableListOf()
        dataTransferObject.services.let {
            it.forEach { item: DataTransferObjectService ->
                services.add(
                    ConsentStatusObject(
                        item.name,
                        item.status
                    )
                )
            }
        }
        return Event(
            name = "uc_consent_status",
            type = dataTransferObject.consent.type,
            services = services
        )
    }
}
