// Stand-in for the Tencent IM SDK's com.tencent.TIMElem, the base of message elements (no registry serves the SDK).
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
