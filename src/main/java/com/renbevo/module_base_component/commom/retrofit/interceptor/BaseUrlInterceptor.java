/*
 * Rewrites where a request is sent when it carries a "url_name" header, swapping only the scheme,
 * host and port for one of two configured report base URLs while keeping the path and query. The
 * header is removed before sending, and requests without it pass through unchanged.
 */
package com.renbevo.module_base_component.commom.retrofit.interceptor;

import com.renbevo.module_base_component.commom.constant.ConstantsKt;
import com.renbevo.module_base_component.utils.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 只针对 report 做url拦截
 * <p>
 */

public class BaseUrlInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        //获取旧的HttpUrl
        HttpUrl oldHttpUrl = oldRequest.url();
        //获取建造者
        Request.Builder builder = oldRequest.newBuilder();
        //获取请求头中url（1/2等）的List集合（因为请求头允许重复）
        List<String> headerValues = oldRequest.headers("url_name");

        HttpUrl newBaseUrl = null;

        // Only the first "url_name" value is used, and the header is dropped so it never reaches
        // the server.
        if (headerValues != null && headerValues.size() > 0) {
            //如果有这个header，先将配置的header删除，此header仅用做app中统一配置更换BaseURL
            builder.removeHeader("url_name");
            //取出header的第0个，可匹配服务端
            String url = headerValues.get(0);
            // "url_1"
            LogUtil.d("headerValue", url);
            if ("url_1".equals(url)) {
                //匹配获得新的BaseUrl
                newBaseUrl = HttpUrl.parse(ConstantsKt.HTTP_BASE_REPORT_URL);
            } else if ("url_2".equals(url)) {
                //匹配获得新的BaseUrl
                newBaseUrl = HttpUrl.parse(ConstantsKt.MOCK_BASE_REPORT_URL);
            } else {
                // Any other value keeps the old URL, so the rebuild below changes nothing except
                // removing the header.
                newBaseUrl = oldHttpUrl;
            }
            //重建新的HttpUrl，修改需要修改的url部分
            HttpUrl newFullUrl = oldHttpUrl
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();
            //重建这个request，通过builder.url(newFullUrl).build()；
            // 然后返回一个response至此结束修改
            return chain.proceed(builder.url(newFullUrl).build());
        }
        return chain.proceed(oldRequest);
    }


}
