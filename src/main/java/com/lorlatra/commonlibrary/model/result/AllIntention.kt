/*
 * Data class of five read-only nullable strings, each defaulting to null when not supplied.
 */
package com.lorlatra.commonlibrary.model.result

data class AllIntention(

    val channelSource: String? = null,

    val contrastRegions: String? = null,

    val creationTime: String? = null,

    val intentionRegions: String? = null,

    val interactionMode: String? = null

)
