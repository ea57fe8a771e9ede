/*
 * Unchecked error that carries the server's code and message. getMessage reads "code: msg", so
 * code 5 with msg "busy" gives "5: busy".
 */
package com.evtelix.ximei.network;

/** An answer of the API whose code is not 0. */
public class ApiServiceException extends RuntimeException {
    private final int errCode;
    private final String errMsg;

    public ApiServiceException(int errCode, String errMsg) {
        super(errCode + ": " + errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
