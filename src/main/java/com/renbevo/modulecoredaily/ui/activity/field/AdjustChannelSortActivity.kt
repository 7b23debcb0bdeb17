/*
 * Lets the user manage which channels appear in a daily report. In sort mode 1 it shows the
 * configured channels, where the user can select channels for removal, lock up to five at the top,
 * drag to reorder, and save the result to the server. In mode 2 it shows the unconfigured
 * channels, where the user can select channels and add them back locally. All data lives in the
 * view model's configuredChannels, unconfiguredChannels and lockedChannels lists. The activity
 * changes those lists in place and then calls notifyDataSetChanged on the single adapter, which
 * shows one list or the other depending on sortMode. After any change to lockedChannels,
 * touchCallback must be given the new lock count.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.ChannelSortAdapter
import com.renbevo.modulecoredaily.model.request.UpdateChannelSort
import com.renbevo.modulecoredaily.model.result.ConfigChannel
import com.renbevo.modulecoredaily.model.viewmodel.field.AdjustChannelSortModel
import drag.sort.touch.helper.RecyclerTouchListener
import drag.sort.touch.helper.SortItemTouchCallback

class AdjustChannelSortActivity : RefreshBaseActivity<AdjustChannelSortModel>() {

    /**
     * One adapter serves both tabs; switching tabs swaps its backing list with setNewData instead
     * of creating a new adapter.
     */
    var adapter: ChannelSortAdapter? = null
    //移除数组
    var selectedMineChannels = ArrayList<ConfigChannel>()
    //加回数组
    var selectedCaseChannels = ArrayList<ConfigChannel>()

    /**
     * Created in initInfo around the adapter. Its lock count is set again in initInfo, after every
     * lock or unlock, and when data loads, so it always matches lockedChannels.size.
     */
    var touchCallback: SortItemTouchCallback? = null

    /**
     * Both click callbacks are empty, so long-presses and taps seen by this listener do nothing
     * here. Selection and locking come only from the adapter's checkNext and locklNext callbacks.
     */
    internal class SortTouchListener(view: RecyclerView?) : RecyclerTouchListener(view) {

        override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
        }

        override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
        }
    }


    override fun getLayoutRes(): Int = R.layout.daily_activity_adjust_channel_sort

    override fun createViewModel(): AdjustChannelSortModel =
        AdjustChannelSortModel()

    /**
     * 显示弹窗提示，点击确认回调 true，点击取消回调 false。
     */
     private fun showRemoveDialog(count:Int, onResult: (Boolean) -> Unit) {
         // If mActivity is null no dialog is shown and onResult is never called, so the caller
         // gets neither true nor false.
         mActivity?.let{
             AlertDialog(it, true)
                 .builder()
                 .setTitle("渠道移除确认")
                 .setMsg("请确认，是否将${count}个渠道从案场日报中移除？")
                 .setMsgCenter()
                 .setPositiveButton("确认移除", ContextCompat.getColor(it,R.color.clib_color_4A6DDB)) { _ -> onResult.invoke(true) }
                 .setNegativeButtonWithColor("取消", ContextCompat.getColor(it,R.color.clib_color_666666)) { _ -> onResult.invoke(false) }
                 .show()
         }
     }

    /**
     * 显示弹窗提示，点击确认回调 true，点击取消回调 false。
     */
    private fun showUnlockDialog(channel: ConfigChannel,onResult: (Boolean) -> Unit) {
        mActivity?.let{
            AlertDialog(it, true)
                .builder()
                .setTitle("渠道解锁确认")
                .setMsg("请确认，是否解除渠道“${channel.channelName}”的锁定？解除后，该渠道将无法在日报首页中优先显示")
                .setMsgCenter()
                .setPositiveButton("确认解除", ContextCompat.getColor(it,R.color.clib_color_4A6DDB)) { _ -> onResult.invoke(true) }
                .setNegativeButtonWithColor("取消", ContextCompat.getColor(it,R.color.clib_color_666666)) { _ -> onResult.invoke(false) }
                .show()
        }
    }

    override fun initInfo() {
        super.initInfo()
        // checkNext flips isSeleted first, so true afterwards means the channel was just selected.
        // The channel is then added to or removed from the selection list of the current sortMode
        // only.
        adapter = ChannelSortAdapter(viewModel?.configuredChannels, checkNext={ channel, isLock ->
            channel.isSeleted = !channel.isSeleted
            if(viewModel?.sortMode==1){
                if(channel.isSeleted){
                    selectedMineChannels.add(channel)
                }else{
                    selectedMineChannels.remove(channel)
                }
            }else{
                if(channel.isSeleted){
                    selectedCaseChannels.add(channel)
                }else{
                    selectedCaseChannels.remove(channel)
                }
            }
            adapter?.notifyDataSetChanged()
        },locklNext = {
            if(it.hasLock){
                //如果已锁定，弹窗确认后将当前渠道从锁定渠道移除
                showUnlockDialog(it){ confirmed ->
                    if(confirmed){
                        viewModel?.lockedChannels?.remove(it)
                        // The lock count is pushed only after the channel has left lockedChannels,
                        // so the callback sees the reduced size.
                        touchCallback?.setLockCount(viewModel!!.lockedChannels.size)
                        //将当前渠道从配置渠道中移除，并排在最后
                        viewModel?.configuredChannels?.remove(it)
                        // An unlocked channel moves to the end of the list. For example, with
                        // configured [A(locked), B, C], unlocking A gives [B, C, A].
                        viewModel?.configuredChannels?.add(it)
                        it.hasLock = !it.hasLock
                        adapter?.notifyDataSetChanged()
                    }
                }
            }else{
                // At most five channels can be locked. With five already locked, a sixth attempt
                // only shows a toast and changes nothing.
                if(viewModel!!.lockedChannels.size>=5){
                    //已经锁定了5个，不能锁定
                    Toast.makeText(this, "管理员至多可对5个渠道进行锁定操作", Toast.LENGTH_SHORT).show()
                }else{
                    viewModel?.lockedChannels?.add( it)
                    touchCallback?.setLockCount(viewModel!!.lockedChannels.size)
                    //将当前渠道从配置渠道中移除，并排在第一位
                    viewModel?.configuredChannels?.remove(it)
                    // A newly locked channel goes to index 0, so the most recently locked channel
                    // comes first. For example, with [L1, B, C], locking C gives [C, L1, B].
                    viewModel?.configuredChannels?.add(0,it)
                    it.hasLock = !it.hasLock
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        getRvInfo()?.adapter = adapter
        // Built after the adapter exists because it wraps it. It is attached to the RecyclerView
        // through an ItemTouchHelper just below.
        touchCallback = SortItemTouchCallback(adapter,false, false)
        touchCallback?.setLockCount(viewModel!!.lockedChannels.size)
        val mItemTouchHelper = ItemTouchHelper(touchCallback!!)
        mItemTouchHelper.attachToRecyclerView(getRvInfo())
        getRvInfo()?.let{list ->
            list.addOnItemTouchListener(SortTouchListener(getRvInfo()))
        }
        // The tab styling follows the view model's current sortMode before any data arrives;
        // requestData then fills the list.
        updateTabState(viewModel?.sortMode)
        requestData()
    }

    override fun initListener() {
        super.initListener()
        findViewById<RelativeLayout>(R.id.rlMineTask).setOnClickListener(this::onMineTaskClick)
        findViewById<RelativeLayout>(R.id.rlCaseTask).setOnClickListener(this::onCaseTaskClick)
        findViewById<RelativeLayout>(R.id.rlRemove).setOnClickListener (this::onRemoveClick)
        findViewById<RelativeLayout>(R.id.rlSave).setOnClickListener(this::onSaveClick)
    }

    /**
     * A value of 1 makes the mine tab active and shows the lock, sort and remove controls with a
     * "save" label. Any other value, including null, makes the case tab active, hides those
     * controls and changes the save label to "add to report".
     */
    private fun updateTabState(type:Int?){
        if(type ==1){
            findViewById<TextView>(R.id.tvMineTask).setTextColor(ContextCompat.getColor(mActivity!!,R.color.clib_black_333333))
            findViewById<TextView>(R.id.tvMineTask).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tvMineTask).textSize = 16f
            findViewById<TextView>(R.id.tvMineTaskFlag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCaseTask).setTextColor(ContextCompat.getColor(mActivity!!,R.color.clib_color_999999))
            findViewById<TextView>(R.id.tvCaseTask).textSize = 14f
            findViewById<TextView>(R.id.tvCaseTask).typeface =Typeface.DEFAULT
            findViewById<TextView>(R.id.tvCaseTaskFlag).visibility = View.GONE
            findViewById<TextView>(R.id.tvLock).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSort).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlRemove).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSave).text = "保存"
            findViewById<TextView>(R.id.tvTip).text = "以下渠道将在案场日报中展示，你至多可设置5个渠道在日报首页锁定并调整排序"
        }else{
            findViewById<TextView>(R.id.tvCaseTask).setTextColor(ContextCompat.getColor(mActivity!!,R.color.clib_black_333333))
            findViewById<TextView>(R.id.tvCaseTask).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tvCaseTask).textSize = 16f
            findViewById<TextView>(R.id.tvCaseTaskFlag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMineTask).setTextColor(ContextCompat.getColor(mActivity!!,R.color.clib_color_999999))
            findViewById<TextView>(R.id.tvMineTask).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tvMineTask).textSize = 14f
            findViewById<TextView>(R.id.tvMineTaskFlag).visibility = View.GONE
            findViewById<TextView>(R.id.tvLock).visibility = View.GONE
            findViewById<TextView>(R.id.tvSort).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlRemove).visibility = View.GONE
            findViewById<TextView>(R.id.tvSave).text = "添加至日报中"
            findViewById<TextView>(R.id.tvTip).text = "以下渠道未在您的案场日报中展示，您可通过点选，重新将渠道添加至日报中"
        }
    }

    private fun onRemoveClick(view: View) {
        // The click is acted on only when Utils.isFastDoubleClick() returns true; otherwise it is
        // ignored.
        if(Utils.isFastDoubleClick()){
            // The remove button is visible only in mode 1, and only mode 1 fills
            // selectedMineChannels, so this list holds the channels ticked on the configured tab.
            if(selectedMineChannels.size > 0){
                //移除
                showRemoveDialog(selectedMineChannels.size){
                    if(it) {
                        // The selection flag is cleared before the channels move, so they appear
                        // unticked in the unconfigured list.
                        selectedMineChannels.forEach{
                            it.isSeleted = false
                        }
                        viewModel?.configuredChannels?.removeAll(selectedMineChannels)
                        viewModel?.unconfiguredChannels?.addAll(selectedMineChannels)
                        // The selection list is cleared only after the move, because removeAll and
                        // addAll both read it.
                        selectedMineChannels.clear()
                        adapter?.notifyDataSetChanged()
                    }
                }
            }else{
                Toast.makeText(this, "请先选择您需要移除的渠道", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * In mode 2 this is a local move with no request. In mode 1 it sends the whole configured list
     * to the server.
     */
    private fun onSaveClick(view: View) {
        if(Utils.isFastDoubleClick()){
            if( viewModel?.sortMode != 1){
                // The flags are reset and the channels are moved from unconfigured to configured,
                // appended after the existing ones, then the selection is emptied.
                selectedCaseChannels.forEach{
                    it.isSeleted = false
                }
                viewModel?.configuredChannels?.addAll(selectedCaseChannels)
                viewModel?.unconfiguredChannels?.removeAll(selectedCaseChannels)
                selectedCaseChannels.clear()
                adapter?.notifyDataSetChanged()
            }else{
                // There is one request entry per configured channel, in the list's current order.
                // Each entry copies channelId, hasLock and serialNo unchanged from the channel.
                val channels = ArrayList<UpdateChannelSort>()
                viewModel?.configuredChannels?.forEach {
                    val channel = UpdateChannelSort()
                    channel.channelId = it.channelId
                    channel.hasLock = it.hasLock
                    channel.serialNo = it.serialNo
                    channels.add(channel)
                }
                // The callback shows a toast, returns RESULT_OK and closes the screen, so the
                // caller that used start() with its requestCode receives the result.
                viewModel?.updateLockDailyChannel(channels){
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
    /**
     * Switching tabs keeps both selection lists, so channels ticked earlier stay selected when the
     * user comes back to the tab.
     */
    private fun onMineTaskClick(view: View) {
        if(Utils.isFastDoubleClick()){
            updateTabState(1)
            viewModel?.sortMode = 1
            adapter?.setSortMode(1)
            adapter?.setNewData(viewModel?.configuredChannels)
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * This mirrors onMineTaskClick for mode 2 and shows unconfiguredChannels.
     */
    private fun onCaseTaskClick(view: View) {
        if(Utils.isFastDoubleClick()){
            updateTabState( 2)
            viewModel?.sortMode = 2
            adapter?.setSortMode(2)
            adapter?.setNewData(viewModel?.unconfiguredChannels)
            adapter?.notifyDataSetChanged()
        }
    }

    fun requestData() {
        // After findDailyChannel's callback runs, the lock count is refreshed first. Then the list
        // matching the current sortMode is shown, so a tab switched during loading is respected.
        viewModel?.findDailyChannel {
            touchCallback?.setLockCount(viewModel!!.lockedChannels.size)
            if( viewModel?.sortMode == 1){
                adapter?.setNewData(viewModel?.configuredChannels)
            }else{
                adapter?.setNewData(viewModel?.unconfiguredChannels)
            }
        }
    }

    override fun isRefresh(): Boolean {
        return false
    }

    companion object ActivityLauncher{

        /**
         * Opens this screen for a result. The caller gets RESULT_OK only after a successful save
         * in mode 1.
         */
        fun start(context: Context,requestCode:Int){
            ActivityStarter.startActivityForResult(context, AdjustChannelSortActivity::class.java, requestCode)
        }

    }
}
