// Stand-in for Umeng push (com.umeng.umsdk:push, needs native code and absent Alibaba classes): the answer to enable().
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
