package com.renbevo.module_base_component.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.os.Build

/**
 * Builds styled text piece by piece: Builder(text) starts the first piece, each set… styles the current piece,
 * append(text) starts the next one, create() returns the whole text.
 */
object SpannableStringUtils {

    class Builder(text: CharSequence?) {
        private val result = SpannableStringBuilder()
        private var text: CharSequence = text ?: ""
        private val spans = ArrayList<Any>()

        fun setForegroundColor(color: Int): Builder = apply { spans.add(ForegroundColorSpan(color)) }

        fun setBackgroundColor(color: Int): Builder = apply { spans.add(BackgroundColorSpan(color)) }

        fun setBold(): Builder = apply { spans.add(StyleSpan(Typeface.BOLD)) }

        /**
         * Text size in px, or in dp when isDp.
         */
        @JvmOverloads
        fun setFontSize(size: Int, isDp: Boolean = false): Builder = apply { spans.add(AbsoluteSizeSpan(size, isDp)) }

        /**
         * Text size as a share of the normal size.
         */
        fun setProportion(proportion: Float): Builder = apply { spans.add(RelativeSizeSpan(proportion)) }

        fun setTypeface(typeface: Typeface): Builder = apply {
            spans.add(if (Build.VERSION.SDK_INT >= 28) TypefaceSpan(typeface) else StyleSpan(typeface.style))
        }

        /**
         * Makes the piece clickable; the TextView needs LinkMovementMethod.
         */
        fun setClickSpan(clickSpan: ClickableSpan): Builder = apply { spans.add(clickSpan) }

        fun append(text: CharSequence?): Builder = apply {
            applyLast()
            this.text = text ?: ""
        }

        fun create(): SpannableStringBuilder {
            applyLast()
            return result
        }

        private fun applyLast() {
            val start = result.length
            result.append(text)
            val end = result.length
            spans.forEach { result.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            spans.clear()
            text = ""
        }
    }
}
