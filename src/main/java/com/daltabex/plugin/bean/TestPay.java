package com.daltabex.plugin.bean;

/**
 * Receipt check result. is_sandbox is 1 for a sandbox (test) purchase, which is not reported to
 * statistics.
 */
public class TestPay {

    private int is_sandbox;

    public int getIs_sandbox() {
        return is_sandbox;
    }
}
