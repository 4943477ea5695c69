package com.garsaria.spontacts.viewmodelactions

/**
 * title, subject and body are string resource ids that the observer resolves.
 */
class Share(
    val title: Int,
    val subject: Int,
    val body: Int,
    /** Parameters which must have the format for [Context.getString] **/
    vararg val bodyParams: Any
) : AndroidAction()
