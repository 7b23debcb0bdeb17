// Stand-in for sskj appupdatelibrary (sskj.lee.appupdatelibrary.BaseUpdateDialogFragment), written
// for this project: the base of the update dialogs, which take the version to offer (a
// Serializable with title, content, url and mustup) from their arguments under INTENT_KEY.
package sskj.lee.appupdatelibrary

import androidx.fragment.app.DialogFragment
import java.io.Serializable

abstract class BaseUpdateDialogFragment : DialogFragment() {

    /** The offered version from the arguments, or null. */
    protected fun versionInfo(): Serializable? = arguments?.getSerializable(INTENT_KEY)

    /** A property of the version object, read through its getter ("title" -> getTitle/isTitle). */
    protected fun versionField(name: String): Any? {
        val info = versionInfo() ?: return null
        val suffix = name.substring(0, 1).uppercase() + name.substring(1)
        for (getter in arrayOf("get$suffix", "is$suffix")) {
            try {
                return info.javaClass.getMethod(getter).invoke(info)
            } catch (e: ReflectiveOperationException) {
            }
        }
        return null
    }

    companion object {
        const val INTENT_KEY = "update_dialog_values"
    }
}
