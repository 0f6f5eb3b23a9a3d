/*
 * Exposes all its data as public fields with no accessors, so any code can read or replace them
 * directly. ProductInfoBean pairs a product_id with money stored as text.
 */
package com.daltabex.plugin.bean;

import java.util.List;

public class OverSeaInitInfo {

    public List<ProductInfoBean> product_info;

    public String share_title;
    public String share_url;
    public String facebook_id;
    public String facebook_url;
    public String yhxy;
    public String yszc;
    public int pay_status;

    // fb登录开关
    public int facebook_status;
    // GOOGLE支付开关
    public int google_status;
    public static class ProductInfoBean {
        public String product_id;
        public String money;
    }
}
