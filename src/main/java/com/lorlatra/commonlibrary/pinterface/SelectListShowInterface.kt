/*
 * Adds a mutable selection flag to StatusListShowInterface.
 */
package com.lorlatra.commonlibrary.pinterface

interface SelectListShowInterface : StatusListShowInterface{
    var isSelected : Boolean
}
