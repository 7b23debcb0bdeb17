/*
 * Feedback form. A text watcher keeps a character counter and the colour of the submit label in
 * step with the input, and the keyboard is raised shortly after setup. Submitting non-empty text
 * sends it through FeedBackModel, and on success the screen shows a toast and closes.
 */
package com.renbevo.modulecoremine.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.viewmodel.FeedBackModel

import kotlinx.android.synthetic.main.mine_activity_feed_back.*

/**
 * Describe: 意见反馈
 */
class FeedBackActivity : BaseActivity<FeedBackModel>() {

    override fun getLayoutRes(): Int = R.layout.mine_activity_feed_back

    override fun createViewModel(): FeedBackModel? = FeedBackModel()

    override fun initListener() {
        super.initListener()
        tvFeedBackTitle.rlRight?.setOnClickListener(this::onSubmitClick)
        edtFeedBackContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The counter shows the current length out of 300; for example, 12 characters
                    // give 12/300.
                    tvBottomTips.text = "${it.length}/300"
                    // The title action is grey while the box is empty and uses the main colour
                    // otherwise, signalling when submit has content.
                    if (it.isEmpty()) {
                        tvFeedBackTitle.tvRight?.setTextColor(ContextCompat.getColor(this@FeedBackActivity, R.color.clib_color_CCCCCC))
                    } else {
                        tvFeedBackTitle.tvRight?.setTextColor(ContextCompat.getColor(this@FeedBackActivity, R.color.color_main))
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Showing the keyboard is deferred by 100 ms instead of running during listener setup.
        edtFeedBackContent.postDelayed({
            KeyBoardUtil.showKeyboard(edtFeedBackContent)
        }, 100)

    }

    private fun onSubmitClick(view: View) {
        val content = edtFeedBackContent.text.toString()
        // Checks the raw text, without trimming, before sending it.
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            return
        }
        // The callback shows a toast and finishes the screen.
        viewModel?.applyFeedback(edtFeedBackContent.text.toString()) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
