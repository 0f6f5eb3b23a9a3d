/*
 * Holds the reply to a plugin request: a result code, a type, an error text, and the MD5 and
 * download URL of the default game package. Each field is read from the JSON key of the same name.
 */
package com.garneria.oinner;

import com.google.gson.annotations.SerializedName;
import com.daltabex.plugin.http.JsonDataResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Responses are parsed by JsonDataResponseParser. SerializedName maps the JSON keys for Gson.
 */
@HttpResponse(parser = JsonDataResponseParser.class)
public class PluginInfo {

    /**
     * When a key is absent from the JSON, code and type stay 0 and the String fields stay null.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("type")
    private int type;
    @SerializedName("error")
    private String error;
    /**
     * 默认游戏包的MD5码
     */
    @SerializedName("defMd5")
    private String defMd5;

    /**
     * 默认游戏包URL
     */
    @SerializedName("url")
    private String url;

    public int getCode() {
        return code;
    }

    public String getDefMd5() {
        return defMd5;
    }

    public String getError() {
        return error;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDefMd5(String defMd5) {
        this.defMd5 = defMd5;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists all five fields for logging.
     */
    @Override
    public String toString() {
        return "PluginInfo [code=" + code + ", type=" + type + ", error="
                + error + ", defMd5=" + defMd5 + ", url=" + url + "]";
    }


}
