// Stand-in for the Tencent IM SDK's com.tencent.TIMConversation: a conversation whose messages the stand-in TIMManager keeps in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public synchronized long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : messages) {
            if (!m.isRead()) {
                n++;
            }
        }
        return n;
    }

    /** Marks every message of the conversation read. */
    public synchronized void setReadMessage() {
        for (TIMMessage m : messages) {
            m.setRead(true);
        }
    }

    /** Marks the given message and every older one read, as the SDK's read mark does. */
    public synchronized void setReadMessage(TIMMessage lastRead) {
        if (lastRead == null) {
            setReadMessage();
            return;
        }
        lastRead.setRead(true);
        for (TIMMessage m : messages) {
            if (m.isBefore(lastRead)) {
                m.setRead(true);
            }
        }
    }

    /**
     * Gives up to count messages, newest first, older than last (or from the newest when last is
     * null). The callback runs on the main thread, later, as the SDK's does.
     */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && page.size() < count; i--) {
                TIMMessage m = messages.get(i);
                if (last == null || m.isBefore(last)) {
                    page.add(m);
                }
            }
        }
        if (callback != null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(page);
                }
            });
        }
    }

    synchronized void store(TIMMessage message) {
        int i = messages.size();
        while (i > 0 && message.isBefore(messages.get(i - 1))) {
            i--;
        }
        messages.add(i, message);
    }

    synchronized void removeStored(TIMMessage message) {
        messages.remove(message);
    }

    synchronized void clearStored() {
        messages.clear();
    }
}
