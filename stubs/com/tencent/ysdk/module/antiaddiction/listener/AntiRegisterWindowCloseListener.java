// Stand-in for YSDK's real-name window listener (the SDK is not served by any registry here).
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
