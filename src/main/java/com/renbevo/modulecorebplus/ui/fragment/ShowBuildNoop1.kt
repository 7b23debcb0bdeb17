package com.renbevo.modulecorebplus.ui.fragment

// Callback that intentionally does nothing
internal object ShowBuildNoop1 : () -> Unit {
    /**
     * Stateless object, so every caller shares this one instance.
     */
    override fun invoke() {}
}
