/*
 * Lets the user write a note and hand it to OrderAddNoteModel.addNote, which finishes the screen
 * with RESULT_OK once it calls back. A text watcher keeps a character counter up to date and turns
 * the title-bar Save button on or off. Leaving with any typed text opens a dialog. Choosing
 * "保存并返回" there goes through the same trimmed addNote path as Save.
 */
package com.example.modulemyorder.ui.activity

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.R
import com.example.modulemyorder.model.viewmodel.OrderAddNoteModel
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import kotlinx.android.synthetic.main.activity_manager_order_add_a_note.*

/**
添加备注页面
 */
@Route(path = "/modulemyorder/ui/activity/OrderAddNoteActivity")
class OrderAddNoteActivity : BaseActivity<OrderAddNoteModel>() {

    override fun createViewModel(): OrderAddNoteModel? {
        return OrderAddNoteModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_manager_order_add_a_note
    }

    override fun initInfo() {
        super.initInfo()


    }

    override fun initListener() {
        super.initListener()

        // Save sends the trimmed text. The result and finish happen only inside addNote's
        // callback, so nothing is returned if the callback never runs.
        tvAddOrderNoteTitle.rlRight?.setOnClickListener {

            viewModel?.addNote(edAddOrderNoteContent.text.toString().trim()) {
                setResult(RESULT_OK)
                finish()
            }
        }
        // Save starts disabled. Only the text watcher below turns it on, and that needs non-empty
        // text.
        tvAddOrderNoteTitle.rlRight?.isEnabled = false
        tvAddOrderNoteTitle.rlBack?.setOnClickListener {
            // This text is not trimmed, so whitespace alone still counts as unsaved content and
            // triggers the dialog.
            val content = edAddOrderNoteContent.text.toString()
            if (content.isNotEmpty()) {
                // 有未保存内容时提示是否保存
                AlertDialog(this).builder().setTitle(" ").setMsg("您有未保存的已录信息，是否保存后再返回？")
                        .setPositiveButton("保存并返回") { saveAndReturn() }.setNegativeButton("不保存") { finish() }
                        .show()
            } else {
                finish()
            }
        }

        edAddOrderNoteContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    // The counter shows the current length against 500. For example, 12 typed
                    // characters give "12/500". This code does not stop input past 500.
                    tvBottomTips.text = "${it.length}/500"
                    // Enabling and the colour change move together: color_main when there is text,
                    // CCCCCC when there is none.
                    if (StringUtls.isNotNullOrEmpty(it.toString())) {
                        tvAddOrderNoteTitle.rlRight?.isEnabled = true
                        tvAddOrderNoteTitle.tvRight?.setTextColor(ContextCompat.getColor(this@OrderAddNoteActivity, R.color.color_main))
                    } else {
                        tvAddOrderNoteTitle.rlRight?.isEnabled = false
                        tvAddOrderNoteTitle.tvRight?.setTextColor(ContextCompat.getColor(this@OrderAddNoteActivity, R.color.clib_color_CCCCCC))
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The keyboard request is posted on the edit text to run 100 ms later, not during listener
        // setup.
        edAddOrderNoteContent.postDelayed({ KeyBoardUtil.showKeyboard(edAddOrderNoteContent) }, 100)
    }

    // Runs from the dialog's positive button.
    private fun saveAndReturn() {//保存并返回
        // This path trims the text, like the Save button.
        viewModel?.addNote(edAddOrderNoteContent.text.toString().trim()) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
