/*
 * Shows a three-column grid of follow-up types and opens FollowContentActivity for the type the
 * user taps. Before opening it, types 6 and 7 run a visit check through the view model. Type 6
 * also loads invite and visit records. A failed check shows a dialog or a toast instead of
 * navigating. The view model holds the customer ids, phone, building and user values that every
 * branch reads, and initInfo must run before the list can respond to taps. A RESULT_OK from a
 * child screen is passed on to this screen's caller.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.FollowTypeAdapter
import com.renbevo.modulecorecustomer.model.result.cusdetail.ComeCheckResult
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.ChooseFollowTypeViewModel
import kotlinx.android.synthetic.main.cus_activity_choose_follow_type.*

@Route(path = "/moduleCoreCustomer/cusdetail/ChooseFollowTypeActivity")
class ChooseFollowTypeActivity : BaseActivity<ChooseFollowTypeViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_choose_follow_type
    }

    // Returns a new ChooseFollowTypeViewModel each time it is called.
    override fun createViewModel(): ChooseFollowTypeViewModel? {
        return ChooseFollowTypeViewModel()
    }

    // Set once in initInfo and attached to rvFollowType, so it stays null until initInfo has run.
    var adapter: FollowTypeAdapter? = null
    override fun initInfo() {
        super.initInfo()
        // The adapter is built from the view model's followTypes list, and this lambda receives
        // the tapped item, which may be null. Inside the lambda, this refers to the activity, so
        // it can serve as the Context for toasts and navigation.
        adapter = FollowTypeAdapter(viewModel!!.followTypes) {
            when (it?.type) {
                // Type 6 sets the check type to "10" before calling checkCome. Type 7 never sets
                // it, so it runs with whatever value the view model holds at that moment.
                6 -> {
                    // 校验到访记录后，再检查是否存在未完成的邀约到访
                    viewModel!!.setCheckType("10")
                    // A null result means no conflicting visit was found, so the record check runs
                    // next.
                    viewModel!!.checkCome { res ->
                        if (res == null) {
                            // The calls are nested so that visit records load only after invite
                            // records have finished, and both lists are complete before they are
                            // tested.
                            viewModel!!.loadInviteRecords {
                                viewModel!!.loadVisitRecords {
                                    // Navigation is blocked if either list has any entry. For
                                    // example, one open invite and zero visits still stops here.
                                    if (viewModel!!.inviteRecords().isNotEmpty() || viewModel!!.visitRecords().isNotEmpty()) {
                                        Toast.makeText(this, "当前客户存在邀约到访未完成", Toast.LENGTH_SHORT).show()
                                        // Leaves only this callback, which skips the start call
                                        // below. The activity stays open.
                                        return@loadVisitRecords
                                    }
                                    // Every branch passes the same literal 2, along with the
                                    // tapped item's type and the view model's customerId,
                                    // userCustomerId and phone.
                                    FollowContentActivity.start(
                                            this,
                                            2,
                                            it?.type,
                                            viewModel!!.customerId,
                                            viewModel!!.userCustomerId,
                                            viewModel!!.phone)
                                }
                            }
                        } else {
                            // A visit found for the same building and the same user is treated
                            // like no conflict. It still has to pass the same invite and visit
                            // record check.
                            if (res.buildingId == viewModel!!.buildingId && res.userId == viewModel!!.userId) {
                                viewModel!!.loadInviteRecords {
                                    viewModel!!.loadVisitRecords {
                                        if (viewModel!!.inviteRecords().isNotEmpty() || viewModel!!.visitRecords().isNotEmpty()) {
                                            Toast.makeText(this, "当前客户存在邀约到访未完成", Toast.LENGTH_SHORT).show()
                                            return@loadVisitRecords
                                        }
                                        FollowContentActivity.start(
                                                this,
                                                2,
                                                it?.type,
                                                viewModel!!.customerId,
                                                viewModel!!.userCustomerId,
                                                viewModel!!.phone)
                                    }
                                }
                            } else {
                                // A visit under a different building or user stops navigation and
                                // shows who the customer belongs to.
                                showArchivedDialog(res)
                            }
                        }
                    }
                }
                7 -> {
                    // Same building and user match as in type 6, but without the record check, so
                    // a passing result navigates at once.
                    viewModel!!.checkCome { res ->
                        if (res == null) {
                            FollowContentActivity.start(
                                    this,
                                    2,
                                    it?.type,
                                    viewModel!!.customerId,
                                    viewModel!!.userCustomerId,
                                    viewModel!!.phone)
                        } else {
                            if (res.buildingId == viewModel!!.buildingId && res.userId == viewModel!!.userId) {
                                FollowContentActivity.start(
                                        this,
                                        2,
                                        it?.type,
                                        viewModel!!.customerId,
                                        viewModel!!.userCustomerId,
                                        viewModel!!.phone)
                            } else {
                                showArchivedDialog(res)
                            }
                        }
                    }

                }
                else -> {
                    // 其他
                    FollowContentActivity.start(
                            this,
                            2,
                            it?.type,
                            viewModel!!.customerId,
                            viewModel!!.userCustomerId,
                            viewModel!!.phone)
                }
            }

        }
        // The span count of 3 must match the count passed to SpaceItemDecoration below, so that
        // item spacing lines up.
        rvFollowType.layoutManager = GridLayoutManager(this, 3)
        // Both values are pixel counts converted from 4dp and 5dp for the current screen density.
        val px2dp = DensityUtils.dp2px(this, 4f)
        val px2dp1 = DensityUtils.dp2px(this, 5f)
        rvFollowType.addItemDecoration(SpaceItemDecoration(px2dp, px2dp1, 3))
        rvFollowType.adapter = adapter
    }

    // Every field is read through it?, so a null result still builds a dialog with null values in
    // the text. The positive button's handler is empty.
    fun showArchivedDialog(it: ComeCheckResult?) {
        AlertDialog(this)
                .builder()
                .setTitle("客户已到访案场")
                .setMsg("归属人：${com.lorlatra.commonlibrary.utils.FormatUtils.formatNameWithAlias(it?.userName, it?.orgName)}" +
                        "\n楼盘：${it?.buildingAlias}")
                .setPositiveButton("ok") {

                }.show()

    }

    // Adds nothing beyond the base class behaviour.
    override fun initListener() {
        super.initListener()
    }

    companion object {
        /**
         * The caller receives this activity's result under requestCode. Code that reads the extras
         * must use these exact key strings.
         */
        fun launch(context: Context, requestCode: Int, customerId: String?, userCustomerId: String?, status: String?, phone: String?) {
            ActivityStarter.startActivityForResult(context, ChooseFollowTypeActivity::class.java, requestCode, "customerId" to customerId,
                    "user_customerId" to userCustomerId,
                    "status" to status,
                    "phone" to phone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK is ignored. This activity does not finish itself
        // here; it only records OK for its own caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
        }
    }


}
