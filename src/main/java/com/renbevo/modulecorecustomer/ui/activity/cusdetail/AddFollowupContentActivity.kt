/*
 * Screen where a user writes a follow-up note (or an annotation when view_type is 1) for a
 * customer and saves it. Callers open it through start, which passes the customer ids, view type,
 * intention and type as extras for a result. initInfo adds an intention-choice panel only when
 * type is "1", loading the customer's options and preselecting the one that matches the intention.
 * initListener wires the save and back buttons, a text watcher that enables saving only when there
 * is text, and the title and hint chosen by viewType. A successful save sends a usage report,
 * broadcasts refresh events, returns RESULT_OK and closes the screen.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_TODO_TASK
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_LIST_TIP
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_CUSTOMER
import com.renbevo.modulecorecustomer.R
import com.lorlatra.commonlibrary.adapter.dedit.DEditChooseAdapter
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.AddFollowModel
import kotlinx.android.synthetic.main.cus_activity_add_followup_content.*

import java.util.ArrayList

//添加跟进
@Route(path = "/moduleCoreCustomer/cusdetail/AddFollowupContentActivity")
class AddFollowupContentActivity : BaseActivity<AddFollowModel>() {

    companion object {
        /**
         * Puts each argument into the launch extras under the keys below, which keep their
         * spelling as is; viewType defaults to 0, the plain follow-up mode.
         */
        fun start(
            context: Any,
            requestCode: Int,
            customerId: String?,
            userCustomerId: String?,
            viewType: Int = 0,
            intenion: String?,
            type: String?
        ) {
            // The screen starts for a result, so the caller learns of a save through the RESULT_OK
            // set in both save paths.
            ActivityStarter.startActivityForResult(
                context,
                AddFollowupContentActivity::class.java,
                requestCode,
                "customerId" to customerId,
                "user_customerId" to userCustomerId,
                "view_type" to viewType,
                "intenion" to intenion,
                "type" to type
            )
        }
    }

    override fun createViewModel() = AddFollowModel()

    override fun getLayoutRes() = R.layout.cus_activity_add_followup_content

    /**
     * 初始化
     */
    override fun initInfo() {
        super.initInfo()
        // The level-selection panel is made visible, and customer options are fetched, only when
        // type is "1".
        if (viewModel?.type == "1") {
            rl_SelectLevel.visibility = View.VISIBLE
            viewModel?.addCustomerViewModel?.setRemark(viewModel?.buildingId)
            viewModel?.addCustomerViewModel?.postCustomerInfo("2") {
                val chooseMoreResult = viewModel?.addCustomerViewModel?.getChooseMoreResult()
                chooseMoreResult?.selList?.forEach {
                    // An option counts as matching when either its display text or its code equals
                    // the intention; each match goes through chooseChild with an empty callback,
                    // so it is already selected before the adapter binds.
                    if (it.displayInfo == viewModel?.intention || it.displayCode == viewModel?.intention) {
                        chooseMoreResult.chooseChild(it) {

                        }
                    }
                }
                if (permissionType == "2") {
                    tvDEditTextEditMoreTileTip.visibility = View.VISIBLE
                }
                // The adapter and flexbox layout are created only on the first load, so a repeated
                // callback reuses the same adapter.
                if (rvDEditTextEditMoreTileInfo.adapter == null) {
                    rvDEditTextEditMoreTileInfo.layoutManager = FlexboxLayoutManager(this@AddFollowupContentActivity)
                    val adapter = DEditChooseAdapter(this@AddFollowupContentActivity, null)
                    rvDEditTextEditMoreTileInfo.adapter = adapter
                }
                // The adapter gets the option list and the shared chooseMap as its selection
                // state, so taps and preselection work on the same map.
                rvDEditTextEditMoreTileInfo.adapter?.let {
                    val adapter = it as DEditChooseAdapter
                    adapter.setDataList(chooseMoreResult?.selList)
                    adapter.selectedMap = chooseMoreResult?.chooseMap
                    // A tap hands the item to chooseChild, and its callback feeds the list back in
                    // and redraws it so the selection change shows.
                    adapter.onSelectListener = { item ->
                        chooseMoreResult?.chooseChild(item) {
                            adapter.setDataList(chooseMoreResult.selList)
                            it.notifyDataSetChanged()
                        }
                    }
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
        super.initListener()
        tvFollowupTitle.rlRight?.setOnClickListener {
            // The click goes on only when Utils.isFastDoubleClick() returns true; otherwise it is
            // dropped.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (!StringUtls.isNotNullOrEmpty(edtFollowContent.text.toString())) {
                Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The report uses the untrimmed text length and is sent before the save result is
            // known.
            sendReport(edtFollowContent.text.length)
            viewModel?.insertFollowUp(edtFollowContent.text.toString().trim()) {
                // viewType 1 posts the to-do task event, and any other value posts the list-tip
                // refresh.
                if (viewModel?.viewType == 1) {
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
                } else {
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_LIST_TIP))
                }
                setResult(RESULT_OK)
                // The single-customer refresh carries userCustomerId in jsonString so listeners
                // can tell which customer changed.
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_CUSTOMER).apply {
                    jsonString = viewModel?.userCustomerId
                })
                finish()
            }
        }

        // Save starts disabled; only the text watcher below enables it once the field has text.
        tvFollowupTitle.rlRight?.isEnabled = false

        tvFollowupTitle.rlBack?.setOnClickListener {
            if (StringUtls.isNotNullOrEmpty(edtFollowContent.text.toString())) {
                // Leaving with text in the field asks whether to save first; an empty field closes
                // at once.
                AlertDialog(this).builder().setTitle(" ")
                        .setMsg("您有未保存的已录信息，是否保存后再返回？")
                        .setPositiveButton("保存并返回") {
                            // This path saves the untrimmed text and, unlike the title-bar save,
                            // sends no report and posts no events.
                            viewModel?.insertFollowUp(edtFollowContent.text.toString()) {
                                setResult(RESULT_OK)
                                finish()
                            }
                        }
                        .setNegativeButton("不保存") {
                            //关闭页面
                            finish()
                        }
                        .show()
            } else {
                finish()
            }
        }

        edtFollowContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The counter shows the current length against 300, e.g. 12 characters gives
                    // "12/300"; this code does not enforce the limit itself.
                    tvBottomTips.text = "${s.length}/${300}"
                    //空不能为点击
                    if (s.isEmpty()) {
                        // Clearing the field disables save again and greys its label, so the
                        // enabled state always follows whether there is any text.
                        tvFollowupTitle.rlRight?.isEnabled = false
                        tvFollowupTitle.tvRight?.setTextColor(
                            ContextCompat.getColor(
                                this@AddFollowupContentActivity,
                                R.color.clib_color_CCCCCC
                            )
                        )
                    } else {
                        tvFollowupTitle.rlRight?.isEnabled = true
                        tvFollowupTitle.tvRight?.setTextColor(
                            ContextCompat.getColor(
                                this@AddFollowupContentActivity,
                                R.color.color_main
                            )
                        )
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The keyboard is requested 100 ms later through the field's message queue rather than
        // right away.
        edtFollowContent.postDelayed({ KeyBoardUtil.showKeyboard(edtFollowContent) }, 100)

        // Only 0 and 1 set a title and hint; any other view type keeps what the layout defines.
        when (viewModel?.viewType) {
            0 -> {
                val showTitle: String? = "添加跟进"
                val showHint = "请填写跟进记录"
                tvFollowupTitle.tvTitle?.text = showTitle
                edtFollowContent.hint = showHint
            }
            1 -> {
                val showTitle: String? = "添加批注"
                val showHint = "请添加批注内容，不超过300字"
                tvFollowupTitle.tvTitle?.text = showTitle
                edtFollowContent.hint = showHint
            }
        }

    }

    /**
     * Builds one ReportRequest from the logged-in user, the building and the role id stored in
     * preferences, which defaults to "", and sends it wrapped in a one-item ReportListRequest.
     * eventType is 4 for viewType 0 and 5 for any other value, including null. The send callback
     * is empty, so the outcome is ignored.
     */
    private fun sendReport(words: Int) {
        val request = ReportRequest()
        request.buildingId = personalInfoResult?.buildingId
        request.userId = loginUesr?.userId
        request.eventType = when (viewModel?.viewType) {
            0 -> 4
            else -> 5
        }
        request.eventTimestamp = System.currentTimeMillis()
        request.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        request.companyId = loginUesr?.orgId
        request.wordCount = words

        val requestList = ReportListRequest()
        val datas = ArrayList<ReportRequest>()
        datas.add(request)

        requestList.datas = datas
        viewModel?.fullReportTool?.sendReport(requestList) { }
    }

}
