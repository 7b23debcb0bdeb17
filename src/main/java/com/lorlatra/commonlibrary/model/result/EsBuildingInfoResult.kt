/*
 * Holds one building listing as read from a response, with location, sales status and optional
 * residence, stall, shop and office sections. Two getters build display tag lists from these
 * fields on demand and keep them in mutable lists on the instance. Later calls return the same
 * list unless it is empty. Each tag carries drawable and colour resource ids for drawing.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R

/**
 * Non-null parameters such as salesStatus and areaCode have no defaults, so direct construction
 * must supply them.
 */
data class EsBuildingInfoResult(
        var annexList:List<Annex>? = null,
        var areaCode: String,
        var areaName: String? = null,
        var cityCode: String,
        var cityName: String? = null,
        var createId: Int,
        var createTime: String? = null,
        var delFlag: Boolean,
        var detailedAddress: String? = null,
        var housesCover: String? = null,
        var housesId: String? = null,
        var housesLightSpot: String? = null,
        var housesName: String? = null,
        var focusOn: String? = null,
        var id: Int,
        var latitude: Double,
        var longitude: Double,
        var office: Office? = null,
        var provinceCode: String,
        var provinceName: String? = null,
        var residence: Residence? = null,
        var salesStatus: String,
        var shop: Shop? = null,
        var signAddress: String? = null,
        var stall: Stall? = null,
        var staticMap: String? = null,
        var streetCode: Int,
        var streetName: String? = null,
        var updateId: Int,
        var updateTime: String? = null,
        var showFlag:String? = null,

        ){
        var tagsName:ArrayList<TagInterface> = arrayListOf()
        /**
         * Cache filled by getHouseTagList; assigning it from outside changes what that getter
         * returns.
         */
        var houseTagsList:ArrayList<TagInterface> = arrayListOf()
        var tagsList:ArrayList<TagInterface> = arrayListOf()
// Builds the sales status tag on first use
fun getHouseTagList():ArrayList<TagInterface> {
        // An empty list means "not built yet", so if the status gives no tag, the lookup runs
        // again on every call.
        // Gson builds this class without running its constructor, which leaves these lists null.
        if (houseTagsList.isNullOrEmpty()) {
                // Assigning a new list, rather than clearing, also replaces a null list left by
                // Gson.
                houseTagsList = arrayListOf()
                // The lookup may return null, and then the list stays empty.
                val houseSalesStatusTag = TagBean.getSalesStatusEnTab(salesStatus)
                houseSalesStatusTag?.let {
                        houseTagsList.add(it)
                }
        }
        return houseTagsList
}
// Builds one tag per available property type on first use
fun getTagList():ArrayList<TagInterface> {
        // With none of the four sections present, the list is rebuilt, still empty, on every call.
        if (tagsList.isNullOrEmpty()) {
                tagsList = arrayListOf()
                // Tags follow a fixed order: residence, stall, shop, office. A listing with only
                // residence and office gives two tags, residence first.
                residence?.let {
                        tagsList.add(TagBean(name = "住宅",
                                tagBg = R.drawable.clib_shape_tag_f6f6f8_r2_bg,
                                tagColor = R.color.clib_color_000000))
                }
                stall?.let {
                        tagsList.add(TagBean(name = "车位",
                                tagBg = R.drawable.clib_shape_tag_f6f6f8_r2_bg,
                                tagColor = R.color.clib_color_000000))
                }
                shop?.let {
                        tagsList.add(TagBean(name = "商铺",
                                tagBg = R.drawable.clib_shape_tag_f6f6f8_r2_bg,
                                tagColor = R.color.clib_color_000000))
                }
                office?.let {
                        tagsList.add(TagBean(name = "办公楼",
                                tagBg = R.drawable.clib_shape_tag_f6f6f8_r2_bg,
                                tagColor = R.color.clib_color_000000))
                }
        }
        // Returns the cached list itself, so any change a caller makes shows up in later calls.
        return tagsList

}
}
