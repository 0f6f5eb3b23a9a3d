package com.daltabex.plugin.bean;

import com.daltabex.plugin.http.JsonDataResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * The server's answer: code 0 is success, msg the message, data the payload of type T. The HTTP
 * layer parses the body into it with JsonDataResponseParser.
 */
@HttpResponse(parser = JsonDataResponseParser.class)
public class BaseBeanResponse<T> {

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

    @Override
    public String toString() {
        return "BaseBeanResponse{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
