/*
 * Sends a form-encoded POST and returns the whole response body as text; the two-argument post
 * uses UTF-8.
 */
package com.dratalix.union.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Http请求工具
 */
public class HttpUtil {

    public static String post(String url, Map<String, String> params) throws IOException {
        return post(url, params, "utf-8");
    }

    /**
     * 以表单提交params（值为null的参数不提交），返回响应内容
     */
    public static String post(String url, Map<String, String> params, String charset) throws IOException {
        // Entries follow the map's own order, so a TreeMap gives sorted keys. For example, {a=1,
        // b=null, c=x y} yields a=1&c=x+y, because null values are skipped and URLEncoder writes a
        // space as plus.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), charset));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each give up after 10 seconds with an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.close();
            // For an HTTP error status this throws IOException, so callers see a failure rather
            // than the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString(charset);
        } finally {
            // Runs on every path, including exceptions, so the connection is released.
            connection.disconnect();
        }
    }
}
