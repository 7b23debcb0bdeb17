/*
 * Carries a single message id, which may be null, for a mark-as-read call.
 */
package com.renbevo.modulecorebplus.model.request

data class UpHaveReadMsgReuest(var id: String?)
