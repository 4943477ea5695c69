/*
 * Sealed wrapper that lets a typed value of a TC model property be passed around, with one
 * subclass for each supported type.
 */
package com.usercentrics.sdk.services.iabtcf.core

import com.soywiz.klock.DateTime

/**
 * Inside this class the nested names hide the Kotlin and model types, so the value types have to
 * be fully qualified.
 */
internal sealed class TCModelPropType {
    class String(val value: kotlin.String) : TCModelPropType()
    class Int(val value: kotlin.Int) : TCModelPropType()
    class Date(val value: DateTime) : TCModelPropType()
    class StringOrNumber(val value: com.usercentrics.sdk.services.iabtcf.core.StringOrNumber) : TCModelPropType()
    class Vector(val value: services.iabtcf.core.model.Vector) : TCModelPropType()
    class PurposeRestrictionVector(val value: services.iabtcf.core.model.PurposeRestrictionVector) : TCModelPropType()
    class Boolean(val value: kotlin.Boolean) : TCModelPropType()
}
