/*
 * Opens a screen that lists customer entries, backed by CustomersChooseViewModel. launch starts it
 * with no extras. initInfo builds a ScheduleStringAdapter over a fixed list of four identical
 * strings, each bound with the sch_rv_choose_customer item layout. It then attaches that adapter,
 * with a vertical LinearLayoutManager, to the rvChooseCustomer RecyclerView.
 */
package com.renbevo.modulecoreschedule.ui.activity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.adapter.ScheduleStringAdapter
import com.renbevo.modulecoreschedule.model.viewmodel.home.CustomersChooseViewModel
import org.jetbrains.anko.internals.AnkoInternals

class CustomersChooseActivity : BaseActivity<CustomersChooseViewModel>() {
    companion object Launcher {
        fun launch(context: Context) {
            // The empty array means the started activity receives no intent extras.
            AnkoInternals.internalStartActivity(context, CustomersChooseActivity::class.java, arrayOf())
        }
    }

    override fun createViewModel(): CustomersChooseViewModel {
        return CustomersChooseViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.sch_activity_customers_choose
    }

    /**
     * Stays null until initInfo builds it.
     */
    var adapter: ScheduleStringAdapter? = null
    override fun initInfo() {
        super.initInfo()
        adapter = ScheduleStringAdapter(R.layout.sch_rv_choose_customer, ArrayList<String>().apply {
            add("1")
            add("1")
            add("1")
            add("1")
        })

        findViewById<RecyclerView>(R.id.rvChooseCustomer).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvChooseCustomer).adapter = adapter
    }
}
