// Stand-in for ByteDance's AppLog logger interface (the SDK is not served by any registry here).
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable e);
}
