// Stand-in for YSDK's wake-up result (the SDK is not served by any registry here).
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
