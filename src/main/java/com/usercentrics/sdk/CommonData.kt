/*
 * Holds the fixed message strings for SDK misuse: CMP ID preconditions, wrong decision argument
 * types, a missing predefined UI option or TCF layer, and calls made before initialization.
 */
package com.usercentrics.sdk

const val SET_CMP_ID_ERROR = "To set the CMP ID you *must* pass the predefinedUI Option as false and have the TCF settings enabled"

const val MUST_BE_USER_DECISION = "Passed argument *decisions* must be of type UserDecision"

const val MUST_BE_TCF_USER_DECISIONS = "Passed argument *decisions* must be of type TCFUserDecisions"

const val NOT_PREDEFINED_UI_ERROR = "To use the Usercentrics Predefined UI you *must* pass the predefinedUI Option"

const val REQUIRES_FROM_LAYER = "A TCF_DECISION_UI_LAYER *must* be passed as an argument in order to execute this method"

const val NOT_INITIALIZED_ERROR = "The UsercentricsSDK *must* be initialized before calling any method"
