// Stand-in for YSDK's anti-addiction instruction (the SDK is not served by any registry here).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title;
    public String content;
}
