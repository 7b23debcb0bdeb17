/*
 * Holds a no-argument lambda that does nothing, so running it as a completion step has no effect.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal val AvatarStatusDone = { }
