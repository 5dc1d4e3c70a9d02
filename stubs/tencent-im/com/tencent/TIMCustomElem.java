// Stand-in for the Tencent IM SDK's com.tencent.TIMCustomElem, a message element of app-defined bytes (no registry serves the SDK).
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }
}
