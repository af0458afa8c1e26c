/*
 * Holds the channel login token, fixed at construction, and an optional extension.
 * SQMiddleController posts both, and a null extension is left out of the request.
 */
package com.dratalix.union.open.bean;

/**
 * 渠道登录token校验参数，extension为渠道的扩展信息（如uid）
 */
public class ParamTokenVerify {
    private final String token;
    private String extension;

    public ParamTokenVerify(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
