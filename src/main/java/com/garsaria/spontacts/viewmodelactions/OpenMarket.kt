/*
 * Stateless singleton asking to open this app's store listing page.
 */
package com.garsaria.spontacts.viewmodelactions

object OpenMarket : AndroidAction()
