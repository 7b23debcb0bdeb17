/*
 * Stateless singleton callback taking no arguments; calling invoke has no effect.
 */
package com.renbevo.modulecoredaily.adapter

internal object PkDataAction: ()->Unit {
    override fun invoke() {

    }
}
