package com.renbevo.modulecoreestate.base

import java.util.Observable

/**
 * Only the no-argument call sets the flag. Calling notifyObservers(arg) directly still needs
 * setChanged first.
 */
class ChangeNotifyObservable : Observable() {
    // Marks the state as changed so that every call reaches the observers
    override fun notifyObservers() {
        setChanged()
        super.notifyObservers()
    }
}
