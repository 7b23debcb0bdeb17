package com.renbevo.citypicker.adapter

import com.renbevo.citypicker.model.City

/**
 * What the city picker reports: the city picked (with its position in the list), a request to
 * locate the user again, and closing without a pick.
 */
interface OnPickListener {
    fun onPick(position: Int, data: City)

    fun onRelocation() {}

    fun onCancel() {}
}
