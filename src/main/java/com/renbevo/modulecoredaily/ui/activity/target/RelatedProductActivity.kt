/*
 * Lets the user pick related products from a list loaded by RelatedProductModel and sends the
 * chosen ids back to the screen that opened it. Both item taps and the select-all box edit
 * viewModel.productIds and each item's hasSelected flag. Each edit then refreshes the count label
 * and the adapter. initInfo builds the adapter and starts the load, and start opens the screen for
 * a result with productId and buildingId extras.
 */
package com.renbevo.modulecoredaily.ui.activity.target

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.target.RelatedProductAdapter
import com.renbevo.modulecoredaily.model.viewmodel.target.RelatedProductModel

class RelatedProductActivity : RefreshBaseActivity<RelatedProductModel>() {

    /**
     * Created in initInfo over viewModel.productList and null until then, so the adapter?. calls
     * before that do nothing.
     */
    var adapter: RelatedProductAdapter? = null

    // True while the select-all box is being synced from an item tap, so its listener leaves the ids alone.
    private var syncingCheckBox = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_related_product
    }

    override fun createViewModel(): RelatedProductModel {
        return RelatedProductModel()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initInfo() {
        super.initInfo()
        // The tap callback flips the item's hasSelected and adds or removes its id to match, which
        // keeps the flags and productIds in step; the second callback argument is ignored.
        adapter = RelatedProductAdapter(viewModel?.productList) { result, _ ->
            result.hasSelected = !result.hasSelected

            if (result.hasSelected) viewModel?.productIds?.add(result.productId)
            else viewModel?.productIds?.remove(result.productId)


            findViewById<TextView>(R.id.tvChooseTotalCount).text = "已选${viewModel?.productIds?.size}个产品"

            // Raising the flag makes the checked-change listener skip its select-all or clear-all
            // branch. Without it, selecting one item would clear or refill every id. Example: with
            // 3 products, 3 of 3 chosen checks the box, and removing one gives 2 != 3, which
            // unchecks it.
            syncingCheckBox = true
            findViewById<CheckBox>(R.id.cbChoose).isChecked =
                viewModel?.productIds?.size == viewModel?.productList?.size
            syncingCheckBox = false

            // A full refresh is used because the tapped row's hasSelected flag changed and the
            // whole list is redrawn from the flags.
            adapter?.notifyDataSetChanged()
        }

        findViewById<RecyclerView>(R.id.rvProductTarget).layoutManager =
            LinearLayoutManager(getMActivity(), LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvProductTarget).adapter = adapter

        // Shows the count of ids already held before the load finishes.
        findViewById<TextView>(R.id.tvChooseTotalCount).text = "已选${viewModel?.productIds?.size}个产品"

        requestData()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun initListener() {
        super.initListener()
        findViewById<RelativeLayout>(R.id.checkboxRoot).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // A tap on the row forwards to the checkbox, so one listener handles both the row and
            // the box.
            findViewById<CheckBox>(R.id.cbChoose).performClick()
        }

        findViewById<CheckBox>(R.id.cbChoose).setOnCheckedChangeListener { _, isChecked ->
            findViewById<CheckBox>(R.id.cbChoose).isSelected = isChecked
            if (syncingCheckBox) return@setOnCheckedChangeListener

            if (isChecked) {
                // Clearing first makes productIds match the whole list exactly, with no leftovers
                // from earlier picks.
                viewModel?.productIds?.clear()
                viewModel?.productList?.forEach {
                    it.hasSelected = true
                    viewModel?.productIds?.add(it.productId)
                }
            } else {
                viewModel?.productIds?.clear()
                viewModel?.productList?.forEach {
                    it.hasSelected = false
                }
            }
            findViewById<TextView>(R.id.tvChooseTotalCount).text = "已选${viewModel?.productIds?.size}个产品"
            adapter?.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // With one or more ids, returns them under "productId" with RESULT_OK and closes. With
            // zero ids, shows a toast and stays open. If productIds is null, nothing happens.
            viewModel?.productIds?.let { productIds ->
                if (productIds.size > 0) {
                    var intent = Intent()
                    intent.putExtra("productId", viewModel?.productIds)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else Toast.makeText(this, "请选择关联产品", Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<TextView>(R.id.tvDismiss).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Closing without setResult makes the caller receive RESULT_CANCELED.
            finish()
        }
    }

    // Loads the products, then syncs the select-all box with the current selection
    @SuppressLint("NotifyDataSetChanged")
    fun requestData() {
        // The callback runs after the list loads and checks the box only when every product's id
        // is in productIds.
        viewModel?.loadProductList {
            findViewById<CheckBox>(R.id.cbChoose).isChecked =
                viewModel?.productIds?.size == viewModel?.productList?.size

            adapter?.notifyDataSetChanged()
        }
    }

    companion object {

        /**
         * Starts the screen for a result under requestCode. The chosen ids come back under the
         * same "productId" key that is used here to pass them in.
         */
        fun start(context: Context, requestCode: Int, productId: ArrayList<Int>?, buildingId: String?) {
            ActivityStarter.startActivityForResult(
                context,
                RelatedProductActivity::class.java,
                requestCode,
                "productId" to productId,
                "buildingId" to buildingId
            )
        }
    }
}
