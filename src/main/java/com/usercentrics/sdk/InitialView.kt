package com.usercentrics.sdk

/** Which layer of the predefined UI to show when initialization is done. */
enum class INITIAL_VIEW { FIRST_LAYER, PRIVACY_BUTTON, NONE }

/** DEFAULT is the GDPR UI with categories and services, TCF the IAB TCF 2 UI. */
enum class UI_VARIANT { DEFAULT, TCF }

/** A user's decision on one service, as updateServices takes it. */
data class UserDecision(val serviceId: String, val status: Boolean)
