package com.garsaria.spontacts.viewmodelactions

import androidx.lifecycle.Observer

/**
 * Carries one-shot [Action]s from a ViewModel to its screen, which observes it with an
 * [ActionObserverInterface] (e.g. [ActionObserver]).
 */
class ActionExecutor : SingleLiveEvent<Action>() {

    interface ActionObserverInterface : Observer<Action> {
        fun onNewAction(action: Action)

        override fun onChanged(value: Action) {
            onNewAction(value)
        }
    }
}
