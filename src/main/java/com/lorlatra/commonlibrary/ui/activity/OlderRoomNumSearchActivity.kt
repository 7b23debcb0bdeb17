/*
 * Room-search screen: each edit of the input schedules a search that runs 500 ms later, and only
 * if the text has not changed since. The view model's pageNext callback then pushes its results
 * into the adapter. Picking a row, tapping cancel or pressing back each finish with RESULT_OK and
 * carry the view model's fragmentName; only a picked row adds the room name and id.
 * createViewModel sets the callback before initInfo builds the adapter, so results that arrive
 * earlier find a null adapter and are dropped.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.RoomSearchAdapter
import com.lorlatra.commonlibrary.model.viewmodel.OlderRoomNumSearchModel
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.WindowDispaly
import kotlinx.android.synthetic.main.ord_activity_search_room_num.*

@Route(path = "/commonlibrary/ui/activity/OlderRoomNumSearchActivity")
class OlderRoomNumSearchActivity : RefreshBaseActivity<OlderRoomNumSearchModel>() {
    // Latest text from the input; SearchTask compares its own keyword with it to drop stale
    // searches.
    var searchKeyword: String? = null
    var adapter: RoomSearchAdapter? = null

    override fun getLayoutRes(): Int = R.layout.ord_activity_search_room_num

    override fun createViewModel(): OlderRoomNumSearchModel {
        return OlderRoomNumSearchModel().also {
            // Refreshes the list in place: the adapter gets the view model's current searchResults
            // and its roomName as searchKey, then redraws everything.
            it.pageNext = {
                adapter?.setDataList(it.searchResults)
                adapter?.searchKey = it.roomName
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Top margin equal to the status bar height keeps the search bar from sitting under the
        // status bar.
        lp.setMargins(0, WindowDispaly.getStatusBarHeight(), 0, 0)
        llSearchRoomTop.layoutParams = lp
        rvSearchAssociateList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Starts from whatever searchResults the view model holds, with an empty search key; the
        // row callback returns the chosen room to the caller and closes the screen.
        adapter = RoomSearchAdapter(this, viewModel?.searchResults, "") {
            val intent = Intent()
            intent.putExtra("selectRoomName", it.roomName)
            intent.putExtra("selectRoomId", it.roomId)
            intent.putExtra("fragmentName", viewModel?.fragmentName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        rvSearchAssociateList.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        // Focuses the input and opens the keyboard as soon as listeners are set up.
        etChooseRoomSearchInput.let {
            KeyBoardUtil.showKeyboard(it)
        }
        etChooseRoomSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    val keyword = s.toString()
                    searchKeyword = keyword
                    if (keyword.isNotEmpty()) {
                        ivChooseRoomSearchClose.visibility = View.VISIBLE
                    } else {
                        ivChooseRoomSearchClose.visibility = View.GONE
                    }
                    // Posted tasks are never cancelled; each checks the current text when it runs.
                    // Typing "1" then "12" within 500 ms: the "1" task sees "12" and does nothing,
                    // and only "12" is searched. Clearing the field also posts a task, so an empty
                    // keyword is searched.
                    etChooseRoomSearchInput.postDelayed(SearchTask(this@OlderRoomNumSearchActivity, keyword), 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        ivChooseRoomSearchClose.setOnClickListener {
            clearSearchInput(it)
        }
        tvCancel.setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * 点击取消按钮
     */
    private fun onCancelClick(it: View) {
        // Cancel still reports RESULT_OK but carries only fragmentName, with no room name or id.
        val data = Intent()
        data.putExtra("fragmentName", viewModel?.fragmentName)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * 延迟执行：输入内容未再变化时才发起联想搜索
     */
    private class SearchTask(private val activity: OlderRoomNumSearchActivity, private val keyword: String) : Runnable {
        override fun run() {
            // Kotlin's equals on a nullable String also handles a null searchKeyword.
            if (activity.searchKeyword.equals(keyword)) {
                activity.viewModel?.searchAssociate(keyword)
            }
        }
    }

    /**
     * 点击清除搜索内容按钮
     */
    private fun clearSearchInput(it: View) {
        // Goes on only when Utils.isFastDoubleClick() returns true; otherwise the tap is ignored.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // Setting empty text fires afterTextChanged, which hides the close icon and schedules an
        // empty search.
        etChooseRoomSearchInput.setText("")
        ivChooseRoomSearchClose.let {
            KeyBoardUtil.hideKeyboard(it)
        }
    }

    /**
     * 点击返回键关闭当前搜索页面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled the same way as cancel and is consumed; other keys go to the default
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("fragmentName", viewModel?.fragmentName)
            setResult(Activity.RESULT_OK, intent)
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun isPage(): Boolean = true
}
