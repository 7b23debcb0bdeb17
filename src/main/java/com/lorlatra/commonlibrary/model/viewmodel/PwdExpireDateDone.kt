/*
 * Holds a no-argument lambda that does nothing, so completing has no effect.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal val PwdExpireDateDone = { }
