/*
 * Lists the building's message-center entries one page at a time, posts the read flag on the event
 * bus, and marks single messages as read. All three requests go through the inherited httpRequest
 * with apiStores and getRequest, and the building-scoped ones take buildingId from
 * personalInfoResult. Only the paging path reports through onFinishLoad. The other two return
 * control through a next callback, and only on success. onPageLoader turns the Int paging values
 * into strings and hands them to loadPage.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_MESSAGE_FLAG
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecorebplus.model.request.QueryMsgRequest
import com.renbevo.modulecorebplus.model.request.UpHaveReadMsgReuest
import com.renbevo.modulecorebplus.model.result.HomeMessageResult
import com.renbevo.modulecorebplus.model.result.HomeMsgResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class BplusMsgViewModel : BaseBplusViewModel() {
    /**
     * Holds only the most recent page, because loadPage replaces its contents rather than
     * appending to them.
     */
    var msgList: ArrayList<HomeMsgResult> = arrayListOf()

    fun loadPage(pageIndex: String, pageSize: String) {

        apiStores.let {
            var request = QueryMsgRequest(personalInfoResult?.buildingId, pageIndex, pageSize)
            httpRequest(
                it.queryPagesMsg(getRequest(request)),
                {
                    msgList.clear()
                    // A null response or a null messageCenterPersonalList leaves the list empty
                    // but still reports a successful load.
                    it?.messageCenterPersonalList?.run {
                        msgList.addAll(this)
                    }
                    onFinishLoad(true)
                },
                { onFinishLoad(false) },
                {},
                HomeMessageResult::class.java
            )
        }
    }

    fun queryReadFlag(next: () -> Unit) {
        apiStores.let {
            // Calls the same query endpoint as loadPage, but with null page index and size; the
            // shown code uses only readFlag from the reply.
            var request = QueryMsgRequest(personalInfoResult?.buildingId, null, null)
            httpRequest(
                it.queryPagesMsg(getRequest(request)),
                {
                    // readFlag, which may be null, is posted as the jsonString of EventBusMsg(EVENT_BUS_MESSAGE_FLAG)
                    // before next runs. Failures post nothing and skip next.
                    var msg = EventBusMsg(EVENT_BUS_MESSAGE_FLAG)
                    msg.jsonString = it?.readFlag
                    EventBusUtils.getInstance().post(msg)
                    next()
                },
                {},
                {},
                HomeMessageResult::class.java
            )
        }
    }

    fun markMsgRead(messageId: String?, next: () -> Unit) {
        apiStores.let {
            var request = UpHaveReadMsgReuest(messageId)
            // next runs only on success; the reply is parsed as a plain String and then ignored.
            httpRequest(
                it.upHaveReadMsg(getRequest(request)),
                {
                    next()
                },
                {},
                {},
                String::class.java
            )
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
    }

    /**
     * The Int paging values are turned into strings for loadPage. onFinishLoad(true) is reported
     * before the request and again when it completes.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        onFinishLoad(true)
        loadPage(pageIndex.toString(), pageSize.toString())
    }
}
