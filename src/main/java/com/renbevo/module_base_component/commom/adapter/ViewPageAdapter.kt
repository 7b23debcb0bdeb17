package com.renbevo.module_base_component.commom.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction

/**
 * @Description 适配ViewPager
 */
class ViewPageAdapter(private val mFragmentManager: FragmentManager, private val fragmentList: List<Fragment>) :
    FragmentStatePagerAdapter(mFragmentManager){

    /**
     * This transaction is begun when the adapter is built; each attach in instantiateItem
     * is committed on it and a new one is begun for the next attach.
     */
    private var mCurTransaction: FragmentTransaction? = null

    init {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction()
        }
    }

    override fun getCount(): Int = fragmentList.size


    /**
     * Returns the same instance from fragmentList on every call.
     */
    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (fragmentList[position] != null) {
            // The attach goes on this adapter's own transaction, not on the one the base class
            // uses inside super.instantiateItem.
            mCurTransaction!!.attach(fragmentList[position]).commitAllowingStateLoss()
            mCurTransaction = mFragmentManager.beginTransaction()
        }
        // A page kept in the pager while away (see destroyItem) is not laid out by the pager, so the
        // pager is asked for a layout now that the page is back, to lay it out at the pager's size.
        if (fragmentList[position].view != null) {
            container.requestLayout()
        }
        return super.instantiateItem(container, position)
    }

    /**
     * Does not call super, so pages leaving the window are neither removed from the
     * FragmentManager nor have their state saved.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
}
