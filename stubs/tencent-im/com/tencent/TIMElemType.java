// Stand-in for the Tencent IM SDK's com.tencent.TIMElemType (no registry serves the SDK).
package com.tencent;

/**
 * Only Custom exists here, where the SDK also has Text, Image, Sound and other element types.
 */
public enum TIMElemType {
    Custom
}
