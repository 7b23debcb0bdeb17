/*
 * Binds note records to list rows in a RecyclerView, in one of three modes chosen by listType:
 * "share", "delete", or any other value for the user's own notes. For each row, convert derives a
 * title and body from contentText and decides whether to show a text block with a cover image or a
 * horizontal strip of images. It then sets the date or read-count line and the citation line, and
 * shows or hides the header and action bar for the mode. Row taps go to detailOnClick. Each action
 * button, and the citation link, calls nextClick with a code from "1" to "6" plus the item, and
 * the caller decides what each code does.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import java.util.Date

class ReportNotesAdapter(listType: String, list: ArrayList<ReportNotesResult>?, detailOnClick: (ReportNotesResult) -> Unit, nextClick: (type: String, reportNotesResult: ReportNotesResult) -> Unit) : BaseQuickAdapter<ReportNotesResult, BaseViewHolder>(R.layout.es_item_es_report_notes, list) {
    /**
     * Mode string read on every bind and in formatTimeText. Since it is a var, changing it only
     * affects rows bound after the change, unless the adapter is refreshed.
     */
    var listType: String = ""
    /**
     * The constructor arguments are copied into mutable vars in init, so callers can replace these
     * callbacks later. Rows bound afterwards capture the new lambdas when their listeners are set.
     */
    var detailOnClick: (ReportNotesResult) -> Unit = {}
    var nextClick: (type: String, reportNotesResult: ReportNotesResult) -> Unit = { _, _ ->
    }
    /**
     * Only consulted in "share" mode, where it decides whether row 0 shows the "共享笔记" header.
     */
    var isShowTitle = true

    init {
        this.listType = listType
        this.detailOnClick = detailOnClick
        this.nextClick = nextClick
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder?, item: ReportNotesResult?) {
        // Rows with no holder, view or item are skipped, leaving whatever the recycled view last
        // displayed.
        if (holder == null || holder.itemView == null || item == null) {
            return
        }
        holder.itemView.run {
            if (StringUtls.isNotEmpty(StringUtls.getNotesTitle(item.contentText))) {
                this.findViewById<TextView>(R.id.tvNotesTitle).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.tvNotesTitle).text = StringUtls.getNotesTitle(item.contentText)
            } else {
                this.findViewById<TextView>(R.id.tvNotesTitle).visibility = View.GONE
            }
            // With no title, the body is shown bold at 16sp so it serves as the heading. With a
            // title, it is reset to regular 14sp, because a recycled view may still carry the bold
            // style.
            if (StringUtls.isNotEmpty(StringUtls.getNotesContent(item.contentText))) {
                if (StringUtls.isNotEmpty(StringUtls.getNotesTitle(item.contentText))) {
                    this.findViewById<TextView>(R.id.tvNotesContent).typeface = Typeface.DEFAULT
                    this.findViewById<TextView>(R.id.tvNotesContent).textSize = 14F
                } else {
                    this.findViewById<TextView>(R.id.tvNotesContent).typeface = Typeface.DEFAULT_BOLD
                    this.findViewById<TextView>(R.id.tvNotesContent).textSize = 16F
                }
                this.findViewById<TextView>(R.id.tvNotesContent).text = StringUtls.getNotesContent(item.contentText)
                this.findViewById<TextView>(R.id.tvNotesContent).visibility = View.VISIBLE
            } else {
                this.findViewById<TextView>(R.id.tvNotesContent).visibility = View.GONE
            }

            // The first image becomes the cover whenever images exist. The text-empty check below
            // can hide the cover again, so that check must stay after this one.
            if (item.noteFiles.imgFiles == null || item.noteFiles.imgFiles.size <= 0) {
                this.findViewById<RelativeLayout>(R.id.rlNotesCover).visibility = View.GONE
            } else {
                this.findViewById<RelativeLayout>(R.id.rlNotesCover).visibility = View.VISIBLE
                GlideUtils.loadLimitBuild(item.noteFiles.imgFiles[0], this.findViewById<ImageView>(R.id.ivNotesCover), 60)
            }
            // When both title and body are empty, the row shows only images in a horizontal
            // RecyclerView. A new NotesImageAdapter is built on every bind from
            // item.getImageList(), and tapping an image opens the note's detail.
            if (StringUtls.isEmpty(StringUtls.getNotesTitle(item.contentText)) && StringUtls.isEmpty(StringUtls.getNotesContent(item.contentText))) {
                this.findViewById<RelativeLayout>(R.id.rlNotesText).visibility = View.GONE
                this.findViewById<RelativeLayout>(R.id.rlNotesCover).visibility = View.GONE
                this.findViewById<RecyclerView>(R.id.rvImage).visibility = View.VISIBLE
                val notesImageAdapter = NotesImageAdapter(context, item.getImageList()) {
                    detailOnClick(item)
                }
                this.findViewById<RecyclerView>(R.id.rvImage).layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                this.findViewById<RecyclerView>(R.id.rvImage).adapter = notesImageAdapter
            } else {
                this.findViewById<RelativeLayout>(R.id.rlNotesText).visibility = View.VISIBLE
                this.findViewById<RecyclerView>(R.id.rvImage).visibility = View.GONE
            }

            // The date line comes from formatTimeText. readNum is a string turned into an Int by
            // StringUtls.stringToInt before formatting.
            this.findViewById<TextView>(R.id.tvDate).text =
                    formatTimeText(StringUtls.getFitString(item.updateTime), StringUtls.stringToInt(item.readNum))
            // The label shows the opposite of the current shareNote state. The button itself
            // always sends code "4", and the caller toggles the state.
            this.findViewById<TextView>(R.id.ivSwitchShare).text = if (item.shareNote) "关闭共享" else "开启共享"
            when (listType) {
                "share" -> {
                    // Share mode hides the whole bottom action bar and shows the share area
                    // instead. The "共享笔记" header appears on the first layout position only, and
                    // only while isShowTitle is true.
                    this.findViewById<RelativeLayout>(R.id.rlShareRoot).visibility = View.VISIBLE
                    this.findViewById<ConstraintLayout>(R.id.rlBottomRoot).visibility = View.GONE
                    this.findViewById<TextView>(R.id.tvTitleTip).visibility = View.GONE
                    this.findViewById<TextView>(R.id.tvTitle).text = "共享笔记"
                    if (holder.layoutPosition == 0 && isShowTitle) {
                        this.findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                    } else {
                        this.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                    }
                }
                "delete" -> {
                    // Delete mode shows only the recover action in the bottom bar and hides the
                    // share toggle and every header.
                    this.findViewById<TextView>(R.id.tvRecover).visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.tvNotesShare).visibility = View.GONE
                    this.findViewById<TextView>(R.id.tvNotesDel).visibility = View.GONE
                    this.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                    this.findViewById<TextView>(R.id.ivSwitchShare).visibility = View.GONE
                    this.findViewById<RelativeLayout>(R.id.rlShareRoot).visibility = View.GONE
                    this.findViewById<ConstraintLayout>(R.id.rlBottomRoot).visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.tvTitleTip).visibility = View.GONE
                }
                else -> {
                    this.findViewById<RelativeLayout>(R.id.rlShareRoot).visibility = View.GONE
                    this.findViewById<ConstraintLayout>(R.id.rlBottomRoot).visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.tvRecover).visibility = View.GONE
                    this.findViewById<TextView>(R.id.tvNotesShare).visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.tvNotesDel).visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.tvTitle).text = "我的笔记"
                    // In the default mode the "我的笔记" header and its tip appear at layout position
                    // 1, not 0.
                    if (holder.layoutPosition == 1) {
                        this.findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                        this.findViewById<TextView>(R.id.tvTitleTip).visibility = View.VISIBLE
                    } else {
                        this.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                        this.findViewById<TextView>(R.id.tvTitleTip).visibility = View.GONE
                    }
                }
            }
            // When quoteNum is above zero, a clickable citation count is appended, which sends
            // code "5". For example, createName "A" and quoteNum 3 give the text "来自A 3人引用". With
            // no citations, only "来自A" is shown.
            if (item.quoteNum > 0) {
                val builder = SpannableStringUtils.Builder("来自${StringUtls.getFitString(item.createName)} ")
                        .append("${item.quoteNum}人引用")
                        .setForegroundColor(ContextCompat.getColor(context, R.color
                                .clib_color_4B74FA))
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                LogUtil.e("fff", "setClickSpan")
                                nextClick("5", item)
                            }

                            override fun updateDrawState(ds: TextPaint) { // 去下划线
                                super.updateDrawState(ds)
                                ds.isUnderlineText = false
                            }
                        })
                        .create()
                // LinkMovementMethod must be set, or taps on the TextView never reach the
                // ClickableSpan.
                this.findViewById<TextView>(R.id.tvCite).movementMethod = LinkMovementMethod.getInstance()
                this.findViewById<TextView>(R.id.tvCite).text = builder
            } else {
                this.findViewById<TextView>(R.id.tvCite).text = "来自${StringUtls.getFitString(item.createName)}"
            }

            this.findViewById<RelativeLayout>(R.id.rlReportNotes).setOnClickListener {
                // Every click handler here proceeds only when Utils.isFastDoubleClick() returns
                // true, and otherwise returns early.
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                detailOnClick(item)
            }

            // Lifting a finger over the image strip triggers the row's click and so its detail
            // handler. Returning false leaves the RecyclerView free to handle scrolling itself.
            this.findViewById<RecyclerView>(R.id.rvImage).setOnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    this.findViewById<RelativeLayout>(R.id.rlReportNotes).performClick()
                }
                false
            }
            // Codes sent to nextClick from this row are: "1" delete, "2" share, "3" recover, "4"
            // share toggle, "5" citation link (above), "6" copy.
            this.findViewById<TextView>(R.id.tvRecover).setOnClickListener {   //恢复
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                nextClick("3", item)
            }
            this.findViewById<TextView>(R.id.tvNotesShare).setOnClickListener {   //分享
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                nextClick("2", item)
            }
            this.findViewById<TextView>(R.id.tvNotesDel).setOnClickListener {   //删除
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                nextClick("1", item)
            }
            this.findViewById<TextView>(R.id.ivSwitchShare).setOnClickListener {   //共享
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                nextClick("4", item)
            }
            this.findViewById<TextView>(R.id.tvCopy).setOnClickListener {   //复制
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                nextClick("6", item)
            }
        }

    }

    //处理阅读次数时间显示
    private fun formatTimeText(dateStr: String, count: Int): String {
        // The result has two parts. First, updateTime is compared by string prefix against today's
        // date from DateUtils.getNowDate, then against the current year, to choose a format: "今日
        // HH:mm", "MM月dd日 HH:mm" or the full "yyyy年MM月dd日 HH:mm". The prefix tests only work if
        // dateStr begins with text in the same form as those values.
        val nowDate = DateUtils.getNowDate()
        val dateTimeStr: String
        if (dateStr.startsWith(nowDate)) {
            dateTimeStr =
                    "今日 " + DateUtils.formatTime("HH:mm", dateStr)
        } else {
            val year = DateUtils.getYear(
                    Date(
                            System.currentTimeMillis()
                    )
            )
            if (dateStr.startsWith(year)) {
                dateTimeStr = DateUtils.formatTime("MM月dd日 HH:mm", dateStr)
            } else {
                dateTimeStr = DateUtils.formatTime("yyyy年MM月dd日 HH:mm", dateStr)
            }
        }
        // In delete mode the date is wrapped as the deletion time and the count is ignored.
        // Otherwise the count comes first, so count 12 gives "12次阅读 " followed by the date text.
        return if (listType == "delete") {
            "于" + dateTimeStr + "删除"
        } else {
            count.toString() + "次阅读 " + dateTimeStr
        }
    }
}
