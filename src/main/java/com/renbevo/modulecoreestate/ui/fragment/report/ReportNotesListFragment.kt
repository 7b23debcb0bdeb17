/*
 * Shows a paged list of report notes with a header strip of shared notes, and routes each row
 * action to a dialog, a view model call or a web page. fristLoading registers for EventBus events,
 * builds both adapters and adds the header to the main list. After each page loads, the view
 * model's pageNext hook rebinds the header and refreshes the list. The first page is reloaded from
 * refreshLoading, from an EVENT_BUS_REFRESH_NOTES event and after a copy succeeds. The EventBus
 * registration in fristLoading is paired with the unregister in onDestroy.
 */
package com.renbevo.modulecoreestate.ui.fragment.report

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_NOTES
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_EDIT_PATH
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_PATH
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_PREVIEW
import com.lorlatra.commonlibrary.model.constant.getNotesH5Url
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerBActivity
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.report.QuoteAdapter
import com.renbevo.modulecoreestate.adapter.report.ReportNotesAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.ReportNotesListViewModel
import com.renbevo.modulecoreestate.ui.activity.report.CopyWeChatNoteActivity
import com.renbevo.modulecoreestate.ui.activity.report.ShareNotesListActivity
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportNotesListFragment : ViewPagerChildBaseFragment<ReportNotesListViewModel>() {
    /**
     * Main list adapter, built over viewModel.notes in fristLoading; the header view takes its
     * position 0.
     */
    var notesAdapter: ReportNotesAdapter? = null
    /**
     * Adapter for the shared notes inside the header; bindListResult replaces its data.
     */
    var shareAdapter: ReportNotesAdapter? = null
    /**
     * Header added to notesAdapter, so the shared-note strip scrolls with the notes.
     */
    var headerView: View? = null
    /**
     * Rebuilt each time the quote list dialog opens.
     */
    var togetherAdapter: QuoteAdapter? = null
    override fun getLayoutRes(): Int = R.layout.fragment_report_notes_list

    @SuppressLint("NotifyDataSetChanged")
    override fun createViewModel(): ReportNotesListViewModel {
        return ReportNotesListViewModel().apply {
            // Runs after each page load: rebind the header first, then toggle the empty view and
            // redraw the whole list. The empty view shows only when both lists are non-null with
            // size 0; if either is null the check is false and the view stays GONE.
            pageNext = {
                bindListResult()
                view!!.findViewById<View>(R.id.vs_empty).visibility =
                    if (viewModel?.notes?.size == 0 && viewModel?.notesListResult?.list?.size == 0) View.VISIBLE else View.GONE
                notesAdapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
            }
        }
    }

    /**
     * Does nothing while notesListResult is null. Otherwise the header hides when its list is
     * empty, "look more" follows isShowMoreBtn(), and the shared adapter gets getShareNotesList().
     */
    private fun bindListResult() {
        viewModel?.notesListResult?.let {
            headerView?.visibility = if (it.list.isEmpty()) View.GONE else View.VISIBLE
            headerView?.findViewById<TextView>(R.id.tvLookMore)?.visibility =
                if (it.isShowMoreBtn()) View.VISIBLE else View.GONE
            shareAdapter?.setNewData(it.getShareNotesList())
        }
    }

    override fun initListener() {
        super.initListener()
        view!!.findViewById<TextView>(R.id.tvAddNotes).setOnClickListener {
            // Continues only when Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The Boolean passed by getLocationPermission is ignored, so the page opens whenever
            // the callback runs.
            getLocationPermission {
                WebLinkActivity.launchWithStatusBar(
                    mActivity,
                    "置业笔记",
                    String.format(H5_REPORT_NOTES_PATH, viewModel?.buildingId).getNotesH5Url(),
                    showStatusBar = false,
                    customerId = viewModel?.userCustomerId
                )
            }
        }

        view!!.findViewById<TextView>(R.id.tvCopyNotes).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            getLocationPermission {
                CopyWeChatNoteActivity.start(
                    mActivity, viewModel?.buildingId
                )
            }
        }
    }

    /**
     * Must run before any load result arrives, since pageNext and bindListResult only work on
     * adapters that exist.
     */
    override fun fristLoading() {
        EventBusUtils.getInstance().register(this)
        // Edit callback: opens the H5 editor filled with the building id and the note id.
        notesAdapter = ReportNotesAdapter("normal", viewModel?.notes, {
            // 编辑
            WebLinkActivity.launchWithStatusBar(
                mActivity,
                "置业笔记",
                String.format(H5_REPORT_NOTES_EDIT_PATH, viewModel?.buildingId, it.id)
                    .getNotesH5Url(),
                showStatusBar = false,
                customerId = viewModel?.userCustomerId
            )
        }) { tag, item ->
            when (tag) {
                "1" -> {
                    // Delete asks for confirmation first; the note is removed only in the view
                    // model's success callback.
                    showDelDialog(item)
                }

                "2" -> {
                    // Only notes with checkState 1 can be shared; any other value shows a toast
                    // and stops.
                    if (item.checkState == 1) {
                        // With permissionType "1" and no customer id, a bottom dialog asks how to
                        // share. With a customer id, or any other permissionType, the note is
                        // shared at once.
                        if (permissionType == "1") {
                            if (StringUtls.isNotEmpty(viewModel?.userCustomerId)) {
                                //从客户上分享
                                viewModel?.showShareDialog(item)
                            } else {
                                //点击分享 必须得客户
                                showShareDialog(item)
                            }
                        } else {
                            viewModel?.showShareDialog(item)
                        }
                    } else {
                        mActivity?.apply {
                            Toast.makeText(this, "敏感词校验未通过，请校验通过后再分享！", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                "4" -> {
                    if (item.checkState == 1) {
                        // Toggles the note's sharing after confirmation. The server value is
                        // computed as !item.shareNote before the local flag is flipped.
                        showShareToggleDialog(item.shareNote) {
                            viewModel?.updateNoteShare(item.id, !item.shareNote) {
                                viewModel?.loadShareNoteList {
                                    // Rebind the header from the freshly loaded share list before
                                    // updating the row.
                                    bindListResult()
                                    item.shareNote = !item.shareNote
                                    val indexOf = viewModel?.notes?.indexOf(item)
                                    if (indexOf != null && indexOf != -1) {
                                        // Adds 1 for the header at adapter position 0. For
                                        // example, a note at index 2 in notes is redrawn at
                                        // adapter position 3.
                                        notesAdapter?.notifyItemChanged(indexOf + 1)
                                    }
                                }
                            }
                        }
                    } else {
                        mActivity?.apply {
                            Toast.makeText(
                                this, "敏感词校验未通过，请校验通过后再分享！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                "5" -> {
                    // Opens the quote dialog only when quoteNum is above zero; zero does nothing.
                    if (item.quoteNum > 0) {
                        viewModel?.loadQuoteDetail(item.id) {
                            showTogetherListDialog()
                        }
                    }
                }
            }
        }
        // Opens the same editor path as the main list, with H5_REPORT_NOTES_PREVIEW appended.
        shareAdapter = ReportNotesAdapter(
            "share", viewModel?.notesListResult?.getShareNotesList(), {
                WebLinkActivity.launchWithStatusBar(
                    mActivity,
                    "置业笔记",
                    String.format(H5_REPORT_NOTES_EDIT_PATH, viewModel?.buildingId, it.id)
                        .getNotesH5Url() + H5_REPORT_NOTES_PREVIEW,
                    showStatusBar = false,
                    customerId = viewModel?.userCustomerId
                )
            }
        ) { tag, item ->
            if (tag == "5") {
                // Unlike the main list, the header list opens the quote dialog without checking
                // quoteNum.
                viewModel?.loadQuoteDetail(item.id) {
                    showTogetherListDialog()
                }
            } else if (tag == "6") {
                showCopyDialog(item)
            }
        }

        // The adapter is attached before the header is added, and the header's own list is wired
        // after that.
        getRvInfo()?.adapter = notesAdapter
        val header =
            LayoutInflater.from(mActivity).inflate(R.layout.es_header_report_notes_share_list, null)
        headerView = header
        notesAdapter?.addHeaderView(header)
        headerView?.findViewById<RecyclerView>(R.id.rvHeader)?.apply {
            layoutManager = LinearLayoutManager(mActivity)
        }
        headerView?.findViewById<RecyclerView>(R.id.rvHeader)?.adapter = shareAdapter

        headerView?.findViewById<TextView>(R.id.tvLookMore)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            ShareNotesListActivity.start(mActivity)
        }
    }

    // 删除弹窗
    private fun showDelDialog(item: ReportNotesResult) {
        // Shared by the delete flow; the dialog closes on tvDismiss or after a successful delete.
        val dialogView =
            LayoutInflater.from(mActivity).inflate(R.layout.es_dialog_del_notes, null)
        BaseDialog.Builder(mActivity).setContentView(dialogView)
            .setWithAndHeight(DensityUtils.dp2px(mActivity, 280f), DensityUtils.dp2px(mActivity, 150f))
            .setDialogOnClickListener(R.id.tvDismiss) { dialog, _ ->
                dialog.dismiss()
            }.setDialogOnClickListener(R.id.tvSure) { dialog, _ ->
                if (!Utils.isFastDoubleClick()) return@setDialogOnClickListener
                // The dialog stays open if the delete callback never runs, so the list stays
                // unchanged on failure.
                viewModel?.delNote(item.id) {
                    // Removes the note from the shared notes list before a full redraw, so
                    // positions match again.
                    viewModel?.notes?.remove(item)
                    notesAdapter?.notifyDataSetChanged()
                    dialog.dismiss()
                }

            }.setCancelable(true).setCanceledOnTouchOutside(false)
            .create().show()
    }

    // 弹窗
    private fun showCopyDialog(item: ReportNotesResult) {
        val dialogView =
            LayoutInflater.from(mActivity).inflate(R.layout.es_dialog_copy_notes, null)
        BaseDialog.Builder(mActivity).setContentView(dialogView)
            .setWithAndHeight(DensityUtils.dp2px(mActivity, 280f), DensityUtils.dp2px(mActivity, 150f))
            .setDialogOnClickListener(R.id.tvCopyDismiss) { dialog, _ ->
                dialog.dismiss()
            }.setDialogOnClickListener(R.id.tvCopySure) { dialog, _ ->
                if (!Utils.isFastDoubleClick()) return@setDialogOnClickListener
                // After a copy the whole first page is reloaded rather than inserting the copy
                // locally.
                viewModel?.copyNote(item.id) {
                    viewModel?.loadFirst()
                    dialog.dismiss()
                }
            }.setCancelable(true).setCanceledOnTouchOutside(false)
            .create().show()
    }

    // 分享弹窗
    @SuppressLint("SuspiciousIndentation")
    private fun showShareDialog(item: ReportNotesResult) {
        //点击分享 必须得客户
        val dialogView =
            LayoutInflater.from(mActivity).inflate(R.layout.es_dialog_share_notes, null)
        // Bottom sheet at full width: one button shares directly, the other picks a customer
        // first.
        val dialog = BaseDialog.Builder(mActivity).setContentView(dialogView)
            .setFullWidth().setWithAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .fromGravity(Gravity.BOTTOM)
            .setCancelable(true).setCanceledOnTouchOutside(true).create()
        dialog.show()
        dialogView.apply {
            findViewById<TextView>(R.id.esTvCreateReportSave).setOnClickListener {
                // Same direct share as when a customer id is already set.
                viewModel?.showShareDialog(item)
                dialog.dismiss()
            }

            findViewById<TextView>(R.id.esTvCreateReportRelease).setOnClickListener {
                // The arguments 2 and "2" are passed as they stand to the customer picker.
                ChooseCustomerBActivity.startWithNotes(
                    mActivity!!,
                    item,
                    2,
                    "2"
                )
                dialog.dismiss()
            }
        }
    }

    //是否分享
    private fun showShareToggleDialog(isShare: Boolean, callback: () -> Unit) {
        // Reuses the copy dialog layout, with its title replaced by a message that depends on the
        // current sharing state.
        val dialogView =
            LayoutInflater.from(mActivity).inflate(R.layout.es_dialog_copy_notes, null)
        dialogView.findViewById<TextView>(R.id.tvDelNotesTitle).gravity = Gravity.LEFT
        dialogView.findViewById<TextView>(R.id.tvDelNotesTitle).text =
            if (isShare) "取消共享笔记后，案场人员将不再看到此笔记！" else "共享笔记后，案场内的所有人员均可查看和复制此笔记！"
        BaseDialog.Builder(mActivity).setContentView(dialogView)
            .setDialogOnClickListener(R.id.tvCopyDismiss) { dialog, _ ->
                dialog.dismiss()
            }.setDialogOnClickListener(R.id.tvCopySure) { dialog, _ ->
                if (!Utils.isFastDoubleClick()) return@setDialogOnClickListener
                // The callback runs before the dismiss, so the update request starts even though
                // the dialog closes at once.
                callback()
                dialog.dismiss()
            }.setCancelable(true).setCanceledOnTouchOutside(false)
            .create().show()
    }

    // 共 笔记列表弹窗
    private fun showTogetherListDialog() {
        val dialogView =
            LayoutInflater.from(mActivity).inflate(R.layout.es_dialog_notes_together_list, null)
        // Reads the property once so the adapter, the layout manager and the builder use the same
        // activity.
        val mActivity = mActivity
        // Built from whatever quoteDetails holds when the loadQuoteDetail callback calls this
        // method.
        togetherAdapter = QuoteAdapter(mActivity!!, viewModel?.quoteDetails)
        dialogView.findViewById<RecyclerView>(R.id.rvTogetherShareList).apply {
            layoutManager = LinearLayoutManager(mActivity)
        }
        dialogView.findViewById<RecyclerView>(R.id.rvTogetherShareList).adapter = togetherAdapter
        BaseDialog.Builder(mActivity).setContentView(dialogView)
            .setDialogOnClickListener(R.id.ivDialogClose) { dialog, _ ->
                dialog.dismiss()
            }.setCancelable(true).setCanceledOnTouchOutside(false)
            .create().show()
    }

    override fun refreshLoading() {
        // Reloads from the first page; pageNext then rebinds the header and list.
        viewModel?.loadFirst()
    }

    override fun isPage(): Boolean {
        // Marks the list as paged.
        return true
    }

    override fun canLoading(): Boolean {
        // Permits loading for this fragment.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share API, then unregisters from the bus that fristLoading registered on.
        UMShareAPI.get(mActivity).release()
        EventBusUtils.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        // Only EVENT_BUS_REFRESH_NOTES is handled, on the main thread; other message types are
        // ignored.
        when (msg.type) {
            EVENT_BUS_REFRESH_NOTES -> {
                viewModel?.loadFirst()
            }
        }
    }

    private fun getLocationPermission(call: (Boolean) -> Unit) {
        // On API 23 and up, asks for fine and coarse location and passes on the helper's Boolean.
        // Below API 23 no runtime request exists, so call(true) runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermissionsNotifyFalse(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                )
            ) {
                call(it)
            }
        } else {
            call(true)
        }
    }
}
