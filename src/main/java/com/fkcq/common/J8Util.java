/*
 * Helpers for game-server messages: Base64 over UTF-8 text in both directions, and a form POST
 * that never throws IOException.
 */
package com.fkcq.common;

import com.dratalix.union.net.HttpUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * 游戏服务器协议：报文为UTF-8文本的Base64
 */
public class J8Util {

    public static String encodeString(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 不是Base64的报文抛出IllegalArgumentException
     */
    public static String decodeString(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    /**
     * 表单提交，返回响应内容；请求失败时返回异常信息
     */
    public static String submitPostData(String url, Map<String, String> params, String charset) {
        try {
            return HttpUtil.post(url, params, charset);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the exception's text is returned as if it were a response, such as
            // java.net.SocketTimeoutException: followed by its message, so callers can tell the
            // two apart only by content.
            return e.toString();
        }
    }
}
