/*
 * Lets the user pick one consultant from a list and hand customers or clues over to that person,
 * ending with a result code sent back to the caller. Launcher.start passes three extras; the
 * activity reads them through ChooseConsultantModel as type and publicCustomer, and these pick the
 * tip text, the title and which distribute call runs. A tap on a row stores the consultant both in
 * selectedUserId and in the shared SingleChooseConsultant singleton. The confirm dialogs read the
 * count and the consultant's name from that singleton, so the selection must be stored before
 * confirming. The distribute callbacks post an EventBus message, set the result and finish.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CASE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_DISTRIBUTE_CUSTOMER
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.ChooseConsultantAdapter
import com.renbevo.modulemanager.model.viewmodel.ChooseConsultantModel

/**
 * Registered with ARouter under this path; the refresh base class is told not to refresh, since
 * isRefresh returns false.
 */
@Route(path = "/modulemanager/ui/activity/ChoseConsultantActivity")
class ChoseConsultantActivity : RefreshBaseActivity<ChooseConsultantModel>() {


    /**
     * Built in initInfo over the view model's consultant list, so it stays null until then.
     */
    var adapter: ChooseConsultantAdapter? = null
    var searchKeyword: String? = null
    /**
     * In the shown code this is only ever cleared to null.
     */
    var distributeUserId: String? = null
    /**
     * Set from the tapped row; while it is null or empty, the confirm button only shows a prompt
     * toast.
     */
    var selectedUserId: String? = null

    /**
     * Only compared against in onActivityResult.
     */
    private val requestCodeChoose = 1

    /**
     * Holds the launch helper and the two result codes that callers compare against.
     */
    companion object Launcher {
        fun getSuccessCode() = resultSuccess

        fun getRetryCode() = resultRetry

        /**
         * The caller's requestCode decides which onActivityResult call receives this screen's
         * result codes.
         */
        fun start(
            context: Context,
            type: String?,
            requestCode: Int,
            haoFangClue: Int?,
            publicCustomer: Boolean?
        ) {
            // The three extras go out as key pairs; a null value is passed through as given.
            ActivityStarter.startActivityForResult(
                context,
                ChoseConsultantActivity::class.java,
                requestCode, "is_hao_fang_clue" to haoFangClue, "type" to type, "isPublicCustomer" to publicCustomer
            )
        }

        /**
         * Set by the confirm flow: 67 on success or error code 1000, 70 on error code 1003.
         */
        private val resultSuccess = 67
        private val resultRetry = 70
    }

    /**
     * The check is size == 0, so a null list makes it false and the list view is shown rather than
     * the empty view.
     */
    private fun updateEmptyView() {
        if (viewModel?.consultants?.size == 0) {
            getRvInfo()?.visibility = View.GONE
            getNoDataRoot()?.visibility = View.VISIBLE
        } else {
            getRvInfo()?.visibility = View.VISIBLE
            getNoDataRoot()?.visibility = View.GONE
        }
    }

    override fun getLayoutRes() = R.layout.manager_activity_chose_consultant

    @SuppressLint("NotifyDataSetChanged")
    override fun initInfo() {
        super.initInfo()
        // Each row tap overwrites both the singleton's consultant and selectedUserId, then redraws
        // every row.
        adapter = ChooseConsultantAdapter(viewModel?.consultants) {
            SingleChooseConsultant.get().newconsultant = it
            selectedUserId = it?.userId
            adapter?.notifyDataSetChanged()
        }
        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        getRvInfo()?.adapter = adapter

        // Both branches show the tip; only its text differs, depending on whether type is "1".
        if (viewModel?.type == "1") {
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRemindTip).text =
                "请选择分入客户的成员。分配后，该成员可在“到访客户”中查看客户信息"
        } else {
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRemindTip).text =
                "请选择分入客户的成员。分配后，该成员可在“线索客户”中查看客户信息"
        }
        // A public-pool request takes priority over type when choosing the title.
        if (viewModel?.publicCustomer == true) {
            findViewById<TitleView>(R.id.tvChooseConsultantTitle).tvTitle?.text = "公客池客户分配"
        } else {
            if (viewModel?.type == "1") {
                findViewById<TitleView>(R.id.tvChooseConsultantTitle).tvTitle?.text = "到访客户分配"
            } else {
                findViewById<TitleView>(R.id.tvChooseConsultantTitle).tvTitle?.text = "线索客户分配"
            }
        }
        // Only this first load refreshes the empty view; the reloads after error code 1001 only
        // notify the adapter.
        viewModel?.loadConsultants {

            updateEmptyView()
            adapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        super.initListener()
        // Branches in order on publicCustomer, then type "1", then type "2"; any other type does
        // nothing after the selection check.
        findViewById<TextView>(R.id.tvMakeSure).setOnClickListener {
            // The handler goes on only when Utils.isFastDoubleClick returns true.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (selectedUserId.isNullOrEmpty()) {
                if (viewModel?.type == "1") {
                    Toast.makeText(this, "请选择分入人", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "请选择需分入线索的人员", Toast.LENGTH_SHORT).show()
                }
                return@setOnClickListener
            }
            // Public-pool customers use the customer dialog but a different distribute call from
            // type "1".
            if (viewModel?.publicCustomer == true) {
                showCustomerConfirmDialog {
                    viewModel?.distributePublicCustomers({
                        Toast.makeText(this, "分配成功", Toast.LENGTH_SHORT).show()
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CASE_CUSTOMER))
                        setResult(getSuccessCode())
                        finish()
                    }, {
                        // optInt gives 0 when "code" is absent, so no branch runs and the screen
                        // stays open with its selection.
                        when (it.optInt("code")) {
                            1000 -> {
                                setResult(getSuccessCode())
                                finish()
                            }
                            1001 -> {//都重置
                                adapter?.selectedUserId = null
                                selectedUserId = null
                                SingleChooseConsultant.get().newconsultant = null
                                distributeUserId = null
                                // The reload happens after the selection is cleared, so the user
                                // must pick again before confirming.
                                viewModel?.loadConsultants {
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                            1003 -> {
                                setResult(getRetryCode())
                                finish()
                            }
                        }
                    })
                }
            } else if (viewModel?.type == "1") {
                showCustomerConfirmDialog {
                    viewModel?.distributeCustomers({
                        Toast.makeText(this, "分配成功", Toast.LENGTH_SHORT).show()
                        // A sourceType of 1 gets the general customer event; any other value gets
                        // the distribute event, which carries the singleton's useCustomerId as its
                        // jsonString.
                        if (SingleChooseConsultant.get().sourceType == 1) {
                            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CASE_CUSTOMER))
                        } else {
                            val msg = EventBusMsg(EVENT_BUS_DISTRIBUTE_CUSTOMER)
                            msg.jsonString = SingleChooseConsultant.get().useCustomerId
                            EventBusUtils.getInstance().post(msg)
                        }

                        setResult(getSuccessCode())
                        finish()

                    }, {
                        when (it.optInt("code")) {
                            1000 -> {
                                setResult(getSuccessCode())
                                finish()
                            }
                            // This clears the adapter's mark, selectedUserId, the stored
                            // consultant and distributeUserId, then reloads.
                            1001 -> {
                                adapter?.selectedUserId = null
                                selectedUserId = null
                                SingleChooseConsultant.get().newconsultant = null
                                distributeUserId = null
                                viewModel?.loadConsultants {
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                            1003 -> {
                                setResult(getRetryCode())
                                finish()
                            }
                        }
                    })
                }
            } else if (viewModel?.type == "2") {
                // Clue distribution asks for confirmation with the clue dialog; its error codes
                // are handled the same way as in the other two branches.
                showClueConfirmDialog {
                    viewModel?.distributeClue({
                        Toast.makeText(this, "分配成功", Toast.LENGTH_SHORT).show()
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CASE_CUSTOMER))
                        setResult(getSuccessCode())
                        finish()
                    }, {
                        when (it.optInt("code")) {
                            1000 -> {
                                setResult(getSuccessCode())
                                finish()
                            }
                            1001 -> {//都重置
                                adapter?.selectedUserId = null
                                selectedUserId = null
                                SingleChooseConsultant.get().newconsultant = null
                                distributeUserId = null
                                viewModel?.loadConsultants {
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                            1003 -> {
                                setResult(getRetryCode())
                                finish()
                            }
                        }
                    })
                }
            }
        }

        // Hides the tip only for this screen instance; nothing stores that it was closed.
        findViewById<RelativeLayout>(R.id.rlCloseTip).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE
        }
        findViewById<EditText>(R.id.etChooseSearchInput).addTextChangedListener(object :
            TextWatcher {
            // Debounces the search: each change stores the text and schedules a check 500 ms
            // later, which searches only if the text has not changed since. Typing "ab" then "abc"
            // within 500 ms leaves searchKeyword as "abc", so the check scheduled for "ab" is
            // skipped and only "abc" is searched.
            override fun afterTextChanged(s: Editable?) {
                try {
                    searchKeyword = s.toString()
                    // The clear icon is shown only while there is text.
                    if (s.toString().isNotEmpty()) {
                        findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.GONE
                    }
                    val searchKey = s.toString()
                    val listener = findViewById<EditText>(R.id.etChooseSearchInput)
                    listener.postDelayed({
                        try {
                            if (searchKeyword.equals(searchKey)) {
                                // Even a text that is still current is searched only if
                                // StringUtls.isCanSearch accepts it.
                                if (StringUtls.isCanSearch(searchKey)) {
                                    viewModel?.searchConsultants(searchKey) {
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=" + e)
                        }
                    }, 500)
                } catch (e: Exception) {
                    LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=" + e)
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Handles IME_NULL or the search action only when a key event is attached, then reloads
        // the first page and hides the keyboard; returning false lets the default editor handling
        // run as well.
        findViewById<EditText>(R.id.etChooseSearchInput).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    viewModel?.loadFirst()
                    val view: ImageView = findViewById(R.id.ivChooseSearchClose)
                    KeyBoardUtil.hideKeyboard(view)
                }
            }
            false
        }
        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener {
            // Clearing the text fires afterTextChanged with an empty string, which hides this
            // icon.
            findViewById<EditText>(R.id.etChooseSearchInput).setText("")
            val view: ImageView = findViewById(R.id.ivChooseSearchClose)
            KeyBoardUtil.hideKeyboard(view)
        }
        // Leaves with RESULT_OK rather than one of the Launcher codes, so the caller can tell this
        // apart from a distribution.
        findViewById<TextView>(R.id.tvGoBack).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            setResult(RESULT_OK)
            finish()
        }
        // The title's back arrow does the same as the go-back text.
        findViewById<TitleView>(R.id.tvChooseConsultantTitle).rlBack?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun createViewModel() = ChooseConsultantModel()

    override fun isRefresh() = false

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                requestCodeChoose -> {

                    adapter?.selectedUserId = null
                    distributeUserId = null
                    viewModel?.loadConsultants {

                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Does nothing when mActivity is null; next runs only on the positive button, and cancel
     * simply closes the dialog.
     */
    private fun showClueConfirmDialog(next: () -> Unit) {
        mActivity?.let {
            val dialog = AlertDialog(it).builder().setTitle("分配线索确认")
            dialog.setMsg("请确认，是否将${SingleChooseConsultant.get().total}个客户分配给${SingleChooseConsultant.get().newconsultant?.userName}（${SingleChooseConsultant.get().newconsultant?.workNo}）")
            dialog.setMsgStyle()
                .setPositiveButton("确认") { next.invoke() }
                .setNegativeButton("取消") { }
                .show()
        }
    }

    /**
     * Same as the clue dialog but with its own title; its message also takes the count and name
     * from the singleton.
     */
    private fun showCustomerConfirmDialog(next: () -> Unit) {
        mActivity?.let {
            val dialog = AlertDialog(it).builder().setTitle("客户分配确认")
            dialog.setMsg("请确认，是否将${SingleChooseConsultant.get().total}个客户分配给${SingleChooseConsultant.get().newconsultant?.userName}（${SingleChooseConsultant.get().newconsultant?.workNo}）")
            dialog.setMsgStyle()
                .setPositiveButton("确认") { next.invoke() }
                .setNegativeButton("取消") { }
                .show()
        }
    }


    /**
     * Back always sets RESULT_OK and finishes before the base class handles the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
