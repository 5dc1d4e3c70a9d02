// Stand-in for the Tencent IM SDK's com.tencent.TIMMessageStatus (no registry serves the SDK).
package com.tencent;

/**
 * Unlike the SDK, there is no Sending or SendFail status, since nothing is sent here.
 */
public enum TIMMessageStatus {
    /** A message that arrived and is stored (the SDK gives received messages this status too). */
    SendSucc,
    /** A message removed with TIMMessage.remove(). */
    HasDeleted
}
