/*
 * Handles the DouYin open SDK's callback after the app asked for authorization or published
 * content, and turns the result into a toast or an event-bus message before closing. onCreate
 * builds the API object and hands it the launching intent, and the SDK then calls onResp, onReq or
 * onErrorIntent on this activity. A successful authorization that grants "video.data" posts the
 * auth code under EVENT_BUS_CALL_BACK_DATA.
 */
package com.renbevo.houseaide.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.lorlatra.commonlibrary.model.constant.EventBusConstantsKt;
import com.renbevo.module_base_component.model.result.EventBusMsg;
import com.renbevo.module_base_component.utils.EventBusUtils;
import com.renbevo.module_base_component.utils.LogUtil;
import com.renbevo.module_base_component.utils.StringUtls;

/**
 * Description:抖音授权回调
 */
public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    com.bytedance.sdk.open.douyin.api.DouYinOpenApi api ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The response travels in the intent that launched this activity, so it must be handed
        // over here; handleIntent then dispatches it to the callbacks below.
        api = DouYinOpenApiFactory.create(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("fff"," resp：" + resp.errorCode+resp.errorMsg+resp.extras);
        // Type 2 is treated as an authorization response and cast to Authorization.Response; any
        // other type goes to the else branch.
        if (resp.getType() == 2){//授权回调
            Authorization.Response mResponse = (Authorization.Response)resp;
            LogUtil.e("fff"," error：" + mResponse.errorCode +mResponse.errorMsg+" grantedPermissions："+mResponse.grantedPermissions);
            try {
                if (resp.isSuccess()) {
                    // Success alone is not enough: the granted permission string must be non-empty
                    // and contain "video.data", otherwise only the failure toast is shown and no
                    // event is posted.
                    if (StringUtls.isNotEmpty(mResponse.grantedPermissions)) {
                        if (mResponse.grantedPermissions.contains("video.data")){
                            EventBusMsg eventBusMsg = new EventBusMsg(EventBusConstantsKt.EVENT_BUS_CALL_BACK_DATA);
                            eventBusMsg.setJsonString(mResponse.authCode);
                            EventBusUtils.getInstance().post(eventBusMsg);
                        }else{
                            Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Error code -2 shows the cancel-authorization toast; every other failure code
                    // shows the generic failure toast.
                    if (mResponse.errorCode == -2) {
                        Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e){
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
            // Every authorization outcome, including the caught-exception path, ends here.
            this.finish();
        }else {
            LogUtil.e("fff"," error：" + resp.errorCode+resp.errorMsg);
            // Non-authorization responses show a cancellation for code 20013 and always close the
            // activity.
            if (resp.errorCode == 20013){
                Toast.makeText(this, "取消发布", Toast.LENGTH_SHORT).show();
            }
            this.finish();
        }

    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Only a toast is shown; this path does not finish the activity.
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReq(com.bytedance.sdk.open.aweme.common.model.BaseReq req) {
        LogUtil.e("fff",  " req：" + req);
    }

}
