package com.renbevo.module_base_component.commom.constant

import com.renbevo.module_base_component.model.result.TokenResult

/**
 * The stored token, read as a property; the same as getTokenInfo(). (Kept apart from
 * CommomConstants.kt, whose getTokenInfo() would clash with this getter there.)
 */
val tokenInfo: TokenResult?
    get() = getTokenInfo()
