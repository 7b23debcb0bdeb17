/*
 * Shows a paged, refreshable list of personnel mark results split across four tabs, with a count
 * header and a name search box. initInfo builds the adapter over the view model's executeResults
 * and asks for the counts. When the counts arrive, setTabView writes them into the tab headers and
 * calls selectTab with the view model's current listType, which loads the first page. Tab clicks
 * and the search box both go through the view model: selectTab stores the tab in listType and
 * reloads, and typing sets a user name after a 500 ms pause. pageNext redraws the list or the
 * empty view after each load it is called for.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.SopExecuteAdapter
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.viewmodel.sop.MemberMarkModel

@Route(path = "/moduleintegration/ui/activity/sop/MemberMarkActivity")
class MemberMarkActivity : RefreshBaseActivity<MemberMarkModel>() {

    /**
     * Built in initInfo over viewModel.executeResults; after a load, pageNext only notifies it to
     * redraw.
     */
    private var adapter: SopExecuteAdapter? = null

    /**
     * Latest text seen by the search watcher; a delayed search runs only if this still equals the
     * text it was posted with.
     */
    private var searchKeyword: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_member_mark
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return true
    }

    override fun initInfo() {
        super.initInfo()
        // userType is set before any load starts, because the first list load only begins from the
        // count callback in setTabView.
        viewModel?.userType = permissionType

        // Row clicks act only on HomeSopPersonnelMarkResult items; the score organisation is
        // fetched first, and the detail page opens from its callback.
        adapter = SopExecuteAdapter(viewModel?.executeResults) { _, result ->
            if (result is HomeSopPersonnelMarkResult) {
                viewModel?.commonViewModel?.getZwScoreOrg(result.roleId, result.buildingId) {
                    // A non-empty answer opens the details with a null building id, while an empty
                    // one passes result.buildingId, so the building is sent only when no score
                    // organisation comes back.
                    if (StringUtls.isNotEmpty(it)) {
                        RoutePaths.instance.openMemberMaskDetailsWithScore(viewModel!!.listType, null, result.userId, result.roleId, result.orgId, result)
                    } else {
                        RoutePaths.instance.openMemberMaskDetailsWithScore(viewModel!!.listType, result.buildingId, result.userId, result.roleId, result.orgId, result)
                    }
                }
            }
        }
        // viewMode mirrors listType here and again in selectTab, so rows are drawn for the current
        // tab.
        adapter?.viewMode = viewModel?.listType
        getRvInfo()?.layoutManager = LinearLayoutManager(mActivity)
        getRvInfo()?.adapter = adapter
        // Runs after the adapter is attached, because its callback calls selectTab, which sets
        // adapter.viewMode and starts the first page load.
        setTabView()
    }

    override fun initListener() {
        super.initListener()
        // The four tab containers map in this order to tab numbers 1 to 4 through the click
        // handlers below.
        findViewById<LinearLayout>(R.id.llYesTodayMinusNum).setOnClickListener {
            onYesTodayMinusClick(it)
        }

        findViewById<LinearLayout>(R.id.llAppraiserNum).setOnClickListener {
            onAppraiserClick(it)
        }

        findViewById<LinearLayout>(R.id.llMonthZeroNum).setOnClickListener {
            onMonthZeroClick(it)
        }

        findViewById<LinearLayout>(R.id.llYearZeroNum).setOnClickListener {
            onYearZeroClick(it)
        }

        findViewById<EditText>(R.id.etChooseSearchInput).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val search = s.toString()
                        searchKeyword = search
                        if (search.isNotEmpty()) {
                            this@MemberMarkActivity.findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.VISIBLE
                        } else {
                            this@MemberMarkActivity.findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.GONE
                        }
                        // search only once the input has stayed unchanged for the delay
                        postDelayed({
                            try {
                                // Debounce example: typing "ab" and then "abc" within 500 ms posts
                                // two runnables; when the first fires, searchKeyword is already
                                // "abc", not "ab", so only the second one searches.
                                if (searchKeyword.equals(search)) {
                                    // StringUtls.isCanSearch decides whether the keyword is
                                    // searched; if it fails, the list stays as it is.
                                    if (StringUtls.isCanSearch(search)) {
                                        viewModel?.setUserNameAndLoad(search)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, 500)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            // The lambda's return value is passed back as the listener result, telling the view
            // whether the action was consumed.
            setOnEditorActionListener { v, actionId, event -> onSearchEditorAction(v, actionId, event) }
        }

        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener {
            onSearchCloseClick(it)
        }
    }

    override fun createViewModel(): MemberMarkModel {
        return MemberMarkModel().apply {
            // Callback handed to the view model; when it runs it closes the header or footer,
            // redraws all rows and switches between the list and the no-data view.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if (adapter?.data?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }
    }

    private fun onYesTodayMinusClick(view: View) {
        // Each tab handler goes on only when Utils.isFastDoubleClick() returns true; otherwise the
        // click is dropped without changing the tab.
        if (!Utils.isFastDoubleClick()) return
        selectTab(1)
    }

    private fun onAppraiserClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        selectTab(2)
    }

    private fun onMonthZeroClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        selectTab(3)
    }

    private fun onYearZeroClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        selectTab(4)
    }

    private fun onSearchEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Reloads only for an unspecified or search action and only when a key event came with it,
        // so an action delivered with a null event does nothing here. loadFirst uses whatever user
        // name the view model already holds, since no keyword is set on this path. Returning false
        // leaves the action to the default handling.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event != null) {
                viewModel?.loadFirst()
                KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
            }
        }
        return false
    }

    private fun onSearchCloseClick(view: View) {
        // Clearing the text also fires the watcher, which hides the close icon and posts a delayed
        // search for the empty text.
        findViewById<EditText>(R.id.etChooseSearchInput).setText("")
        KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
    }

    private fun selectTab(tab: Int) {
        // Sets the selected state on the chosen tab's container, number and title and clears it on
        // the other three. A value outside 1 to 4 matches no branch, so all selection states stay
        // as they were, yet the value is still stored and the list reloaded.
        when (tab) {
            1 -> {
                findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = true
                findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = true
                findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
            }
            2 -> {
                findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = true
                findViewById<TextView>(R.id.tvAppraiserNum).isSelected = true
                findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
            }
            3 -> {
                findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
            }
            4 -> {
                findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = true
            }
        }
        // listType and viewMode change before the name is cleared and the first page is reloaded,
        // so that load uses the new tab and an empty name.
        viewModel?.listType = tab
        adapter?.viewMode = viewModel?.listType
        viewModel?.userName = ""
        // setText also triggers the watcher, so besides the reload below, a delayed search for the
        // empty text is posted 500 ms later.
        findViewById<EditText>(R.id.etChooseSearchInput).setText("")
        viewModel?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    private fun setTabView() {
        // Counts are requested once from initInfo. The callback fills the four headers, each
        // number followed by 人, then selects the stored tab, which starts the first list load.
        // viewModel!! throws if the view model is null when the callback runs.
        viewModel?.loadPersonnelMarkCount {
            // StringUtls.getFitString turns each possibly null count into the text shown before
            // the suffix.
            findViewById<TextView>(R.id.tvYesTodayMinusNum).text = "${StringUtls.getFitString(viewModel?.countResult?.yesterdayDeductionPeopleCount)}人"
            findViewById<TextView>(R.id.tvAppraiserNum).text = "${StringUtls.getFitString(viewModel?.countResult?.examiner)}人"
            findViewById<TextView>(R.id.tvMonthZeroNum).text = "${StringUtls.getFitString(viewModel?.countResult?.monthZeroPeopleCount)}人"
            findViewById<TextView>(R.id.tvYearZeroNum).text = "${StringUtls.getFitString(viewModel?.countResult?.yearZeroPeopleCount)}人"
            selectTab(viewModel!!.listType)
        }
    }
}
