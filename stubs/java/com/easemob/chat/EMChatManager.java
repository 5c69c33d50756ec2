// Working replacement for the EaseMob chat SDK's EMChatManager: sign-in stand-in and conversations kept in memory per account for the process.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * There is no chat server: any non-empty user name and password sign in. A text sent to an account lands in the
 * sender's conversation with it and, unread, in its own conversation with the sender.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Hashtable<String, EMConversation>> accounts = new HashMap<String, Hashtable<String, EMConversation>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String user, final String password, final EMCallBack callBack) {
        main.post(new Runnable() {
            public void run() {
                if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
                    callBack.onError(-1, "user name or password missing");
                    return;
                }
                currentUser = user;
                callBack.onSuccess();
                for (EMConnectionListener l : new ArrayList<EMConnectionListener>(connectionListeners)) l.onConnected();
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void loadAllConversations() {
        // kept in memory: nothing to load
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The signed-in account's conversations by other account; empty when no one is signed in. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return currentUser == null ? new Hashtable<String, EMConversation>() : conversationsOf(currentUser);
    }

    public EMConversation getConversation(String userName) {
        return conversationOf(getAllConversations(), userName);
    }

    public boolean deleteConversation(String userName, boolean isGroup) {
        return getAllConversations().remove(userName) != null;
    }

    /** Sends a text from the signed-in account; null when no one is signed in. */
    public EMMessage sendTextMessage(String to, String text) {
        if (currentUser == null) return null;
        long now = System.currentTimeMillis();
        EMMessage sent = new EMMessage(currentUser, to, text, now);
        conversationOf(conversationsOf(currentUser), to).add(sent);
        if (!to.equals(currentUser)) {
            EMMessage received = new EMMessage(currentUser, to, text, now);
            received.unread = true;
            conversationOf(conversationsOf(to), currentUser).add(received);
        }
        return sent;
    }

    private Hashtable<String, EMConversation> conversationsOf(String user) {
        Hashtable<String, EMConversation> c = accounts.get(user);
        if (c == null) accounts.put(user, c = new Hashtable<String, EMConversation>());
        return c;
    }

    private static EMConversation conversationOf(Hashtable<String, EMConversation> table, String userName) {
        EMConversation c = table.get(userName);
        if (c == null) table.put(userName, c = new EMConversation(userName));
        return c;
    }
}
