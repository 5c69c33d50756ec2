// Working replacement for the EaseMob chat SDK's EMChat: whether an account is signed in.
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    public void setAppInited() {
        // messages reach their conversations at once: nothing waits for this
    }
}
