package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Success callback of articleLog; does nothing.
 */
internal object ArticleLogConsumer : (String?) -> Unit {
    /**
     * The response body is ignored, because a successful log needs no follow-up.
     */
    override fun invoke(t: String?) {
    }
}
