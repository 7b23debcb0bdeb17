/*
 * Shows the details of one return order, either a return-purchase order or a return-signing order,
 * chosen by viewModel.orderType. initInfo sets the titles and binds two lists to collections held
 * by the view model: a vertical suggestion list and a horizontal image list. initListener starts
 * one of two view-model loaders, and its callback fills the labels, the audit rows and a status
 * badge, then redraws both lists. Those callbacks use the adapters created in initInfo, so the
 * adapters must exist before any load callback runs.
 */
package com.example.modulemyorder.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.OrderSuggestAdapter
import com.example.modulemyorder.model.viewmodel.ReturnPurchaseOrderViewModel
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import kotlinx.android.synthetic.main.activity_return_purchase_order.*

class ReturnPurchaseOrderActivity : BaseActivity<ReturnPurchaseOrderViewModel>() {

    //拷贝
    private fun copyOrderNumber(v: View) {
        // Copies whatever tvSubscriptNumber shows at tap time under an empty clip label; this is
        // the back code once a load callback has filled it in.
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("", tvSubscriptNumber.text))
        val toast = Toast.makeText(this@ReturnPurchaseOrderActivity, "复制成功", Toast.LENGTH_SHORT)
        toast.show()
    }


    // Built in initInfo with cropping off and compression on, and used only to open the preview of
    // the selected images.
    var photoListener: PhotoInterListenerEntity? = null

    // The load callbacks call notifyDataSetChanged on this with !!, so it must be assigned before
    // either callback fires.
    var orderAdapter: OrderSuggestAdapter? = null
    var imageAdapter: ImageUploadAdapter? = null

    override fun initInfo() {
        super.initInfo()

        photoListener = PhotoInterListenerEntity()
            .initCrop(false)
            .initCompression(true)

        // Only "1" picks the return-purchase labels, and any other value, null included, gets the
        // return-signing ones. Each load callback later sets its own title again, overriding this
        // one.
        if ("1" == viewModel?.orderType) {
            orderSuggestTitleView.setTitleName("退购单")
            tvSubscriptFormProduct.text = "退购原因"
        } else {
            orderSuggestTitleView.setTitleName("退签单")
            tvSubscriptFormProduct.text = "退签原因"
        }

        // The click callback is empty, and both mActivity and viewModel are asserted non-null
        // here.
        orderAdapter = OrderSuggestAdapter(mActivity!!, viewModel!!.suggestions) {}
        rvOrderSuggest.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        rvOrderSuggest.adapter = orderAdapter
        orderAdapter!!.notifyDataSetChanged()

        // Holds the same viewModel.selectedImages list that the load callbacks later hand to
        // setData.
        imageAdapter = ImageUploadAdapter(mActivity, viewModel?.selectedImages, false, 30)
        rvSuggestPicture.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rvSuggestPicture.adapter = imageAdapter
        imageAdapter?.setListener(object : ImageUploadAdapter.ImageUploadActionListener {
            override fun onItemClick(view: View?, position: Int) {
                // Opens the preview only when the list is non-empty, after copying each image's
                // url into its path.
                if (viewModel?.selectedImages != null && viewModel?.selectedImages?.size!! > 0) {
                    viewModel?.selectedImages?.forEach { it.path = it.url }
                    photoListener?.showReviewDel(mActivity, viewModel?.selectedImages!!, position)
                }
            }

            override fun onDelete(position: Int) {
            }
        })
    }


    override fun initListener() {
        super.initListener()

        // The resubmit row stays hidden for both order types.
        llAgainSubmitRoot.visibility = View.GONE

        // Only "2" selects the return-signing loader, and every other value, null included, loads
        // return-purchase details.
        if ("2" == viewModel?.orderType) {
            //退签单
            viewModel?.loadBackContractDetails {
                orderSuggestTitleView.setTitleName("退签单")

                tvSubscriptNumber.text = it?.backCode
                tvSubscriptFormCustomNameDetails.text = it?.createName
                tvSubscriptFormProductDetails.text = it?.backReason
                tvSubscriptFormSourceDetails.text = it?.createTime

                // A null or blank audit name hides both audit rows, and nothing here makes them
                // visible again.
                if (it?.auditName.isNullOrBlank()) {
                    rlAuditPeople.visibility = View.GONE
                    rlAuditDate.visibility = View.GONE
                } else {
                    tvAuditNameDetails.text = it?.auditName
                    tvAuditDateDetails.text = it?.auditDate
                }


                // With 1 the status reads approved and the suggestion list is hidden, 2 reads
                // rejected and 3 reads pending. Null or any other value leaves the badge and
                // status text as the layout set them.
                when (it?.businessResult) {
                    1 -> {
                        ivReturnStatus.setImageResource(R.mipmap.tab_finish)
                        tvSaleStatus.text = "已审核"
                        rvOrderSuggest.visibility = View.GONE

                    }
                    2 -> {
                        ivReturnStatus.setImageResource(R.mipmap.tab_reject)
                        tvSaleStatus.text = "已驳回"
                    }
                    3 -> {
                        ivReturnStatus.setImageResource(R.mipmap.tab_ing)
                        tvSaleStatus.text = "待审核"
                    }
                }

                // Redraws both lists from the view model's collections once the labels are filled.
                orderAdapter!!.notifyDataSetChanged()
                imageAdapter?.setData(mActivity, viewModel?.selectedImages, false, 30)

            }
        } else {
            //退购单
            viewModel?.loadBackSubscriptDetails {
                orderSuggestTitleView.setTitleName("退购单")
                // Purchase details take the labels from orContractWebInfoBackVO and the status
                // from orContractBaseInfoVO. The status is matched as a string, unlike the integer
                // businessResult above.
                tvSubscriptNumber.text = it.orContractWebInfoBackVO?.backCode
                tvSubscriptFormCustomNameDetails.text = it.orContractWebInfoBackVO?.createName
                tvSubscriptFormProductDetails.text = it.orContractWebInfoBackVO?.backReason
                tvSubscriptFormSourceDetails.text = it.orContractWebInfoBackVO?.createDate

                if (it.orContractWebInfoBackVO?.auditName.isNullOrBlank()) {
                    rlAuditPeople.visibility = View.GONE
                    rlAuditDate.visibility = View.GONE
                } else {
                    tvAuditNameDetails.text = it.orContractWebInfoBackVO?.auditName
                    tvAuditDateDetails.text = it.orContractWebInfoBackVO?.auditDate
                }

                // Uses the same mapping as the signing branch: "1" means approved and hides
                // suggestions, "2" means rejected, "3" means pending, and anything else changes
                // nothing.
                when (it.orContractBaseInfoVO?.status) {
                    "1" -> {
                        ivReturnStatus.setImageResource(R.mipmap.tab_finish)
                        tvSaleStatus.text = "已审核"
                        rvOrderSuggest.visibility = View.GONE

                    }
                    "2" -> {
                        ivReturnStatus.setImageResource(R.mipmap.tab_reject)
                        tvSaleStatus.text = "已驳回"
                    }
                    "3" -> {
                        ivReturnStatus.setImageResource(R.mipmap.tab_ing)
                        tvSaleStatus.text = "待审核"
                    }

                }

                if (!it.orContractWebInfoBackVO?.orAnnexList.isNullOrBlank()) {
                }


                orderAdapter!!.notifyDataSetChanged()
                imageAdapter?.setData(mActivity, viewModel?.selectedImages, false, 30)

            }
        }

        // The order number is copied from the slogan view, not from the number label itself.
        tvCardSlogan.setOnClickListener { copyOrderNumber(it) }


    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_return_purchase_order
    }

    override fun createViewModel(): ReturnPurchaseOrderViewModel? {
        return ReturnPurchaseOrderViewModel()
    }

    companion object {
        fun start(context: Context, backCode: String, orderType: String) {
            // Passes the order code under the "backCode" key and the type under the "order_type"
            // key as extras.
            ActivityStarter.startActivity(context, ReturnPurchaseOrderActivity::class.java, "backCode" to backCode, "order_type" to orderType)
        }
    }
}
