/*
 * An empty callback for the clue dialog that does nothing when invoked.
 */
package com.renbevo.modulemanager.ui.activity.distribute

object ShowClueDialogNoOp : () -> Unit {
    override fun invoke() {}
}
