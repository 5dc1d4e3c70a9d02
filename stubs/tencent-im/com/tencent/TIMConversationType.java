// Stand-in for the Tencent IM SDK's com.tencent.TIMConversationType (no registry serves the SDK).
package com.tencent;

/**
 * Unlike the SDK, there is no Group type here.
 */
public enum TIMConversationType {
    Invalid,
    C2C,
    System
}
