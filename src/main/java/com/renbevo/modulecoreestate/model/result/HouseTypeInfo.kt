package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.model.result.HouseTypeAnnexResult
import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

data class HouseTypeInfo(
    var bedroom: String? = null,
    var houseTypeId: String? = null,
    var houseTypeName: String? = null,
    var houseTypeTag: String? = null,
    var salesStatus: String? = null,
    var totalPrice: Double? = null,
    var unitPrice: String? = null,
    var carportType: String?,
    var carportTypeName: String?,
    var chargingPile: String?,
    var decoration: String?,
    var decorationCarport: String?,
    var decorationCarportName: String?,
    var decorationName: String?,
    var facadeWidth: String?,
    var floor: String?,
    var floorArea: String?,
    var floorName: String?,
    var hall: Int?,
    var houseTypeAnnex: String?,
    var houseTypeComment: String?,
    var houseTypeTagName: String?,
    var housesId: String?,
    var layerTwo: String?,
    var orientation: String?,
    var orientationName: String?,
    var partitionIf: String?,
    var pattern: String?,
    var salesStatusName: String?,
    var storyHeight: String?,
    var tag: List<String>?,
    var toilet: Int?,
    var type: String?,
    var houseTypeAnnexList: ArrayList<HouseTypeAnnexResult> = arrayListOf(),
) : Serializable {
    // Builds the tag list from [tag] on first use and caches it in [tagsList]
    fun getTagList(): ArrayList<TagInterface> {
        // An empty list is treated as not built yet, so when [tag] yields no usable entries the
        // list is rebuilt on every call. Changes to [tag] after a non-empty build are not picked
        // up. Gson builds this class without its constructor, so [tagsList] is null until then.
        if (tagsList.isNullOrEmpty()) {
            // Replaces the instance, so an empty list a caller got earlier never receives the new
            // tags.
            tagsList = arrayListOf()
            if (!tag.isNullOrEmpty()) {
                tag!!.forEach {
                    if (StringUtls.isNotEmpty(it)) {
                        tagsList.add(
                            TagBean(
                                it,
                                R.color.clib_color_text_theme,
                                R.drawable.clib_shape_tag_f6f6f8_r2_bg
                            )
                        )
                    }
                }
            }
        }
        return tagsList
    }

    /**
     * Declared in the body, so it is left out of equals, hashCode and toString, and copy starts it
     * empty.
     */
    var tagsList = arrayListOf<TagInterface>()

    /**
     * The hot-sale flag the house-type list shows as a badge; absent from the payload it stays false.
     */
    var ifHot: Boolean = false
}
