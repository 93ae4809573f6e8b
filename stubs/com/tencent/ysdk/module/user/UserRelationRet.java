// Stand-in for YSDK's friend list result (the SDK is not served by any registry here).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
