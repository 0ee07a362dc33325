// Stand-in for Umeng push (com.umeng.umsdk:push, needs native code and absent Alibaba classes): the alias callback holder.
package com.umeng.message;

public class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
