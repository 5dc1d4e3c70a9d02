// Stand-in for the Tencent IM SDK's com.tencent.TIMLogLevel (no registry serves the SDK).
package com.tencent;

/**
 * Only ERROR exists here, unlike the SDK's fuller set of levels.
 */
public enum TIMLogLevel {
    ERROR
}
