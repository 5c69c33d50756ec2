// Working replacement for the EaseMob chat SDK's EMCallBack: the outcome of a sign-in.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
