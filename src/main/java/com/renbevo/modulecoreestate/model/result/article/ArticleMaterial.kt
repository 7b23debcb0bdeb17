/*
 * Holds one article record as nullable mutable fields, with counts and dates stored as strings
 * except shareCount. It also turns the comma-separated shareUser list into a short display label
 * joined with 、.
 */
package com.renbevo.modulecoreestate.model.result.article

data class ArticleMaterial(
    var author: String? = null,
    var buildingId: String? = null,
    var content: String? = null,
    var createDate: String? = null,
    var deleteDate: String? = null,
    var deleteFlag: String? = null,
    var deleteUserId: String? = null,
    var id: String? = null,
    var lastShareBuildingId: String? = null,
    var image: String? = null,
    var org: String? = null,
    var publishDate: String? = null,
    var source: String? = null,
    var title: String? = null,
    var updateDate: String? = null,
    var userId: String? = null,
    var viewCount: String? = null,
    var workNo: String? = null,
    var pyqViewCount: String? = null,
    var buildingName: String? = null,
    var shareCount: Int? = null,
    var lastShareBuildingName: String? = null,
    var shareUser: String? = null

) {

    /**
     * Returns null when shareUser is null. Otherwise it joins up to three names with 、, and when
     * there are more it appends 等 plus the total count.
     */
    fun getShareUserString(): String? {
        if (shareUser == null) {
            return null
        }

        val split = shareUser!!.split(",")
        if (split.isNotEmpty()) {
            val buff = StringBuffer()
            // With more than three names only the first three are shown, e.g. "a,b,c,d" gives
            // "a、b、c等4人".
            if (split.size > 3) {
                buff.append(split[0] + "、")
                buff.append(split[1] + "、")
                buff.append(split[2])
                buff.append("等" + split.size + "人")
            } else {
                // Three or fewer names are all shown, with no separator after the last, e.g. "a,b"
                // gives "a、b".
                split.forEachIndexed { index, s ->
                    if (index != split.size - 1) {
                        buff.append(s + "、")
                    } else {
                        buff.append(s)
                    }
                }
            }
            return buff.toString()
        } else {
            return null
        }
    }
}
