package com.renbevo.module_base_component.commom.retrofit.err

/**
 * An answer of the server that reports an error.
 */
class ServerException(message: String?) : RuntimeException(message)
