/*
 * Read-only serializable contract exposing nullable text, image URL, date, colour, size and
 * identifier properties, so implementers can be passed wherever Serializable is required.
 */
package com.renbevo.modulecoreestate.model.bapinginterface

import java.io.Serializable

interface BaPingAndPosterInterface : Serializable {
    val sendNumber: String?
    val tuiGuangName: String?
    val anChangName: String?
    val imageUrl: String?
    val date: String?
    val buildingNameColor: Int?
    val buildingIconColor: Int?
    val width: Int?
    val height: Int?
    val baPingId: String?
    val qRCodeNumber: String?
}
