// Stand-in for the message feed platform, which can't be had here: it loads a handler and feeds it
// each line of standard input as one chatroom message.
package com.draralin.collab.platform.msgfeed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.draralin.collab.platform.msgfeed.handler.ChatroomMessageHandler;

public class MessageFeed {

    /**
     * Creates the handler by name through its no-argument constructor, as the platform does, and
     * hands it each line of standard input.
     * @param args - the handler's class name, alone
     */
    public static void main(String[] args) throws Exception {
        ChatroomMessageHandler handler = (ChatroomMessageHandler) Class.forName(args[0])
                .getDeclaredConstructor().newInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                handler.handleChatroomMessage(line);
            } catch (RuntimeException e) {
                // One bad message must not stop the feed.
                System.err.println(e);
            }
        }
    }
}
