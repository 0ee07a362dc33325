/*
 * Pairs a result string with an optional SDK BaseResp; the one-argument constructor leaves
 * baseResp null.
 */
package com.melvitro.myfamily.model;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResultMsg {
    private String result;

    private BaseResp baseResp;

    public PayResultMsg(String result) {
        this.result = result;
    }

    public PayResultMsg(String result, BaseResp baseResp) {
        this.result = result;
        this.baseResp = baseResp;
    }

    public BaseResp getBaseResp() {
        return baseResp;
    }

    public String getResult() {
        return result;
    }

    public void setBaseResp(BaseResp baseResp) {
        this.baseResp = baseResp;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Prints only result, so baseResp never appears in the output of this method.
     */
    @Override
    public String toString() {
        return "PayResultMsg{" +
                "result='" + result + '\'' +
                '}';
    }
}
