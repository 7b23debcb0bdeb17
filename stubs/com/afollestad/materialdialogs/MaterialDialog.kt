// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.MaterialDialog), written for
// this project: the served 0.9.6.0 is built on the old support library, so this Builder makes the
// same simple dialog (content text and a positive button that closes it) with android's AlertDialog.
package com.afollestad.materialdialogs

import android.app.AlertDialog
import android.content.Context

class MaterialDialog private constructor(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun isShowing(): Boolean = dialog.isShowing

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var content: CharSequence? = null
        private var positiveText: CharSequence? = null

        fun title(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun content(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun positiveText(textRes: Int): Builder {
            positiveText = context.getText(textRes)
            return this
        }

        fun positiveText(text: CharSequence?): Builder {
            positiveText = text
            return this
        }

        fun build(): MaterialDialog {
            val builder = AlertDialog.Builder(context)
            title?.let { builder.setTitle(it) }
            content?.let { builder.setMessage(it) }
            positiveText?.let { builder.setPositiveButton(it) { d, _ -> d.dismiss() } }
            return MaterialDialog(builder.create())
        }

        fun show(): MaterialDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }
    }
}
