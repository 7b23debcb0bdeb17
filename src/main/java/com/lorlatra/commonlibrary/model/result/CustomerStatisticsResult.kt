/*
 * Holds counts and id lists for seven customer groupings. Each count is a String kept beside its
 * matching id list, and every field defaults to null, so readers must handle missing groups.
 */
package com.lorlatra.commonlibrary.model.result

class CustomerStatisticsResult {

    var newComerCount: String? = null
    var newComerIds: ArrayList<String>? = null

    var oldComerCount: String? = null
    var oldComerIds: ArrayList<String>? = null

    var visitorCount: String? = null
    var visitorIds: ArrayList<String>? = null

    var totalClueCount: String? = null
    var totalClueIds: ArrayList<String>? = null

    var channelClueCount: String? = null
    var channelClueIds: ArrayList<String>? = null

    var buildingClueCount: String? = null
    var buildingClueIds: ArrayList<String>? = null

    var clComerCount: String? = null
    var clComerIds: ArrayList<String>? = null

}
