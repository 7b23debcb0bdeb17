/*
 * Builds one pager page per house type held by HouseTypeViewModel and a horizontal tab list over
 * the same houseTypes list. Selection is kept in each item's isSelect flag. Tapping a tab moves
 * the pager, and swiping the pager scrolls the tab list. Both paths clear every flag, set the
 * chosen one and refresh the tab adapter. Pages and tabs are built from the same list in the same
 * order, so a position means the same house type in both.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.HouseTypeAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.HouseTypeViewModel
import com.renbevo.modulecoreestate.ui.fragment.home.ChooseHouseTypeFragment

class ChooseHouseTypeActivity : ViewPagerBaseActivity<HouseTypeViewModel>() {

    override fun createViewModel(): HouseTypeViewModel? = HouseTypeViewModel()

    override fun getLayoutRes(): Int = R.layout.es_activity_choose_house_type

    override fun isCanScrollViewPager(): Boolean = true

    var adapter: HouseTypeAdapter? = null

    /**
     * The fragment is created through the fragment factory and gets its data as arguments, so it
     * reads buildingId, lastPlanHouseId and type from its arguments bundle.
     */
    private fun createFragment(type: String): Fragment {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            ChooseHouseTypeFragment::class.java.name
        )
        val args = Bundle()
        args.putString("buildingId", viewModel?.buildingId)
        args.putIntegerArrayList("lastPlanHouseId", viewModel?.lastPlanHouseIds)
        args.putString("type", type)
        fragment.arguments = args
        return fragment
    }

    override fun initListener() {
        super.initListener()
        val houseTypes = viewModel!!.houseTypes
        // One page per house type
        houseTypes.forEach {
            mFragments.add(createFragment(StringUtls.getFitString(it.dictionaryBean?.dictValue)))
        }
        // Refreshes the pager adapter inherited from the base activity after its fragments were
        // added; the local vAdapter below is the tab adapter.
        vAdapter?.notifyDataSetChanged()
        val rvChooseHouseTypeTab = findViewById<RecyclerView>(R.id.RvChooseHouseTypeTab)
        rvChooseHouseTypeTab.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Marks the first type as selected so the starting tab highlight matches page 0; an empty
        // list leaves nothing selected.
        if (viewModel!!.houseTypes.size > 0) {
            viewModel?.houseTypes?.get(0)?.isSelect = true
        }
        var vAdapter = HouseTypeAdapter(
            mActivity!!,
            viewModel!!.houseTypes
        ) { position, result ->
            setCurrentItem(position)
            viewModel?.houseTypes?.forEach {
                it.isSelect = false
            }
            result.isSelect = true
            adapter?.notifyDataSetChanged()
        }
        adapter = vAdapter
        rvChooseHouseTypeTab.adapter = vAdapter
        initPageChangeListener()
    }

    private fun initPageChangeListener() {
        // Keep the tab list in sync with the selected page
        getViewPagerView()?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                findViewById<RecyclerView>(R.id.RvChooseHouseTypeTab).scrollToPosition(position)
                viewModel?.houseTypes?.forEach {
                    it.isSelect = false
                }
                // get(position) relies on there being exactly one house type per page.
                val result = viewModel?.houseTypes?.get(position)
                result?.isSelect = true
                adapter?.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }

}
