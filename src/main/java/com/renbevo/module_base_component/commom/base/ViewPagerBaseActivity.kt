/*
 * Hosts a ViewPager of fragments in an activity and keeps optional tab views, the chosen index and
 * the visible child in step with it. initListener may inflate a title, wraps the pager's page
 * events and attaches a ViewPageAdapter over the shared mFragments list. A tap goes through
 * setCurrentItem, and any page selection reaches clickPosition, which marks the tab, refreshes the
 * page and sets the status bar. onViewPager refills mFragments from restored tags, and clearData
 * drops the state.
 */
package com.renbevo.module_base_component.commom.base

import android.os.Bundle
import android.view.View
import android.view.ViewStub

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.commom.adapter.ViewPageAdapter
import com.renbevo.module_base_component.commom.pinterface.ViewPagerChildCallBack
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.module_base_component.view.WCustomScrollViewPager

abstract class ViewPagerBaseActivity<T : CoreViewModel<*>> : BaseActivity<T>() {
    /**
     * Optional outside listener that the wrapper in initListener forwards every pager event to, so
     * it can be set or replaced after setup.
     */
    var onPageChangeListener: ViewPager.OnPageChangeListener? = null//选择回调事件
    /**
     * The same instance is handed to the adapter, so adding to it changes what the adapter sees,
     * and clearData empties it rather than replacing it.
     */
    var mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * Starts at -1 so the first tap on any tab, index 0 included, passes the check in
     * setCurrentItem.
     */
    var choosePosition = -1//选择的位置
    var vAdapter: ViewPageAdapter? = null
    var mViews: ArrayList<View>? = null

    override fun initListener() {
        super.initListener()
        if (isShowTitle()) {
            // The stub is inflated first because the TitleView with id tvTitle is only in the
            // hierarchy after inflation.
            findViewById<ViewStub>(R.id.vsViewPagerInfo).apply {
                inflate()
            }
            findViewById<TitleView>(R.id.tvTitle).apply {
                setTitleName(getTitleName())
            }
        }
        //设置ViewPager
        getViewPagerView()?.apply {
            if (this is WCustomScrollViewPager) {
                //设置可以主动滑动
                setScrollable(isCanScrollViewPager())
            }
            // Adds a listener rather than replacing others: each event is passed on, and a
            // selection also runs clickPosition, so swipes update tabs as taps do.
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
            vAdapter = ViewPageAdapter(supportFragmentManager, mFragments)
            this.adapter = vAdapter
            val list = createTabViews()
            list?.apply {
                val size = this.size
                if (size > 0) {
                    for (index in 0 until size) {
                        // index is a new val on each pass, so each tab's handler moves the pager
                        // to its own page.
                        this[index].setOnClickListener({
                            this@ViewPagerBaseActivity.setCurrentItem(index)
                        })
                    }
                }
            }
            mViews = list
        }
    }


    override fun onViewPager(savedInstanceState: Bundle?) {
        super.onViewPager(savedInstanceState)
        // Runs only when a subclass reports a page count and state is being restored, so fragments
        // the FragmentManager recreated are collected by tag instead of being built again.
        if (getAdapterCount() != -1L && savedInstanceState != null) {
            //重新加载各自的Fragment
            getViewPagerView()?.apply {
                val id = this.id
                val len = getAdapterCount()
                // The range includes len, so a count of 3 looks up indexes 0 through 3, and tags
                // with no fragment give null and are skipped.
                for (i in 0..len) {
                    val fragment = supportFragmentManager.findFragmentByTag(makeFragmentName(id, i))
                    fragment?.apply { this@ViewPagerBaseActivity.mFragments.add(fragment) }
                }
            }
        }
    }

    /**
     * 可以滑动ViewPager
     */
    open fun isCanScrollViewPager(): Boolean {
        return false
    }

    /**
     * view pager 的Adapter 长度
     */
    open fun getAdapterCount(): Long {
        return -1
    }

    /**获取ViewPager View */
    open fun getViewPagerView(): ViewPager? {
        return findViewById<WCustomScrollViewPager>(R.id.wsvViewPagerInfo)
    }

    /**获取TitleView View */
    open fun getTitleView(): TitleView? {
        return findViewById(R.id.tvTitle)
    }

    /**创建选项卡View*/
    open fun createTabViews(): ArrayList<View>? {
        return null
    }

    fun setCurrentItem(pos: Int) {
        // Does nothing when pos is already the recorded choice, e.g. choosePosition 2 and a tap on
        // tab 2; otherwise it jumps without smooth scrolling.
        if (choosePosition != pos) {
            choosePosition = pos
            getViewPagerView()?.setCurrentItem(pos, false)
        }
    }

    /**加载当前的Fragment */
    open fun changeLoad() {
        if (mFragments.isNotEmpty()) {
            // The !! throws without a pager, and currentItem must index into mFragments; only
            // ViewPagerChildBaseFragment pages reload, with a null argument.
            var fragment = mFragments[getViewPagerView()!!.currentItem]
            if (fragment is ViewPagerChildBaseFragment<*>) {
                fragment.changeLoad(null)
            }
        }
    }

    /**
     * 设置点击
     */
    open fun clickPosition(position: Int) {
        LogUtil.w("456", "clickPosition = $position")
        // Set here too because swipes bypass setCurrentItem.
        choosePosition = position
        mViews?.apply {
            var size = this.size
            if (size > 0) {
                for (index in 0 until size) {
                    // Only the tab at position is selected: with position 1 and three tabs the
                    // flags become false, true, false.
                    this[index].isSelected = position == index
                }
            }
        }
        // A position outside mFragments, such as 3 with three fragments, only updates the tabs.
        if (position in 0 until mFragments.size) {
            LogUtil.w("456", "clickPosition2222")
            val f = mFragments[position]
            LogUtil.w("456", "clickPosition3333")
            LogUtil.w("456", "clickPosition3333 size = ${mFragments.size}")
            if (f is ViewPagerChildCallBack) {
                LogUtil.w("456", "clickPosition4444")
                f.onRefreshStart()
                // The selected page's isDarkStatusBar decides the status bar style on each switch.
                setStatusBarColor(f.isDarkStatusBar())
            }
        }
    }

    /**
     * 获取标题名字
     */
    open fun getTitleName(): String {
        return ""
    }

    /**是否展示标题*/
    open fun isShowTitle(): Boolean {
        return false
    }

    /**
     * 生产Fragment 唯一索引，可以得到目的Fragment
     */
    private fun makeFragmentName(viewId: Int, index: Long): String {
        // Joins the pager's view id and page index; onViewPager only finds fragments saved under
        // this pattern.
        return "android:switcher:$viewId:$index"
    }

    /**
     * 清除数据
     */
    fun clearData() {
        // The adapter is detached from the pager before the list it reads is cleared.
        getViewPagerView()?.adapter = null
        vAdapter = null
        mFragments.clear()
        mViews = null
        onPageChangeListener = null
    }
}
