/*
 * Refills a list owned by the caller from the reply and hands that same list, not a copy, to the
 * callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.ContactDetailsResult
import com.lorlatra.commonlibrary.model.result.ContactListResult

internal class GetContactListOnResult(
    private val contacts: ArrayList<ContactListResult>,
    private val callback: (ArrayList<ContactListResult>) -> Unit
) : (ContactDetailsResult?) -> Unit {

    fun onResult(result: ContactDetailsResult?){
            // Clearing first means a null result or a null contact list still calls back, with an
            // empty list.
            contacts.clear()
            result?.getContacts()?.let { contacts.addAll(it) }
                callback.invoke(contacts)
    }

    override fun invoke(result: ContactDetailsResult?) {
        onResult(result)
    }
}
