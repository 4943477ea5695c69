package com.garsaria.spontacts.viewmodelactions

/**
 * Android Ui specific actions which an [Action] can perform. These could be used
 * in Android ViewModels and be executed inside [ActionObserver].
 * For example, [LaunchIntent] or [Share] would be fine in Android ViewModels.
 */
abstract class AndroidAction : Action()
