// Working replacement for the EaseMob chat SDK's EMConnectionListener: told when the chat connection comes up or goes down.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
