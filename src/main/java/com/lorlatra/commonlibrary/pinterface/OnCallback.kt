/*
 * Single-method callback that hands back a non-null value of any type.
 */
package com.lorlatra.commonlibrary.pinterface

interface OnCallback {
    fun onCallback(ob: Any)
}
