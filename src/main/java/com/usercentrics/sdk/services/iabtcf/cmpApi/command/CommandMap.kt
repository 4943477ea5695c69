/*
 * Maps a TCF command label to one cached command instance per kind and builds that instance on the
 * first request. The instances live in companion-object fields that every caller shares. The
 * callback, param, listenerId and next from the first call therefore stay bound to that instance
 * for all later lookups.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

class CommandMap {
    companion object {
        /**
         * Each field stays null until its command is first built. Once set, getCommand returns it
         * and ignores any new arguments.
         */
        var ping: PingCommand? = null
        var tcData: GetTCDataCommand? = null
        var inAppTCData: GetInAppTCDataCommand? = null
        var vendorList: GetVendorListCommand? = null
        var addEventListener: AddEventListenerCommand? = null
        var removeEventListener: RemoveEventListenerCommand? = null

        /**
         * Returns null for an unknown label, or for a command that is not cached yet when no
         * callback is given.
         */
        fun getCommand(commandName: String, callback: Callback? = null, param: Any? = null, listenerId: Int? = null, next: Callback? = null): Command? {
            return when (commandName) {
                // Example: a first PING call with callback c stores PingCommand(c, ...). A later
                // call with callback d still returns that same instance.
                TCFCommand.PING.label -> ping ?: callback?.let {
                    PingCommand(it, param, listenerId, next)
                        .also { command -> ping = command }
                }
                TCFCommand.GET_TC_DATA.label -> tcData ?: callback?.let {
                    GetTCDataCommand(it, param, listenerId, next)
                        .also { command -> tcData = command }
                }
                TCFCommand.GET_IN_APP_TC_DATA.label -> inAppTCData ?: callback?.let {
                    GetInAppTCDataCommand(it, param, listenerId, next)
                        .also { command -> inAppTCData = command }
                }
                TCFCommand.GET_VENDOR_LIST.label -> vendorList ?: callback?.let {
                    GetVendorListCommand(it, param, listenerId, next)
                        .also { command -> vendorList = command }
                }
                TCFCommand.ADD_EVENT_LISTENER.label -> addEventListener ?: callback?.let {
                    AddEventListenerCommand(it, param, listenerId, next)
                        .also { command -> addEventListener = command }
                }
                TCFCommand.REMOVE_EVENT_LISTENER.label -> removeEventListener ?: callback?.let {
                    RemoveEventListenerCommand(it, param, listenerId, next)
                        .also { command -> removeEventListener = command }
                }
                else -> null
            }
        }
    }
}
