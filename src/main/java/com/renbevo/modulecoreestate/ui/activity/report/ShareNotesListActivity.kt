/*
 * Shows a paged, refreshable list of shared notes and lets the user open a note, copy it, or view
 * its quote details. initInfo builds a ReportNotesAdapter over the view model's notes list,
 * attaches it to the base class's RecyclerView and asks for the first load. The view model's
 * pageNext callback, set in createViewModel, redraws that list and shows or hides the empty view.
 * A row click opens the note as a web page. Action type "6" opens a copy dialog, and type "5"
 * opens a dialog listing quote details once they have loaded.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_NOTES
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_EDIT_PATH
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_PREVIEW
import com.lorlatra.commonlibrary.model.constant.getNotesH5Url
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.report.QuoteAdapter
import com.renbevo.modulecoreestate.adapter.report.ReportNotesAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.ShareNotesListViewModel

class ShareNotesListActivity : RefreshBaseActivity<ShareNotesListViewModel>() {
    var adapter: ReportNotesAdapter? = null
    var togetherAdapter: QuoteAdapter? = null

    override fun getLayoutRes(): Int = R.layout.es_activity_delete_article_list

    override fun initInfo() {
        super.initInfo()
        val title = findViewById<TitleView>(R.id.tvDelTitle)
        title.tvTitle?.text = "共享笔记"
        // The adapter is handed viewModel.notes as its list, so it shows whatever the view model
        // loads into it. The first lambda handles a row click, and the second receives an action
        // type string and the item.
        adapter = ReportNotesAdapter("share", viewModel?.notes, {
            // The format placeholders are filled with the building id first and the note id
            // second, in that order.
            val url =
                String.format(
                    H5_REPORT_NOTES_EDIT_PATH,
                    viewModel?.buildingId,
                    it.id
                )
            // The page URL is getNotesH5Url applied to that path, with H5_REPORT_NOTES_PREVIEW
            // appended to the result.
            WebLinkActivity.launchWithStatusBar(
                mActivity,
                "置业笔记",
                getNotesH5Url(url) + H5_REPORT_NOTES_PREVIEW,
                false,
                ""
            )
        }, { type, item ->
            if (type == "6") {
                openCopyDialog(item)
            } else if (type == "5") {
                // The dialog is opened only inside this callback, so QuoteAdapter reads
                // quoteDetails after getQuoteDetail has finished with it.
                viewModel?.getQuoteDetail(item.id) {
                    openTogetherDialog()
                }
            }
        })
        adapter?.isShowTitle = false
        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        getRvInfo()?.adapter = adapter
        // This runs after the adapter is attached, because pageNext calls notifyDataSetChanged on
        // that adapter.
        viewModel?.loadFirst()
    }

    private fun openCopyDialog(result: ReportNotesResult) {
        val dialogView =
            LayoutInflater.from(mActivity).inflate(R.layout.es_dialog_copy_notes, null)
        BaseDialog.Builder(mActivity)
            .setContentView(dialogView)
            .setWithAndHeight(DensityUtils.dp2px(mActivity, 280f), DensityUtils.dp2px(mActivity, 150f))
            .setDialogOnClickListener(
                R.id.tvCopyDismiss
            ) { dialog, v ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(
                R.id.tvCopySure
            ) { dialog, v ->
                if (!Utils.isFastDoubleClick()) {
                    return@setDialogOnClickListener
                }
                // The refresh event is posted before the dialog is dismissed, and the dialog
                // closes only from inside this callback.
                viewModel?.copyNote(result.id) {
                    // notify other pages that the note was copied
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_NOTES))
                    dialog.dismiss()
                }
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create().show()
    }

    private fun openTogetherDialog() {
        val dialogView =
            LayoutInflater.from(mActivity).inflate(R.layout.es_dialog_notes_together_list, null)
        // A new QuoteAdapter is built each time the dialog opens and is bound to the current
        // quoteDetails list.
        togetherAdapter =
            QuoteAdapter(mActivity!!, viewModel?.quoteDetails)
        dialogView.findViewById<RecyclerView>(R.id.rvTogetherShareList).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        dialogView.findViewById<RecyclerView>(R.id.rvTogetherShareList).adapter = togetherAdapter
        BaseDialog.Builder(mActivity)
            .setContentView(dialogView)
            .setDialogOnClickListener(
                R.id.tvSure
            ) { dialog, v ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(
                R.id.ivDialogClose
            ) { dialog, v ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create().show()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun isRefresh(): Boolean = true

    override fun isPage(): Boolean = true

    override fun createViewModel(): ShareNotesListViewModel {
        return ShareNotesListViewModel().apply {
            // pageNext is set on the view model before it is returned. The empty view is shown
            // only when the notes list exists with size 0. A null notes list gives null == 0,
            // which is false, so the empty view is hidden.
            pageNext = {
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
                findViewById<View>(R.id.vs_empty).visibility =
                    if (viewModel != null && viewModel?.notes?.size == 0) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        fun start(
            mContext: Context?
        ) {
            // Launches this screen from any Context without extras, so the building id comes only
            // from the view model.
            ActivityStarter.startActivity(
                mContext,
                ShareNotesListActivity::class.java
            )
        }
    }
}
