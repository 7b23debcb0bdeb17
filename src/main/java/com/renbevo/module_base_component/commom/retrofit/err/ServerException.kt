package com.renbevo.module_base_component.commom.retrofit.err

/**
 * An answer of the server that reports an error: its code and the answer's text.
 */
class ServerException(val code: Int?, message: String?) : RuntimeException(message)
