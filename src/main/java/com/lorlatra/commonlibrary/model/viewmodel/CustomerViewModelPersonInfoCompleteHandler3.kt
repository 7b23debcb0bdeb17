package com.lorlatra.commonlibrary.model.viewmodel

/**
 * Completion step of the personal info request; does nothing.
 */
internal object CustomerViewModelPersonInfoCompleteHandler3 : Function0<Unit> {
    override fun invoke() { }
}
