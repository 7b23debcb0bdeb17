package com.lorlatra.commonlibrary.pinterface

import java.util.ArrayList

interface ListGroupShowInterface : ListShowInterface {
    /**
     * Children may themselves be groups, since this type extends ListShowInterface, and the list
     * may be null.
     */
    fun getChildList(): ArrayList<ListShowInterface>?
}
