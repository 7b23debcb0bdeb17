package com.renbevo.modulecoreestate.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction

/**
 * Serves a fixed list of fragments, so the page count is always the size of that list.
 */
class BaPingFragmentPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val fragments: List<Fragment>
) : FragmentStatePagerAdapter(fragmentManager) {
    private var transaction: FragmentTransaction? = null
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Each page's fragment goes to the shared transaction before the superclass instantiates the
     * page.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (fragments[position] != null) {
            transaction!!.attach(fragments[position])
        }
        return super.instantiateItem(container, position)
    }

    /**
     * The first transaction is created when the adapter is built; each update commits it and starts a new one.
     */
    init {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction()
        }
    }

    /**
     * Pages are never destroyed here; the fragments stay in place.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        transaction?.commitNowAllowingStateLoss()
        transaction = fragmentManager.beginTransaction()
    }
}
