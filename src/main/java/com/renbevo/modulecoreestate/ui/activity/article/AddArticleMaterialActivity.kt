/*
 * Lets the user import an article by its link, either typed into the edContent field or picked up
 * from the clipboard each time the screen resumes. Both routes pass the raw link to
 * viewModel.importArticle. On success they clear the clipboard and open a web page whose URL is
 * built from view-model fields, stored preferences, permissionType, targetId and levelType.
 * initInfo must therefore set targetId and levelType before any import finishes.
 * isPostDialogShowing stops repeated resumes from stacking prompts, and leaving the screen posts a
 * refresh event.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.lorlatra.commonlibrary.model.constant.ARTICLE_SHARE
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_VIEW
import com.lorlatra.commonlibrary.model.constant.H5_MANAGER_ANALYSIS_DETAIL
import com.lorlatra.commonlibrary.model.constant.getMarketH5Url
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.article.AddArticleMaterialViewModel
import org.jetbrains.anko.startActivity

/**
  * desc   :  添加文章素材
  */

class AddArticleMaterialActivity : BaseActivity<AddArticleMaterialViewModel>() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity<AddArticleMaterialActivity>()
        }
    }

    /**
     * Holds the organization id when permissionType is "3" and the building id otherwise; it
     * becomes a parameter of the article page URL.
     */
    var targetId: String? = null //楼盘id 或组织id
    /**
     * Left null when permissionType is "3" and organizationLevel is not "1", "2" or "3".
     */
    var levelType: String? = null //文章归属于楼盘 ，事业部、分公司、处
    /**
     * Set true only after the dialog is shown and reset by each of its two buttons, so
     * checkClipboardLink skips its prompt while one is open.
     */
    private var isPostDialogShowing = false

    /**
     * 根据权限类型确定文章归属的 id 与级别
     */
    override fun initInfo() {
        super.initInfo()
        viewModel?.type = permissionType
        if (permissionType == "3") {
            targetId = personalInfoResult?.organizationId
            // For example, organizationLevel "2" gives levelType "COMPANY", while a missing or
            // unknown level leaves it unchanged.
            when (personalInfoResult?.organizationLevel) {
                "1" -> levelType = "DIVISION" // 事业部
                "2" -> levelType = "COMPANY" // 分公司
                "3" -> levelType = "OFFICE" // 处

            }
        } else {
            targetId = personalInfoResult?.buildingId
            levelType = "BUILDING"
        }

    }

    override fun createViewModel(): AddArticleMaterialViewModel? {
        return AddArticleMaterialViewModel()
    }

    /**
     * 设置点击事件
     */
    override fun initListener() {
        super.initListener()
        /**
         * 导入文章
         */
        findViewById<TextView>(R.id.tvAddArticle).setOnClickListener { onAddArticleClick(it) }

    }

    override fun getLayoutRes(): Int {
        return R.layout.es_activity_article_add
    }

    override fun onDestroy() {
        super.onDestroy()
        //通过 EventBus 发送通知
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_VIEW))
    }

    /**
     * 页面恢复时检查剪切板
     */
    override fun onResume() {
        super.onResume()
        //检查文本
        window.decorView.post {
            checkClipboardLink(this)
        }
    }

    /**
     * 检查剪切板是否有文章链接
     * 如果有则弹出弹框 发布该文章
     */
    fun checkClipboardLink(context: Context) {
        runOnUiThread(Runnable {
            // Any exception while reading the clipboard is swallowed, so a failure simply means no
            // prompt is shown.
            try {
                val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = clipboardManager.primaryClip
                if (clip != null && clip.itemCount > 0) {
                    //读取数据
                    val item = clip.getItemAt(0)
                    val path = item.text.toString()
                    if (StringUtls.isNotEmpty(path) && isHttpUrl(path) && !isPostDialogShowing) {
                        // The field shows the getFitString form of the link, while the dialog
                        // imports the raw path.
                        findViewById<EditText>(R.id.edContent).setText(StringUtls.getFitString(path))
                        showPostDialog(path)
                    }
                }
            } catch (e: Exception) {
            }
        })
    }


    /**
     * @param path 需要校验的链接
     * @return true: 有效
     */
    private fun isHttpUrl(path: String): Boolean {
        return path.startsWith("http://") || path.startsWith("https://")
    }

    /**
     * 弹窗发布自动读取的链接文章
     */
    fun showPostDialog(path: String) {
        findViewById<EditText>(R.id.edContent).clearFocus()

        KeyBoardUtil.toggleKeyboard()
        val dialogContent = LayoutInflater.from(this).inflate(R.layout.es_dialog_post_article, null)
        dialogContent.findViewById<TextView>(R.id.tvContent).text = StringUtls.getFitString(path)
        // The dialog cannot be cancelled or dismissed by an outside touch, so only ivClose or
        // tvDialogOpen close it, and both reset isPostDialogShowing.
        BaseDialog.Builder(this).setContentView(dialogContent)
                .setDialogOnClickListener(R.id.ivClose) { dialog, _ ->
                    isPostDialogShowing = false
                    dialog.dismiss()
                }
                .setDialogOnClickListener(R.id.tvDialogOpen) { dialog, _ ->
                    isPostDialogShowing = false
                    dialog.dismiss()
                    // The web page opens only from the success callback of importArticle, after
                    // articleMaterial has been filled.
                    viewModel?.importArticle(path) {
                        //清空剪切板
                        clearClipboard()
                        // The twelve format arguments are applied positionally to
                        // H5_MANAGER_ANALYSIS_DETAIL. Their order must match its placeholders and
                        // must stay identical to the copy in onAddArticleClick.
                        WebLinkActivity.launchWithTitle(mActivity, "发文章",
                                String.format(H5_MANAGER_ANALYSIS_DETAIL, viewModel?.articleMaterial?.id, viewModel?.buildingId, viewModel?.userId,
                                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString(),
                                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_type", ""),
                                        viewModel?.workNo,
                                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_auth_id", ""),
                                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "permission_type", ""),
                                        permissionType,
                                        ARTICLE_SHARE,
                                        targetId,
                                        levelType).getMarketH5Url())
                    }
                }
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create().show()
        // The flag is set after show(), because the button handlers are the only code that resets
        // it.
        isPostDialogShowing = true
    }

    /**
     * 添加文章
     */
    private fun onAddArticleClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        KeyBoardUtil.toggleKeyboard()
        val content = findViewById<EditText>(R.id.edContent).text.toString().trim()
        // Empty input gets the "enter a link" toast, and non-http input gets the "enter a correct
        // link" toast.
        if (StringUtls.isNotEmpty(content)) {
            if (isHttpUrl(content)) {
                // This is the same success path as the clipboard dialog: it clears the clipboard,
                // then opens the article page with the same arguments.
                viewModel?.importArticle(content) {
                    clearClipboard()
                    WebLinkActivity.launchWithTitle(mActivity, "发文章",
                            String.format(H5_MANAGER_ANALYSIS_DETAIL, viewModel?.articleMaterial?.id, viewModel?.buildingId, viewModel?.userId,
                                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString(),
                                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_type", ""),
                                    viewModel?.workNo,
                                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_auth_id", ""),
                                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "permission_type", ""),
                                    permissionType,
                                    ARTICLE_SHARE,
                                    targetId,
                                    levelType).getMarketH5Url())
                }

            } else {
                Toast.makeText(this, "请输入正确的文章链接", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "请输入文章链接", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 清空剪贴板
     */
    fun clearClipboard() {
        // The clipboard service is taken from the application instance rather than from this
        // activity.
        val systemService = BaseApplication.getInstance()
                ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            // The primary clip is replaced with one whose text is null, HTML-typed on API 16 and
            // above and plain text below that, so a later clipboard check finds no link; any
            // failure here is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                systemService.setPrimaryClip(ClipData.newHtmlText(null, null, null))
            } else {
                systemService.setPrimaryClip(ClipData.newPlainText(null, null))
            }
        } catch (e: Exception) {
        }
    }
}
