// Stand-in for the Tencent IM SDK's com.tencent.TIMMessage, one message kept in memory by the stand-in TIMManager.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final TIMConversation conversation;
    private final List<TIMElem> elements = new ArrayList<>();
    private final long timestamp;
    /** Arrival order, to keep messages with the same timestamp in a fixed order. */
    final long seq;
    private TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private boolean read;

    /**
     * Only this package can make a message, unlike the SDK's public constructor, so the app cannot
     * build one to send.
     */
    TIMMessage(TIMConversation conversation, long timestampSeconds, long seq) {
        this.conversation = conversation;
        this.timestamp = timestampSeconds;
        this.seq = seq;
    }

    void addElement(TIMElem elem) {
        elements.add(elem);
    }

    void setRead(boolean read) {
        this.read = read;
    }

    /** True when this message sorts before the other (older, or same second and arrived first). */
    boolean isBefore(TIMMessage other) {
        return timestamp != other.timestamp ? timestamp < other.timestamp : seq < other.seq;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    /** Deletes the message from its conversation; it then reports TIMMessageStatus.HasDeleted. */
    public boolean remove() {
        if (status == TIMMessageStatus.HasDeleted) {
            return false;
        }
        status = TIMMessageStatus.HasDeleted;
        conversation.removeStored(this);
        return true;
    }

    /** Seconds since the epoch, as the SDK gives it. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }
}
