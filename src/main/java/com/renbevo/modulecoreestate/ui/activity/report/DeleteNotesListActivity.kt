/*
 * Lists the user's deleted notes in a paged, pull-to-refresh list and lets each one be restored.
 * The view model loads pages into its notes list and then calls pageNext, which redraws the
 * adapter, ends the refresh or load-more state and toggles the empty view. Tapping a note opens
 * its edit page in a web view. The restore action asks for confirmation and calls restoreNote. On
 * success it drops the note from the list and marks the result RESULT_OK for the screen that
 * started this one.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_EDIT_PATH
import com.lorlatra.commonlibrary.model.constant.getNotesH5Url
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.report.ReportNotesAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.DeleteNotesListViewModel

class DeleteNotesListActivity : RefreshBaseActivity<DeleteNotesListViewModel>() {

    var reportNotesAdapter: ReportNotesAdapter? = null

    override fun getLayoutRes(): Int = R.layout.es_activity_delete_article_list

    override fun isPage(): Boolean = true

    override fun isRefresh(): Boolean = true

    override fun createViewModel(): DeleteNotesListViewModel = DeleteNotesListViewModel().apply {
        // Runs after each page load. The empty view shows only when notes has size 0. If notes is
        // null, the comparison is false and the view stays hidden.
        pageNext = {
            reportNotesAdapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
            findViewById<View>(R.id.vs_empty).visibility = if (viewModel?.notes?.size == 0)  View.VISIBLE else View.GONE
        }
    }

    override fun initInfo() {
        super.initInfo()
        findViewById<TitleView>(R.id.tvDelTitle).tvTitle?.text = "已删除笔记"
        // The adapter is given the view model's notes list itself, and the restore callback below
        // removes from that same list before notifying. The edit URL is built by putting
        // buildingId and the note id into H5_REPORT_NOTES_EDIT_PATH.
        reportNotesAdapter = ReportNotesAdapter("delete", viewModel?.notes,
            { data ->
                WebLinkActivity.launchWithStatusBar(mActivity,
                    "置业笔记",
                    getNotesH5Url(String.format(H5_REPORT_NOTES_EDIT_PATH, viewModel?.buildingId,data.id)),
                    false,"")
            },
            { operateType, data ->
                when(operateType) {
                    // "3": restore a deleted note
                    "3" -> {
                            showRestoreDialog(data)
                    }
                }
            })
        // The layout manager and adapter are attached before loadFirst, so the first pageNext call
        // has an adapter to notify.
        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        getRvInfo()?.adapter = reportNotesAdapter
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
    }

    private fun showRestoreDialog(data : ReportNotesResult) {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.es_dialog_del_notes, null)
        view.findViewById<TextView>(R.id.tvDelNotesTitle).text = "是否确认恢复笔记？"
        view.findViewById<TextView>(R.id.tvSure).text = "确认"
        // The dialog is 280 by 150 dp. It closes on back press but not on a touch outside it.
        BaseDialog.Builder(mActivity)
            .setContentView(view)
            .setWithAndHeight(DensityUtils.dp2px(mActivity, 280f),DensityUtils.dp2px(mActivity, 150f))
            .setDialogOnClickListener(R.id.tvDismiss) {dialog, view ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.tvSure) {dialog, view ->
                if (!Utils.isFastDoubleClick()) return@setDialogOnClickListener
                viewModel?.restoreNote(data.id) {
                    viewModel?.notes?.remove(data)
                    reportNotesAdapter?.notifyDataSetChanged()
                    // EsReportAndNotesActivity starts this screen for a result and reloads its
                    // notes list when this screen returns.
                    setResult(Activity.RESULT_OK)
                    dialog.dismiss()
                }
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }

    companion object {
        fun start(context: Context, requestCode: Int) {
            ActivityStarter
                .startActivityForResult(context, DeleteNotesListActivity::class.java, requestCode)
        }
    }
}
