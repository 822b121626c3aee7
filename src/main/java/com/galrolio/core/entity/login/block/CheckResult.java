package com.galrolio.core.entity.login.block;

/**
 * 拼图验证码校验结果 (block-puzzle captcha "check" payload).
 */
public class CheckResult {
    private boolean result;// 校验是否通过
    private String token;

    public boolean isResult() {
        return result;
    }

    public String getToken() {
        return token;
    }
}
