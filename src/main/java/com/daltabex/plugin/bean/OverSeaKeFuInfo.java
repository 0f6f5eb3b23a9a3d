/*
 * A single public string field, facebookid, that is read and written directly.
 */
package com.daltabex.plugin.bean;

public class OverSeaKeFuInfo {

    public String facebookid;
}
