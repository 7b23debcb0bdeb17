/*
 * Holds DataListRequestItem entries as an ArrayList, and every override here only calls the
 * ArrayList version, so the list behaves exactly like a plain ArrayList.
 */
package com.lorlatra.commonlibrary.model.result

class DataListRequest : ArrayList<DataListRequestItem>() {
    override fun removeAt(index: Int): DataListRequestItem {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size

    /**
     * DataListRequestItem is a data class, so contains, indexOf and remove match items by equal
     * fields, not by identity.
     */
    override fun contains(element: DataListRequestItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: DataListRequestItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: DataListRequestItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: DataListRequestItem): Boolean {
        return super.remove(element)
    }
}
