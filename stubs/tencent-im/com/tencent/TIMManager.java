// Stand-in for the Tencent IM SDK's com.tencent.TIMManager: a small IM kept in memory (no registry serves the SDK, and no Tencent service is reachable).
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login and conversations live in this process only. New messages reach it through
 * {@link #deliverNewMessages}, the hook through which the app backend's messages for the
 * logged-in user are fed in. Callbacks and listeners run on the main thread, as the SDK's do.
 */
public class TIMManager {
    /** The SDK's code for a call made before init(Context). */
    private static final int ERR_SDK_NOT_INITIALIZED = 6013;

    private static final TIMManager INSTANCE = new TIMManager();

    private boolean initialized;
    private String loginUser = "";
    private long nextSeq;
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushSettings offlinePushSettings;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Conversations by login user, then by type and peer. */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();

    /** One message fetched for the logged-in user: who sent it, its custom element's bytes, and when. */
    public static final class IncomingMessage {
        public final String peer;
        public final byte[] data;
        /** Seconds since the epoch. */
        public final long timestamp;

        public IncomingMessage(String peer, byte[] data, long timestampSeconds) {
            this.peer = peer;
            this.data = data;
            this.timestamp = timestampSeconds;
        }
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The hook for new messages: each becomes a C2C message with one custom element in the
     * conversation with its peer, unread, and the whole batch then goes to the message listeners.
     * Dropped when identifier is no longer the logged-in user. Runs on the main thread (posted
     * there when called from another).
     */
    public static void deliverNewMessages(final String identifier, final List<IncomingMessage> incoming) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                INSTANCE.receive(identifier, incoming);
            }
        });
    }

    private void receive(String identifier, List<IncomingMessage> incoming) {
        List<TIMMessage> batch = new ArrayList<>();
        synchronized (this) {
            if (incoming == null || loginUser.isEmpty() || !loginUser.equals(identifier)) {
                return;
            }
            for (IncomingMessage in : incoming) {
                TIMConversation conversation = getConversation(TIMConversationType.C2C, in.peer);
                TIMMessage message = new TIMMessage(conversation, in.timestamp, nextSeq++);
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(in.data);
                message.addElement(elem);
                conversation.store(message);
                batch.add(message);
            }
        }
        if (batch.isEmpty()) {
            return;
        }
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(batch)) {
                break;
            }
        }
    }

    // Logging, reporting and friendship settings: there is no SDK log, report or friendship service here.
    public void setLogLevel(TIMLogLevel level) {
    }

    public void disableAutoReport() {
    }

    public void disableCrashReport() {
    }

    public void initFriendshipSettings(long flags, List<String> customFields) {
    }

    public void initLogSettings(boolean enabled, String logPath) {
    }

    public synchronized void setConnectionListener(TIMConnListener listener) {
        this.connListener = listener;
    }

    public synchronized void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    public synchronized void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    public synchronized void init(Context context) {
        initialized = true;
    }

    /** Logs the user in (the sig is not checked: there is no Tencent service to check it). */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callback) {
        final TIMConnListener conn;
        synchronized (this) {
            if (!initialized) {
                fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            loginUser = user.getIdentifier() == null ? "" : user.getIdentifier();
            conn = connListener;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (conn != null) {
                    conn.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Readies the user's local store (kept in memory here) without logging in. */
    public void initStorage(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callback) {
        synchronized (this) {
            if (!initialized) {
                fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            store(user.getIdentifier() == null ? "" : user.getIdentifier());
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public synchronized void logout() {
        loginUser = "";
    }

    /** The logged-in user's identifier, "" when nobody is logged in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** The logged-in user's conversation of that type with that peer, made on first use. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> store = store(loginUser);
        String key = type + ":" + peer;
        TIMConversation conversation = store.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            store.put(key, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversations (the SDK's own spelling). */
    public synchronized List<TIMConversation> getConversionList() {
        return new ArrayList<>(store(loginUser).values());
    }

    /** Removes the conversation and its messages. */
    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation conversation = store(loginUser).remove(type + ":" + peer);
        if (conversation == null) {
            return false;
        }
        conversation.clearStored();
        return true;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    private Map<String, TIMConversation> store(String user) {
        Map<String, TIMConversation> store = conversations.get(user);
        if (store == null) {
            store = new LinkedHashMap<>();
            conversations.put(user, store);
        }
        return store;
    }

    private static void fail(final TIMCallBack callback, final int code, final String desc) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, desc);
                }
            });
        }
    }

    /** Runs the task later on the main thread, as the SDK delivers its callbacks. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
