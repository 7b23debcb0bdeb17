/*
 * Shows a paged, pull-to-refresh list of attachment upload items for one order, using
 * AnnexUploadListModel as its data source. The adapter displays the model's uploadItems list, and
 * the model's pageNext callback closes the refresh header or footer and redraws the list after
 * each load. Tapping an item opens either a details screen or an audit screen, chosen from
 * permissionType, the item's auditResults, orderType and an isShow permission check. The first
 * load starts in initListener, and the list reloads when a screen launched from here returns
 * RESULT_OK with REQUEST_CODE.
 */
package com.example.modulemyorder.ui.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.AnnexUploadListAdapter
import com.example.modulemyorder.model.viewmodel.AnnexUploadListModel
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView

class AnnexUploadListActivity : RefreshBaseActivity<AnnexUploadListModel>() {
    var adapter: AnnexUploadListAdapter? = null


    override fun getLayoutRes(): Int {
        return R.layout.activity_annex_upload_list
    }

    override fun createViewModel(): AnnexUploadListModel? {
        return AnnexUploadListModel().apply {
            // The adapter is reached through a safe call, so a pageNext that fires while adapter
            // is still null only closes the header or footer.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        // Click routing: permissionType "1" always opens details. With permissionType "2",
        // auditResults "1" and orderType "1", the audit screen opens only if isShow("0102090102")
        // is true, and otherwise nothing happens. Any other permissionType, null included, ignores
        // the click.
        adapter = AnnexUploadListAdapter(getViewModel()?.uploadItems) {
            if (getViewModel()?.permissionType == "1") {
                AnnexUploadDetailsActivity.start(this, it?.annexId)
            } else if (getViewModel()?.permissionType == "2") {
                if ("1" == it?.auditResults) {
                    if (getViewModel()?.orderType == "1") {
                        if (isShow("0102090102")) {
                            RoutePaths.openAnnexAudit(this, it?.annexId)
                        }
                    } else {
                        if (isShow("0102100102")) {
                            RoutePaths.openAnnexAudit(this, it?.annexId)
                        }
                    }
                } else {
                    AnnexUploadDetailsActivity.start(this, it?.annexId)
                }
            }
        }
        // The adapter gets the same permissionType that the click routing uses.
        adapter?.mode = getViewModel()?.permissionType
        getRvInfo()?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        getRvInfo()?.adapter = adapter
        // Only orderType "2" gets the signing-form title; any other value, null included, gets the
        // subscription-form title.
        if ("2" == getViewModel()?.orderType) {
            findViewById<TitleView>(R.id.titleAnnexUploadList).tvTitle?.text = "签约单附件补传"
        } else {
            findViewById<TitleView>(R.id.titleAnnexUploadList).tvTitle?.text = "认购单附件补传"
        }

    }

    override fun initListener() {
        super.initListener()
        //首次加载
        getViewModel()?.loadFirst()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass, so a cancelled child screen or a different request code leaves
        // the list as it is.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE) {
            //刷新
            getViewModel()?.loadFirst()
        }
    }

    override fun isPage(): Boolean {
        return true //是否需要分页
    }

    override fun isRefresh(): Boolean {
        return true //是否需要刷新
    }

    companion object {
        const val REQUEST_CODE = 0x22

        /**
         * Puts the three values into the intent under the keys orderCode, orderType and
         * permissionType, and starts the screen for a result with the caller's requestCode.
         */
        fun start(context: Context, requestCode: Int, orderCode: String?, orderType: String?, permissionType: String?) {
            ActivityStarter.startActivityForResult(
                context,
                AnnexUploadListActivity::class.java,
                requestCode,
                "orderCode" to orderCode,
                "orderType" to orderType,
                "permissionType" to permissionType
            )
        }
    }
}
