/*
 * Holds one building's listing fields and turns some of them into display tags and an area string.
 * The two tag lists are built on first read and then kept in fields. One list wraps each base tag
 * name with fixed text and background resources. The other takes tags for the sales status and
 * property types from TagBean helpers.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

data class EsBuildingInfoResult(
        var albumCoverPicture: String? = null,
        var areaName: String? = null,
        var baseTagsName: List<String>? = null,
        var buildingAlias: String? = null,
        var buildingId: String? = null,
        var cityName: String? = null,
        //物业类型
        var propertyType: ArrayList<String>,
        var provinceName: String? = null,
        var referenceAveragePrice: String? = null,
        var referenceAveragePriceMax: String? = null,
        //价格类型
        var referenceAveragePriceType: String? = null,
        //建筑面积上限
        var referenceBuildAreaMax: String? = null,
        //建筑面积下限
        var referenceBuildAreaMin: String? = null,
        var salesStatus: String? = null,
        var streetName: String? = null
) {
    /**
     * Cache filled by tagList; once it is non-empty, later changes to baseTagsName are no longer
     * reflected.
     */
    var tagsName: ArrayList<TagInterface> = arrayListOf()
    var houseTagsList: ArrayList<TagInterface> = arrayListOf()

    val tagList: ArrayList<TagInterface>
        get() {
            // The list is rebuilt only while empty, so with null or empty baseTagsName it stays
            // empty and this check repeats on every read.
            if (tagsName?.isEmpty() == true) {
                this.tagsName = arrayListOf()
                baseTagsName?.forEach {
                    tagsName!!.add(
                        TagBean(
                            it,
                            R.color.clib_color_text_important,
                            R.drawable.clib_shape_tag_normal_bg
                        )
                    )
                }
            }
            return tagsName
        }

    val houseTagList:ArrayList<TagInterface>
        get() {
            // Same caching rule as tagList: rebuilt only while empty.
            if (houseTagsList?.isEmpty() == true) {
                houseTagsList = arrayListOf()
                // A status tag comes first when the helper returns one; a null result adds
                // nothing.
                TagBean.getSalesStatusTab(salesStatus)?.let {
                    houseTagsList.add(it)
                }
                if(propertyType?.isNotEmpty() == true){
                    propertyType?.forEach {
                        TagBean.getPropertyTypeTab(it)?.let {
                            houseTagsList.add(it)
                        }
                    }
                }
            }
            return houseTagsList
        }

    /**
     * The min and max build areas are passed as raw strings, and StringUtls.getFitArea formats
     * them.
     */
    fun	getBuildingSurface():String{
        return StringUtls.getFitArea(referenceBuildAreaMin,referenceBuildAreaMax)
    }
}
