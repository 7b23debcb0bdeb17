/*
 * Shows a fixed list of fragments as pager pages and keeps each fragment alive, because the state
 * adapter's page destruction is turned off. Attaching a page's fragment goes into one shared
 * transaction. That transaction is begun in init, or on demand in instantiateItem. finishUpdate
 * commits it at once and clears it, so attaches from one pager update all land in the same commit.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentStatePagerAdapter

class CustomerFragmentPagerAdapter(mFragmentManager: FragmentManager, fragmentList: List<Fragment>) : FragmentStatePagerAdapter(mFragmentManager) {
    private val fragmentManager: FragmentManager
    private val fragments: List<Fragment>
    private var currentTransaction: FragmentTransaction? = null


    init {
        this.fragmentManager = mFragmentManager
        this.fragments = fragmentList
        if (currentTransaction == null)
            // One transaction is begun here and shared by later instantiateItem calls until finishUpdate commits it.
            currentTransaction = fragmentManager.beginTransaction()

    }


    /**
     * The page count is the size of the list given at construction, and it never changes
     * afterwards.
     */
    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returns the listed instance itself, so the base adapter never builds new fragments; a
     * position outside 0 until size throws.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }



    /**
     * Attaches the listed fragment, then lets the base adapter produce the page; if it hands back
     * some other object, that object goes to the base destroyItem, since this class's override
     * does nothing, and the base is asked again.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (fragments[position] != null) {
            if (currentTransaction == null)
                currentTransaction = fragmentManager.beginTransaction()
            currentTransaction!!.attach(fragments[position])
        }

        val obj = super.instantiateItem(container, position)
        if (obj != fragments[position]) {
            super.destroyItem(container, position, obj)
            return super.instantiateItem(container, position)
        }
        return obj
    }


    /**
     * Commits pending attaches synchronously, even after state is saved, and nulls the field so
     * the next update begins a fresh transaction before the base commits its own.
     */
    override fun finishUpdate(container: ViewGroup) {
        currentTransaction?.commitNowAllowingStateLoss()
        currentTransaction = null
        super.finishUpdate(container)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Pages are kept alive, so nothing is destroyed here.
    }

}
