package com.lorlatra.commonlibrary.pinterface;

import com.renbevo.commonlibrary.R;

import java.io.Serializable;

public interface TagInterface extends Serializable {
    default int getTagBgRes() {         // 标签背景
        return R.drawable.clib_shape_rec_fill_f6efe5_r2;
    }

    default int getTagColorRes() {         // 标签字体颜色
        return R.color.clib_color_FF824B;
    }

    /**
     * 根据需要手动实现
     */
    default String getTagName() {
        // Without an override, every tag shows this fixed text with the default background and
        // color.
        return "我是标签名字";
    }
}
