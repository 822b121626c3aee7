/*
 * Holds the two captcha images, the token and the secret key; none of the four can be set in code.
 */
package com.galrolio.core.entity.login.block;

/**
 * 拼图验证码 (block-puzzle captcha "get" payload).
 */
public class VerCodeResult {
    /**
     * Base64 text, so it must be decoded before an image can be built from it.
     */
    private String originalImageBase64;// 背景图
    private String jigsawImageBase64;// 滑块图
    private String token;
    private String secretKey;// 加密坐标用的密钥

    public String getOriginalImageBase64() {
        return originalImageBase64;
    }

    public String getJigsawImageBase64() {
        return jigsawImageBase64;
    }

    public String getToken() {
        return token;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
