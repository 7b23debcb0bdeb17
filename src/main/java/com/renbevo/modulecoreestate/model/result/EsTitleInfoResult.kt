/*
 * Title row data: styled title text plus optional see-more text and image.
 */
package com.renbevo.modulecoreestate.model.result

import android.text.SpannableStringBuilder

class EsTitleInfoResult {
    var titleName:SpannableStringBuilder?=null
    var isVisibleMore=true//是否显示查看更多
    var moreText:String?=null//查看更多文字
    var moreImage:String?=null //查看更多右边的图片
}
