/*
 * Exception naming the field and the rejected value, with an optional note appended.
 */
package com.usercentrics.sdk.services.iabtcf.core.errors

class TCModelError : Throwable {
  val name: String

  constructor(fieldName: String, passedValue: Any, msg: String = "") : super("invalid value $passedValue passed for $fieldName $msg") {
    this.name = "TCModelError"  
  }
}
