/*
 * A fragment that is itself a pager page and holds a nested ViewPager of child fragments. Setup
 * and the tab and selection flow mirror the activity version, but the adapter uses
 * childFragmentManager and is only created while mActivity is set. Selection refreshes the page
 * but leaves the status bar alone, and isDarkStatusBar reports the visible child's preference
 * instead.
 */
package com.renbevo.module_base_component.commom.base

import android.view.View
import android.view.ViewStub

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.commom.adapter.ViewPageAdapter
import com.renbevo.module_base_component.commom.pinterface.ViewPagerChildCallBack
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.module_base_component.view.WCustomScrollViewPager

abstract class ViewPagerBaseFragment<T : CoreViewModel<*>> : ViewPagerChildBaseFragment<T>() {
    var onPageChangeListener: ViewPager.OnPageChangeListener? = null//选择回调事件
    var mFragments: ArrayList<Fragment> = ArrayList()
    var choosePosition = -1//选择的位置
    /**
     * Shares its name with ViewPager.adapter, so inside the pager's apply block below the bare
     * name means the pager's property and this field needs this@ViewPagerBaseFragment.
     */
    var adapter: ViewPageAdapter? = null
    var mViews: ArrayList<View>? = null

    override fun initListener() {
        super.initListener()
        if (isShowTitle()) {
            // The !! throws if the view or the stub is missing, so a subclass whose isShowTitle
            // returns true must provide both.
            getView()?.findViewById<ViewStub>(R.id.vsViewPagerInfo)!!.apply {
                inflate()
            }
            getView()?.findViewById<TitleView>(R.id.tvTitle)!!.apply {
                setTitleName(getTitleName())
            }
        }
        //设置ViewPager
        getViewPagerView()?.apply {
            if (this is WCustomScrollViewPager) {
                //设置可以主动滑动
                setScrollable(isCanScrollViewPager())
            }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    onPageChangeListener?.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    onPageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    onPageChangeListener?.onPageSelected(position)
                    clickPosition(position)
                }

            })
            //创建适配器
            if (mActivity != null) {
                this@ViewPagerBaseFragment.adapter = ViewPageAdapter(childFragmentManager, mFragments)
            }
            this.adapter = this@ViewPagerBaseFragment.adapter
            val list = createTabViews()
            list?.apply {
                val size = this.size
                if (size > 0) {
                    for (index in 0 until size) {
                        this[index].setOnClickListener({
                            // Each tab moves the pager to its own index via the guarded
                            // setCurrentItem.
                            this@ViewPagerBaseFragment.setCurrentItem(index)
                        })
                    }
                }
            }
            mViews = list
        }
    }

    /**
     * 可以滑动ViewPager
     */
    open fun isCanScrollViewPager(): Boolean {
        return false
    }

    /**获取ViewPager View */
    open fun getViewPagerView(): ViewPager? {
        return view?.findViewById<ViewPager>(R.id.wsvViewPagerInfo)
    }

    /**创建选项卡View*/
    open fun createTabViews(): ArrayList<View>? {
        return null
    }

    fun setCurrentItem(pos: Int) {
        if (choosePosition != pos) {
            choosePosition = pos
            getViewPagerView()?.setCurrentItem(pos, false)
        }
    }

    /**
     * 设置点击
     */
    open fun clickPosition(position: Int) {
        // Keeps choosePosition matching the visible page after swipes as well as taps.
        choosePosition = position
        mViews?.apply {
            var size = this.size
            if (size > 0) {
                for (index in 0 until size) {
                    this[index].isSelected = position == index
                }
            }
        }
        // Positions beyond mFragments update only the tabs.
        if (position in 0 until mFragments.size) {
            val f = mFragments[position]
            if (f is ViewPagerChildCallBack) {
                f.onRefreshStart()
            }
        }
    }


    override fun isDarkStatusBar(): Boolean {
        if (mFragments.isNotEmpty()) {
            getViewPagerView()?.apply {
                // currentItem must index into mFragments; a ViewPagerChildBaseFragment page
                // answers for this fragment, anything else falls back to the inherited value.
                val fragment = mFragments[currentItem]
                if (fragment is ViewPagerChildBaseFragment<*>) {
                    return fragment.isDarkStatusBar()
                }
            }
        }
        return super.isDarkStatusBar()
    }


}
