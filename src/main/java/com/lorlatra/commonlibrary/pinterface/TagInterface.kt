package com.lorlatra.commonlibrary.pinterface

import com.renbevo.commonlibrary.R

import java.io.Serializable

interface TagInterface : Serializable {
    fun getTagBgRes(): Int {         // 标签背景
        return R.drawable.clib_shape_rec_fill_f6efe5_r2
    }

    fun getTagColorRes(): Int {         // 标签字体颜色
        return R.color.clib_color_FF824B
    }

    /**
     * 根据需要手动实现
     */
    fun getTagName(): String {
        // Without an override, every tag shows this fixed text with the default background and
        // color.
        return "我是标签名字"
    }
}
