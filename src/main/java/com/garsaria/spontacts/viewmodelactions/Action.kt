/*
 * Abstract base type for events that view models emit to observers.
 */
package com.garsaria.spontacts.viewmodelactions

abstract class Action
