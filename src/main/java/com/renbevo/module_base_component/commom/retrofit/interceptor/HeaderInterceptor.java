/*
 * Adds an authorization header to every outgoing request, built from the stored token type and
 * access token; when no token is stored, the request is sent unchanged.
 */
package com.renbevo.module_base_component.commom.retrofit.interceptor;

import com.renbevo.module_base_component.commom.constant.CommomConstantsKt;
import com.renbevo.module_base_component.model.result.TokenResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        TokenResult tokenResult = CommomConstantsKt.getTokenInfo();
        Request.Builder request = chain.request().newBuilder();
            if(tokenResult != null) {
                // The value is the type and the token joined by one space, so "Bearer" and "abc"
                // give "Bearer abc"; addHeader appends rather than replacing an existing header.
                request.addHeader("authorization", tokenResult.getToken_type() + " " + tokenResult.getAccess_token());
            }

        return chain.proceed(request.build());
    }

}
