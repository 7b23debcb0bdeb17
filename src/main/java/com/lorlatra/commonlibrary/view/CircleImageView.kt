package com.lorlatra.commonlibrary.view

import android.content.Context
import android.util.AttributeSet

/**
 * 圆形头像（de.hdodenhof 的 CircleImageView），供布局以本包名引用。
 */
open class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : de.hdodenhof.circleimageview.CircleImageView(context, attrs, defStyle)
