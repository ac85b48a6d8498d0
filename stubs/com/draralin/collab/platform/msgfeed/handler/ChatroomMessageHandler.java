// Stand-in for the chat platform's handler interface, which can't be had here.
package com.draralin.collab.platform.msgfeed.handler;

public interface ChatroomMessageHandler {

    /**
     * Called by the platform with each chatroom message.
     * @param message - the message, a JSON text
     */
    void handleChatroomMessage(String message);
}
