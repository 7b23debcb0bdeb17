package com.renbevo.modulecorebplus.model.result

import java.io.Serializable

class UserTabResult: Serializable {
    var name: String
    var imgRes: String
    var tag: String?=null
    var displayOrder:Int?
    var isUnRead = false
    var flag: Int? = null
    var next: (()-> Unit)?=null
    /**
     * A local drawable for the built-in entries (the server's entries carry an icon url in imgRes).
     */
    var imgResId: Int = 0
    /**
     * Whether edit mode offers to take the entry off the home grid.
     */
    var canDelete = true

    /**
     * displayOrder becomes 0 only when omitted; an explicit null is kept as null.
     */
    constructor(name: String, imgRes: String, displayOrder: Int?  = 0, next: (() -> Unit)? = null) {
        this.name = name
        this.imgRes = imgRes
        this.displayOrder = displayOrder
        this.next = next
    }

    /**
     * Delegates without next, then sets it here; tag stays null.
     */
    constructor(name: String, imgRes: String, displayOrder: Int?, flag: Int? ,next: (() -> Unit)? = null) : this(name, imgRes, displayOrder) {
        this.flag = flag
        this.next = next
    }

    /**
     * Like the constructor above, but also sets a non-null tag.
     */
    constructor(
        name: String,
        imgRes: String,
        displayOrder: Int?,
        tag: String,
        flag: Int?,
        next: (() -> Unit)? = null
    ) : this(name, imgRes, displayOrder) {
        this.tag = tag
        this.flag = flag
        this.next = next
    }

    /**
     * A built-in entry with a local drawable and its permission code as tag.
     */
    constructor(name: String, imgResId: Int, displayOrder: Int?, tag: String?) : this(name, "", displayOrder) {
        this.imgResId = imgResId
        this.tag = tag
    }
}
