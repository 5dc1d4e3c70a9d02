// Stand-in for the Tencent IM SDK's com.tencent.TIMManager: a small IM kept in memory that fetches the logged-in user's messages from the backend stand-in (no registry serves the SDK, and no Tencent service is reachable).
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login and conversations live in this process only. New messages reach it through
 * {@link #deliverNewMessages}, the hook through which the app backend's messages for the
 * logged-in user are fed in: from login until logout a daemon thread fetches them from the backend
 * stand-in's stub/im/messages at once and then every 2 seconds (a failed fetch is tried again on
 * the next tick), under the System property simple.api.base, as the app's ApiClient does.
 * Callbacks and listeners run on the main thread, as the SDK's do.
 */
public class TIMManager {
    /** The SDK's code for a call made before init(Context). */
    private static final int ERR_SDK_NOT_INITIALIZED = 6013;

    private static final TIMManager INSTANCE = new TIMManager();

    private boolean initialized;
    private String loginUser = "";
    private long nextSeq;
    /**
     * Only ever told onConnected, once on each login; the SDK also reports lost connections to it.
     */
    private TIMConnListener connListener;
    /**
     * Kept but never called here, where the SDK calls it when the user is forced offline or the
     * sig expires.
     */
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushSettings offlinePushSettings;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Conversations by login user, then by type and peer. */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    /** The thread fetching the logged-in user's messages, null when nobody is logged in. */
    private Thread fetcher;
    /** By user, the id of the last message fetched from the backend. */
    private final Map<String, Long> lastFetchedIds = new HashMap<>();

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
            startFetching(loginUser);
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
        startFetching("");
    }

    /** Stops the current fetch thread, then starts one for the user unless identifier is "". */
    private synchronized void startFetching(final String identifier) {
        if (fetcher != null) {
            fetcher.interrupt();
            fetcher = null;
        }
        if (identifier.isEmpty()) {
            return;
        }
        fetcher = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isFetcher()) {
                    fetchNewMessages(identifier);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "TIMManager-fetch");
        fetcher.setDaemon(true);
        fetcher.start();
    }

    private synchronized boolean isFetcher() {
        return fetcher == Thread.currentThread();
    }

    /** One fetch of the user's messages newer than the last fetched; a failure is left for the next tick. */
    private void fetchNewMessages(String identifier) {
        long since;
        synchronized (this) {
            Long last = lastFetchedIds.get(identifier);
            since = last == null ? 0 : last;
        }
        try {
            String base = System.getProperty("simple.api.base", "http://203.0.113.10/");
            HttpURLConnection http = (HttpURLConnection) new URL(base + "stub/im/messages?userId="
                    + URLEncoder.encode(identifier, "UTF-8") + "&since=" + since).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            String body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            JSONArray items = new JSONObject(body).getJSONArray("messages");
            List<IncomingMessage> incoming = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                since = Math.max(since, item.getLong("id"));
                incoming.add(new IncomingMessage(item.getString("peer"),
                        item.getString("data").getBytes("UTF-8"), item.getLong("timestamp")));
            }
            synchronized (this) {
                if (!isFetcher()) {
                    return;
                }
                lastFetchedIds.put(identifier, since);
            }
            if (!incoming.isEmpty()) {
                deliverNewMessages(identifier, incoming);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            // tried again on the next tick
        }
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
