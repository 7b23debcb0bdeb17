/*
 * Lets the user mark customers as selected and lock up to five of them. The adapter reads the view
 * model's allCustomers list and reports row taps and lock taps back here. Those taps update the
 * hasSelected and hasLock flags along with the checkedCustomers and lockedCustomers lists. Every
 * lock change is saved at once and the screen stays open, while the save button saves both lists
 * as comma-separated ids and finishes with RESULT_OK.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.KeyCustomerAdapter
import com.renbevo.modulecoredaily.model.result.KeyCustomerResult
import com.renbevo.modulecoredaily.model.viewmodel.field.AddKeyCustomerModel

/**
 *功能描述：选择关键客户
 **/
class AddKeyCustomerActivity : RefreshBaseActivity<AddKeyCustomerModel>() {
    companion object {
        /**
         * Opens the screen for a result under requestCode and passes startTime as the "start_time"
         * extra.
         */
        fun start(context: Context, startTime: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(context, AddKeyCustomerActivity::class.java, requestCode, "start_time" to startTime)
        }
    }

    var adapter: KeyCustomerAdapter? = null

    override fun getLayoutRes(): Int = R.layout.daily_activity_add_key_customer

    override fun createViewModel(): AddKeyCustomerModel = AddKeyCustomerModel()

    override fun isRefresh(): Boolean = false

    override fun initInfo() {
        super.initInfo()

        adapter = KeyCustomerAdapter(
                viewModel?.allCustomers,
                { t, position ->
                    t.hasSelected = !t.hasSelected
                    // Deselecting also clears the lock and removes the customer from
                    // lockedCustomers, so the lock count that changeLock checks stays in step with
                    // the flags.
                    if (!t.hasSelected) {
                        t.hasLock = false
                        viewModel?.lockedCustomers?.remove(t)
                        viewModel?.checkedCustomers?.remove(t)
                    } else {
                        viewModel?.checkedCustomers?.add(t)
                    }
                    adapter?.notifyItemChanged(position)
                },
                { result ->
                    changeLock(result)
                }
        )
        getRvInfo()?.adapter = adapter
        // Data is requested after the adapter is attached, so the callback's notifyDataSetChanged
        // refreshes a list that is already bound.
        requestData()
    }

    /**
     * Toggles the lock on one customer and moves it within allCustomers. A newly locked customer
     * goes to index 0, so locked customers gather at the top with the latest first, and an
     * unlocked one goes to the end. Each change is saved with saveData(false), which keeps the
     * screen open.
     */
    private fun changeLock(result: KeyCustomerResult) {
        if (!result.hasLock) {
            // The limit is five: when five are already locked, tapping a sixth only shows a toast
            // and changes nothing.
            if (viewModel?.lockedCustomers?.size == 5) {
                Toast.makeText(this, "您至多可选择5个客户锁定至日报首页", Toast.LENGTH_SHORT).show()
            } else {
                result.hasLock = !result.hasLock
                if (result.hasLock) {
                    viewModel?.lockedCustomers?.add(result)
                } else {
                    viewModel?.lockedCustomers?.remove(result)
                }
                viewModel?.allCustomers?.remove(result)
                viewModel?.allCustomers?.add(0, result)
                adapter?.notifyDataSetChanged()
                saveData(false)
            }
        } else {
            result.hasLock = !result.hasLock
            if (result.hasLock) {
                viewModel?.lockedCustomers?.add(result)
            } else {
                viewModel?.lockedCustomers?.remove(result)
            }
            viewModel?.allCustomers?.remove(result)
            viewModel?.allCustomers?.add(result)
            adapter?.notifyDataSetChanged()
            saveData(false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()
        // The save runs only when Utils.isFastDoubleClick() returns true, and saveData(true) then
        // closes the screen on success.
        findViewById<TextView>(R.id.tvSave).setOnClickListener { _ ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            saveData(true)
        }
    }


    fun requestData() {
        viewModel?.checkInCustomerLists {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Joins the ids of each list in list order, so locked ids 12 then 7 give "12,7" and an empty
     * list gives an empty string. The success callback sets RESULT_OK and closes the screen only
     * when isSave is true.
     */
    fun saveData(isSave: Boolean) {
        val lockedBuilder = StringBuilder()
        viewModel?.lockedCustomers?.apply {
            if (isNotEmpty()) {
                this.forEachIndexed { index, keyCustomerResult ->
                    lockedBuilder.append(keyCustomerResult.userCustomerId)
                    if (index != this.size - 1) {
                        lockedBuilder.append(",")
                    }
                }
            }
        }

        val checkBuilder = StringBuilder()
        viewModel?.checkedCustomers?.apply {
            if (isNotEmpty()) {
                this.forEachIndexed { index, keyCustomerResult ->
                    checkBuilder.append(keyCustomerResult.userCustomerId)
                    if (index != this.size - 1) {
                        checkBuilder.append(",")
                    }
                }
            }
        }

        viewModel?.updateDailyCheckAndLockCustomer(lockedBuilder.toString(), checkBuilder.toString()) {
            if (isSave) {
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
