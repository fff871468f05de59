/*
 * Carries a server error message and an error code as a checked IOException, so network code that
 * already catches IOException also receives these errors.
 */
package com.norletor.pretouch.net.error;

import java.io.IOException;

/**
 * 网络异常
 *
 */
public  class ApiException extends IOException {
    //服务器异常信息
    private String errorMessage;
    //服务端异常码
    private int code;
    public int getCode() {
        return code;
    }
    public String getErrorMessage() {
        return errorMessage;
    }
    public void setCode(int code) {
        this.code=code;
    }
    public void setErrorMessage(String message) {
        this.errorMessage=message;
    }
    /**
     * The implicit super() sets no message, so getMessage() returns null; read the text through
     * getErrorMessage() instead.
     */
    public ApiException(String errorMessage,int code) {
        this.errorMessage = errorMessage;
        this.code=code;
    }
}
