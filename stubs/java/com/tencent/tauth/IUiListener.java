// Stand-in for the QQ open SDK's result callback (no served package).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
