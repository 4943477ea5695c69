/*
 * Exception carrying its message plus a name that is always GVLError.
 */
package com.usercentrics.sdk.services.iabtcf.core.errors

class GVLError : Throwable {
  val name: String

  constructor(message: String) : super(message) {
    this.name = "GVLError"
  }
}
