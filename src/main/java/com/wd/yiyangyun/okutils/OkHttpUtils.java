/*
 * Posts a request body to a URL and returns the response text synchronously, so the caller's
 * thread waits for the whole exchange. The URL passes through ServerUrl.map first, and one
 * OkHttpClient shared by all calls carries every request.
 */
package com.wd.yiyangyun.okutils;

import com.wd.yiyangyun.utils.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * One client for all calls, so its connection pool and threads are reused rather than built
     * per upload.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 上传文件（同步，在子线程调用），返回服务器的字符串，失败时返回 null
     */
    public static String initUpLoad(String url, RequestBody requestBody) {
        // ServerUrl.map may swap scheme, host and port when the app.server property is set; path
        // and query are kept.
        Request request = new Request.Builder().url(ServerUrl.map(url)).post(requestBody).build();
        // execute blocks until the response arrives; try-with-resources closes the response,
        // freeing the connection, on both return and exception.
        try (Response response = client.newCall(request).execute()) {
            // The body is returned whatever the HTTP status, since the status code is not checked
            // here.
            return response.body().string();
        } catch (Exception e) {
            LogUtil.e("上传失败：" + e.getMessage());
            return null;
        }
    }
}
