/*
 * Error handler that drops every throwable, null included, and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object CustomerEditIgnoreError : Function1<Throwable?, Unit> {
	override fun invoke(error: Throwable?) = Unit
}
