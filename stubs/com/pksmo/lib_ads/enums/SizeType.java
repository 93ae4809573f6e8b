// Stand-in for the TW ad SDK's size types (the SDK is not served by any registry here).
package com.pksmo.lib_ads.enums;

public enum SizeType {
    Percent
}
