/*
 * Holds an error lambda that ignores the throwable, so a failure triggers nothing.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal val CustomerCountError = { _: Throwable? -> }
