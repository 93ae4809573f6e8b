// Stand-in for YSDK's login result (the SDK is not served by any registry here).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public int loginType;

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", loginType=" + loginType + "}";
    }
}
