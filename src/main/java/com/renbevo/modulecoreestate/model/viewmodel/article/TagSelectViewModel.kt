package com.renbevo.modulecoreestate.model.viewmodel.article

import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.modulecoreestate.base.BaseObservableViewModel

/**
 * 标签选择VM
 */
class TagSelectViewModel : BaseObservableViewModel() {

    // 一级标签
    var primaryTags: ArrayList<TagInterface> = arrayListOf(
        TagBean("标签1", 0, 0),
        TagBean("标签2", 0, 0),
        TagBean("标签3", 0, 0),
        TagBean("标签4", 0, 0)
    )
    // 二级标签
    var secondaryTags: ArrayList<TagInterface> = arrayListOf(
        TagBean("标签1", 0, 0),
        TagBean("标签2", 0, 0),
        TagBean("标签3", 0, 0),
        TagBean("标签4", 0, 0)
    )
}
