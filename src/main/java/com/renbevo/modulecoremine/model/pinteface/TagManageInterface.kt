package com.renbevo.modulecoremine.model.pinteface

/**
 *Desc 标签类继承需要实现的接口  用来判断是否可以点击
 */
interface TagManageInterface {
    // 判断标签是否可以点击
    fun isCanClick() : Boolean
}
