// Stand-in for Umeng Push 4.x/5.x: the outcome of the device registration.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
