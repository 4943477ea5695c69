/*
 * Mutable data holder for the platform, OS version, SDK version and app ID strings.
 */
package com.usercentrics.sdk

data class UserAgentInfo(
    var platform: String,
    var osVersion: String,
    var sdkVersion: String,
    var appID: String
)
