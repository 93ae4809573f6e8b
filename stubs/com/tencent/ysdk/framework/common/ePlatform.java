// Stand-in for YSDK's login platforms (the SDK is not served by any registry here).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
