/*
 * Sends the request once, then inspects the response only if it is unencoded, plain text and not
 * known to be empty, reading a copy of the body to look for code 50405. The decision runs under a
 * lock on the interceptor, and getNewToken is synchronized on the same object. So a thread that
 * finds a stored token differing from the one it sent reuses that token instead of refreshing
 * again. A failed refresh clears the stored token info and posts event 401, and the first response
 * is then returned as is.
 */
package com.renbevo.module_base_component.commom.retrofit.interceptor;

import com.alibaba.fastjson.util.IOUtils;
import com.renbevo.module_base_component.BaseApplication;
import com.renbevo.module_base_component.commom.constant.CommomConstantsKt;
import com.renbevo.module_base_component.commom.retrofit.ApiStores;
import com.renbevo.module_base_component.commom.retrofit.AppClient;
import com.renbevo.module_base_component.model.result.EventBusMsg;
import com.renbevo.module_base_component.model.result.TokenResult;
import com.renbevo.module_base_component.utils.EventBusUtils;
import com.renbevo.module_base_component.utils.LogUtil;
import com.renbevo.module_base_component.utils.SharedPreferenceUtil;
import com.renbevo.module_base_component.utils.StringUtls;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Inspects plain-text responses. If the body's code is 50405 and another thread has already stored
 * a newer token, the request is retried with it. Otherwise, if the body's code is 50405, the token
 * is refreshed synchronously and the request is retried.
 */
public class TokenInterceptor implements Interceptor {
    /**
     *
     * @param headers
     * @return true 表示响应体经过编码（非 identity）
     */
    private boolean bodyEncoded(Headers headers) {
        // A missing header or "identity" counts as unencoded, so the body is parsed; gzip or any
        // other coding skips inspection.
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
    /**
     * Uses its own client and Retrofit with 5-second timeouts and body logging, so the refresh
     * call does not pass through this interceptor. It blocks the calling thread, returns the
     * "data" string on code 200 and returns "" otherwise.
     */
    private synchronized String getNewToken(String refresh_token) throws IOException {
        // 通过一个特定的接口获取新的token，此处要用到同步的retrofit请求
        String newSession = "";
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppClient.BASE_SERVER_URL_DT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        // The role id defaults to "" when none was saved.
        String role_id = SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_auth_id", "").toString();
        retrofit2.Response<ResponseBody> execute = retrofit.create(ApiStores.class).refreshToken(CommomConstantsKt.refreshTokenMapParams(refresh_token), CommomConstantsKt.refreshTokenMapBoby(role_id))
                .execute();
        // A null body becomes "", which the JSONObject constructor rejects, so it lands in the
        // catch branch and is treated as a failed refresh.
        String result1 = execute.body() != null ? new String(execute.body().bytes()) : "";
        try {
            JSONObject jsonResult = new JSONObject(result1);

            // optInt gives 0 when "code" is missing, which counts as a failure.
            if (jsonResult.optInt("code") == 200) {
                newSession = jsonResult.optString("data");
                CommomConstantsKt.cleanTokenInfo();
                SharedPreferenceUtil.setValue(BaseApplication.instance(), "X-Token", newSession);
                LogUtil.d("TokenInterceptor", "getNewToken== ");
            } else {
                LogUtil.d("TokenInterceptor", "token刷新接口请求失败=" + jsonResult);
                CommomConstantsKt.cleanTokenInfo();
                EventBusUtils.getInstance().post(new EventBusMsg(401));
            }
            LogUtil.d("TokenInterceptor", "getNewToken11111== ");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("TokenInterceptor", "token刷新接口请求失败" + "" + "  e=" + e.toString());
            CommomConstantsKt.cleanTokenInfo();
            EventBusUtils.getInstance().post(new EventBusMsg(401));
        }
        return newSession;
    }
    /**
     * 响应的code是否为50405（token过期）
     *
     * @param body
     * @return
     */
    private boolean isTokenExpired(String body) {
        // Any body that is not a JSON object, or whose code differs from 50405, yields false.
        LogUtil.d("TokenInterceptor", "baseURL=" + AppClient.BASE_SERVER_URL_DT);
        try {
        JSONObject jsonResult = new JSONObject(body);
        if (jsonResult.optInt("code") == 50405) {
            return true;
        }
    } catch (Exception e) {
        // 此处用后端code判断即可，不用人为添加其它条件
    }
    return false;
}

    /**
     * Checks at most the first 64 bytes and 16 code points; a control character other than
     * whitespace marks the body as binary. An empty buffer counts as plain text.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);

            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Snapshot taken before the first attempt; its refresh token is what the refresh below
        // sends.
        TokenResult tokenResult =  CommomConstantsKt.getTokenInfo();
        Request request = chain.request();
        Request build = chain.request().newBuilder()

                .build();
        Response proceed = chain.proceed(build);

        ResponseBody getBody = proceed.body();

        // An unknown length is -1, which is still inspected; only an explicit 0 skips parsing.
        long contentLength = getBody.contentLength();
        // 解析response content
        if (!bodyEncoded(proceed.headers())) {
            BufferedSource source = getBody.source();
            // Pulls the whole body into the source's buffer, so it can be read here and still be
            // read later by the caller.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = IOUtils.UTF8;
            MediaType contentType = getBody.contentType();
            if (contentType != null) {
                try {
                    // Falls back to UTF-8 when the content type names no charset; an unsupported
                    // charset returns the response unexamined.
                    charset = contentType.charset(IOUtils.UTF8);
                } catch (UnsupportedCharsetException e) {
                    return proceed;
                }
            }

            if (!isPlaintext(buffer)) {

                return proceed;
            }

            if (contentLength != 0) {

                // Reads a clone so the shared buffer is not consumed.
                String body = buffer.clone().readString(charset);
                synchronized (this) {
                    TokenResult tokenInfo =  CommomConstantsKt.getTokenInfo();
                    // The header as this request carried it when it reached this interceptor.
                    String oldToken = request.header("authorization");
                    String mToken = null;
                    if (tokenInfo != null) {
                        mToken = tokenInfo.getToken_type() + " " + tokenInfo.getAccess_token();
                    }

                    // 如果缓存的mSession和新旧不一致，说明在其它线程已经重新请求新的并且缓存到本地，此处拿新的再请求即可
                    if (mToken != null && !mToken.equals(oldToken) && isTokenExpired(body)) {
                                LogUtil.d("TokenInterceptor", " 用新token");
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .header("authorization", mToken)
                                .build());
                    } else {
                        // Reached when no token is stored, the stored token equals the one sent,
                        // or the body is not expired.
                        boolean expired = isTokenExpired(body);

                        if (expired) {
                                    LogUtil.d("TokenInterceptor", " 11111token过期了");
                            // 此处重新请求获取到新的token，拿新的session请求
                            String newToken = getNewToken( tokenResult.getRefresh_token());
                            LogUtil.d("TokenInterceptor", "newToken11111== ");
                            // An empty string means the refresh failed and the stored info was
                            // already cleared, so the first response is returned.
                            if (StringUtls.isNotEmpty(newToken)) {
                                // Re-reads the store after the refresh; if it holds nothing,
                                // control falls through and the original response is returned.
                                TokenResult tokenInfo2 =  CommomConstantsKt.getTokenInfo();
                                LogUtil.d("TokenInterceptor", "mToken== ");
                                if (tokenInfo2 != null) {
                                    return chain.proceed(chain.request()
                                            .newBuilder()
                                            .header("authorization", tokenInfo2.getToken_type() + " " + tokenInfo2.getAccess_token())
                                            .build());
                                }

                            }
                        }
                    }
                }
            }
        }

        // Returned for encoded, binary, empty or unexpired responses, or when a refresh produced
        // no usable token.
        return proceed;
    }

}
