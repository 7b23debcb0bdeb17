package com.renbevo.modulecorebplus.ui.fragment

// Callback that intentionally does nothing
internal object ShowBuildNoop2 : () -> Unit {
    /**
     * Stateless object, so every caller shares this one instance.
     */
    override fun invoke() {}
}
