/*
 * Pairs an integer id with a no-argument callback named next.
 */
package com.lorlatra.commonlibrary.model.result

class EmptyViewBean(var id: Int, var next: () -> Unit)
