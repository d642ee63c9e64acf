/*
 * Receives the user screen's messages but acts on none of them: the switch has only a default
 * branch, so every message is ignored.
 */
package com.zenvonix.mg.fragment;

import android.os.Message;

import com.zenvonix.mg.util.AppHandler;

class UserMessageHandler implements AppHandler.MessageCallback {
    final UserFragment fragment;

    UserMessageHandler(UserFragment aUserFragment) {
        fragment = aUserFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
        }
    }
}
