/*
 * Generic envelope that Gson fills through the type Retrofit passes in. ApiService treats code 0
 * as success and any other code as an error.
 */
package com.evtelix.ximei.model;

/** The server's envelope {code, msg, data}. */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
