/*
 * Immutable pair of an error code and a message. For example, code 1 with message "x" prints as
 * LGSDKResult{code=1, message='x'}.
 */
package com.ss.union.game.sdk.common.result;

/**
 * 接口失败结果：错误码与描述
 */
public class LGSDKResult {
    private final int code;
    private final String message;

    public LGSDKResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LGSDKResult{code=" + code + ", message='" + message + "'}";
    }
}
