/*
 * Searches schedules as the user types and lists the matches grouped by date, using the same
 * adapter as the manager screen. The adapter is built over the view model's dateKeys and
 * scheduleByDate, so the search callback only has to notify it. Each text change stores searchKey
 * and then either runs searchSchedule or, when the text is empty, clears dateKeys. The EventBus
 * registration made in initInfo is undone in onDestroy.
 */
package com.renbevo.modulecoreschedule.ui.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.constant.getRole
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.adapter.ScheduleManagerAdapter
import com.renbevo.modulecoreschedule.model.viewmodel.home.SearchViewModel
import com.renbevo.modulecoreschedule.ui.activity.bplus.ScheduleDetailBActivity
import com.renbevo.modulecoreschedule.ui.activity.dt.ScheduleDetailDtActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 日程搜索
 */
class SearchScheduleActivity : BaseActivity<SearchViewModel>() {

    companion object {
        fun start(context: Context) = context.startActivity<SearchScheduleActivity>()
    }

    var adapter: ScheduleManagerAdapter? = null

    override fun getLayoutRes(): Int = R.layout.sch_activity_search_schedule

    override fun createViewModel(): SearchViewModel? = SearchViewModel()

    override fun initInfo() {
        super.initInfo()

        EventBusUtils.getInstance().register(this)
        val keys = viewModel!!.dateKeys
        val maps = viewModel!!.scheduleByDate
        // Item clicks use the same two getRole lambdas as the manager screen, opening the Dt or B
        // detail screen with the item's scheduleId.
        adapter = ScheduleManagerAdapter(keys, maps) {
            getRole({
                ScheduleDetailDtActivity.start(this, it?.scheduleId)
            }, {
                ScheduleDetailBActivity.start(this, it?.scheduleId)
            })
        }
        findViewById<RecyclerView>(R.id.rvSearchSchedule).run {
            layoutManager = LinearLayoutManager(this@SearchScheduleActivity)
            adapter = this@SearchScheduleActivity.adapter

        }

        findViewById<EditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The delete icon is shown only while the field has text.
                findViewById<ImageView>(R.id.ivDelete).visibility =
                    if (s.toString().isEmpty()) View.GONE else View.VISIBLE
                viewModel!!.searchKey = s.toString()
                if (s.toString().isNotEmpty()) {
                    viewModel!!.searchSchedule {
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    // Empty text skips the search and clears only dateKeys; scheduleByDate keeps
                    // its entries.
                    viewModel!!.dateKeys.clear()
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            // Setting empty text runs afterTextChanged, which hides this icon and empties the
            // list.
            findViewById<EditText>(R.id.editText).setText("")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(activity: SchduleHomeActivity) {
        // An event of type SchduleHomeActivity, posted while this screen is registered, calls
        // loadFirst on the search view model on the main thread.
        viewModel!!.loadFirst()
    }

}
