/*
 * Tag objects that supply a label, text color and background resource through TagInterface,
 * falling back to the interface defaults when a field is unset. The constructor fixes each tag's
 * font size at 12 sp, converted to pixels through the application instance. So that instance must
 * exist before any TagBean is built. The companion factories turn status or property-type codes
 * into preset tags with white text and a code-specific background drawable. They return null for a
 * null or unrecognized code, so callers must handle a missing tag.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.BaseApplication

/**
 * 标签数据结构
 */
class TagBean : TagInterface {
    /**
     * A tagBg of 0 is treated as unset and defers to the interface default, so a caller cannot
     * force a zero resource through this bean.
     */
    override fun getTagBgRes(): Int {
        return if (tagBg != 0) {
            tagBg
        } else {
            super.getTagBgRes()
        }
    }

    /**
     * Same rule as the background: a tagColor of 0 means no color was given, and the interface
     * default is used.
     */
    override fun getTagColorRes(): Int {
        return if (tagColor != 0) {
            tagColor
        } else {
            super.getTagColorRes()
        }
    }

    override fun getTagName(): String {
        // Only null falls back to the interface default, so an empty string is returned as the
        // label unchanged.
        return name?.let {
            name!!
        } ?: super.getTagName()
    }

    var name: String? = null
    var tagColor: Int = 0//字体颜色
    var tagBg: Int = 0//背景资源
    var fontSize: Float = 0f

    constructor(name: String?, tagColor: Int, tagBg: Int) {
        this.name = name
        this.tagColor = tagColor
        this.tagBg = tagBg
        // Computed once here and not taken from any argument, so every tag gets the same pixel
        // size for the current display density.
        this.fontSize =
            DensityUtils.sp2px(BaseApplication.getInstance(), 12f)
    }

    companion object {
        /**
         * 物业类型标签
         */
        fun getPropertyTypeTab(propertyType: String?): TagInterface? {
            // A null code skips this block and reaches the final return null. An unmatched code
            // returns null from inside the when.
            propertyType?.let {
                // Matching is by exact string, so the branch order does not matter. For example,
                // "6" yields the 车位 tag, while "06" or "6 " yields null. All branches share white
                // text and the building background.
                return when (it) {
                    "1" -> TagBean(
                        "住宅",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "2" -> TagBean(
                        "别墅",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "3" -> TagBean(
                        "商铺",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "4" -> TagBean(
                        "写字楼",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "5" -> TagBean(
                        "酒店式公寓",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "6" -> TagBean(
                        "车位",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "7" -> TagBean(
                        "动迁房",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "10" -> TagBean(
                        "公寓",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "9" -> TagBean(
                        "洋房",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )
                    "8" -> TagBean(
                        "其他",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_building
                    )

                    else -> null
                }
            }
            // Reached only when propertyType is null.
            return null
        }

        /**
         * 项目状态标签
         */
        fun getSalesStatusEnTab(salesStatus: String?): TagInterface? {
            // Keys are case-sensitive English words. The same labels use different backgrounds
            // here than in getSalesStatusTab: "forSale" uses the sell shape, while code "1" uses
            // the wait shape.
            salesStatus?.let {
                return when (it) {
                    "forSale" -> TagBean(
                        "待售",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_sell
                    )
                    "onSales" -> TagBean(
                        "在售",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_4a6ddb
                    )
                    "sellOut" -> TagBean(
                        "售罄",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_over
                    )
                    else -> null
                }
            }
            return null
        }

        /**
         * Numeric string codes "1" to "4". Codes "2" and "4" share the sell background but differ
         * in label. Any other value, including null, gives null.
         */
        fun getSalesStatusTab(salesStatus: String?): TagInterface? {
            salesStatus?.let {
                return when (it) {
                    "1" -> TagBean(
                        "待售",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_wait
                    )
                    "2" -> TagBean(
                        "在售",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_sell
                    )
                    "3" -> TagBean(
                        "售罄",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_over
                    )
                    "4" -> TagBean(
                        "在租",
                        R.color.clib_white,
                        R.drawable.clib_shape_tag_sell
                    )
                    else -> null
                }
            }
            // Reached only when salesStatus is null.
            return null
        }
    }
}
