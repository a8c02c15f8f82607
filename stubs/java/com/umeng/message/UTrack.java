// Stand-in for Umeng Push 4.x/5.x: the alias call's callback type.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
