/*
 * Hosts the home screen as a ViewPagerBaseActivity with four fragment pages and four tab views,
 * built in the same order. initListener fills mFragments with work, customer and message fragments
 * plus a blank Fragment for the fourth tab, gives all of them one args Bundle, then notifies the
 * pager adapter and selects page 0. createTabViews builds each TabBarView, adds it to the tab bar
 * layout and returns the list. setTabBadge later looks up a tab by index in mViews and sets its
 * badge count.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.TabBarView
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.viewmodel.BplusHomeViewModel
import com.renbevo.modulecorebplus.ui.fragment.BplushCusomerFragment
import com.renbevo.modulecorebplus.ui.fragment.BplushMsgFragment
import com.renbevo.modulecorebplus.ui.fragment.BplushWorkFragment

class BplusHomeActivity : ViewPagerBaseActivity<BplusHomeViewModel>() {

    /**
     * All tabs share one color resource; the drawable passed in supplies each tab's icon.
     */
    fun createTabView(name: String, image: Int): TabBarView {
        // TabBarView inflates its views when built; its badge shows by setBadgeCount.
        return TabBarView(this).setTitle(name).setTitleDrawable(image)
            .setTitleColor(R.color.bplus_home_tab_color)
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_activity_home
    }

    override fun isStausBarWithDark(): Boolean = false

    override fun isHome(): Boolean {
        return true
    }

    override fun createViewModel(): BplusHomeViewModel? {
        return BplusHomeViewModel()
    }

    override fun initListener() {
        super.initListener()
        // The same Bundle instance goes to every fragment below, so a change to it is seen by all
        // of them.
        args.putString("123", "321")
        // Fragments are created by class name through the fragment manager's factory, so each
        // class must be one that factory can instantiate.
        mFragments.add(supportFragmentManager.fragmentFactory.instantiate(classLoader, BplushWorkFragment::class.java.name).apply {
            arguments = args
        })
        mFragments.add(supportFragmentManager.fragmentFactory.instantiate(classLoader, BplushCusomerFragment::class.java.name).apply {
            arguments = args
        })
        mFragments.add(supportFragmentManager.fragmentFactory.instantiate(classLoader, BplushMsgFragment::class.java.name).apply {
            arguments = args
        })
        // Blank page for the fourth tab, which keeps the fragment count equal to the four tab
        // views.
        mFragments.add(Fragment())
        vAdapter?.notifyDataSetChanged()
        // Selects the first page once the adapter has been told about all four fragments.
        clickPosition(0)
    }


    override fun createTabViews(): ArrayList<View>? {
        val tabViews: ArrayList<View> = arrayListOf()
        // Tabs are added to the layout and to the list in page order, so index 0 here pairs with
        // the first fragment.
        createTabView("首页", R.drawable.bplus_home_tab_work).apply {
            this@BplusHomeActivity.findViewById<LinearLayout>(R.id.bplusLlHomeTabBarRoot).addView(this)
            tabViews.add(this)
        }

        createTabView("参谋", R.drawable.bplus_home_tab_customer).apply {
            this@BplusHomeActivity.findViewById<LinearLayout>(R.id.bplusLlHomeTabBarRoot).addView(this)
            tabViews.add(this)
        }

        createTabView("消息", R.drawable.bplus_home_tab_msg).apply {
            this@BplusHomeActivity.findViewById<LinearLayout>(R.id.bplusLlHomeTabBarRoot).addView(this)
            tabViews.add(this)
        }

        createTabView("我的", R.drawable.bplus_home_tab_mine).apply {
            this@BplusHomeActivity.findViewById<LinearLayout>(R.id.bplusLlHomeTabBarRoot).addView(this)
            tabViews.add(this)
        }

        return tabViews
    }

    /**
     * Initialized at construction, so it is ready before initListener fills it.
     */
    val args: Bundle = Bundle()

    fun logBundleComparison(bundle: Bundle?) {
        // Logs true when given the very args instance, for example a fragment's own arguments.
        LogUtil.w("123", "bundle == otherBundle ? ${args == bundle}")
    }

    fun setTabBadge(index: Int, num: String) {
        // Indexes at or past the size are ignored; num goes through StringUtls.stringToInt before
        // it reaches the badge.
        if (mViews != null && index < mViews!!.size) {
            (mViews!![index] as TabBarView?)?.setBadgeCount(StringUtls.stringToInt(num))
        }
    }
}
