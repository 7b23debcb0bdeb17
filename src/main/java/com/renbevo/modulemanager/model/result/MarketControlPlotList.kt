/*
 * A list type for plot items whose overrides all just call the ArrayList versions, so it behaves
 * exactly like ArrayList of MarketControlPlotListItem.
 */
package com.renbevo.modulemanager.model.result

import java.util.ArrayList

class MarketControlPlotList: ArrayList<MarketControlPlotListItem>(){
    override val size: Int
        get() = super.size


    override fun contains(element: MarketControlPlotListItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: MarketControlPlotListItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MarketControlPlotListItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first item equal to element, where equality compares every constructor
     * field of the data class.
     */
    override fun remove(element: MarketControlPlotListItem): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until size.
     */
    override fun removeAt(index: Int): MarketControlPlotListItem {
        return super.removeAt(index)
    }
}
