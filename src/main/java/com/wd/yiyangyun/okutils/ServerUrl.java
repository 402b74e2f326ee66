/*
 * Rewrites hard-coded server URLs to the server in the app.server system property, and leaves them
 * unchanged when it is unset or empty.
 */
package com.wd.yiyangyun.okutils;

/**
 * 服务器地址：代码里写死的地址（Constants.Host 和各处的字面量，三个主机，端口 801、808、8081）
 * 在设置了系统属性 app.server（如 http://127.0.0.1:18801）时，协议、主机和端口都换成它。
 */
public class ServerUrl {

    public static String map(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", server);
    }
}
