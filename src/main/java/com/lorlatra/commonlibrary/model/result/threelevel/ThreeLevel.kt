package com.lorlatra.commonlibrary.model.result.threelevel

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable, so every implementation and every node in child must be serializable too.
 */
interface ThreeLevel : Serializable {
    val displayCode: String
    val displayInfo: String
    val isSelected: Boolean
    val child: ArrayList<ThreeLevel>
}
