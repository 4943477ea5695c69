/*
 * Checks an API version against a fixed set that holds Int 0, Int 2 and null, so ValidType.Int(2)
 * passes and ValidType.Int(1) does not.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi

class SupportedVersions {
    companion object {
        private val set_ = setOf<ValidType?>(ValidType.Int(0), ValidType.Int(2), null);

        fun has(value : ValidType) : Boolean {
            if (value is ValidType.String) {
                val string = "" + value + value
                return this.set_.contains(ValidType.String(string));
            } else {
                return this.set_.contains(value);
            }
        }
    }
}
