/*
 * Asks to close the activity, or with affinity, its whole same-affinity stack.
 */
package com.garsaria.spontacts.viewmodelactions

class Finish(val affinity: Boolean = false) : AndroidAction()
