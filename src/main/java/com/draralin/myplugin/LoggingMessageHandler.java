package com.draralin.myplugin;

import com.draralin.collab.platform.msgfeed.Utils.LogUtils;
import com.draralin.collab.platform.msgfeed.handler.ChatroomMessageHandler;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class LoggingMessageHandler implements ChatroomMessageHandler {
    final static Logger logger = LogManager.getLogger(LoggingMessageHandler.class);

    /**
     * Each construction rebuilds the config; because the package matches this class, the static
     * logger then writes DEBUG and above to logs/message-feed-plugin.log only.
     */
    public LoggingMessageHandler() {
        // Log to plugin specific log file
        // Lets create another log file and appender on runtime for our code to use
        // print pattern of the log to be generated in the file
        String pattern = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level %c{1.} %L %M - %msg%xEx%n";
        String fileLogName = "message-feed-plugin";
        String basePackage = "com.draralin.myplugin";
        String logFileIdentifier = "RollingFile1";
        LogUtils.updateLog4JConfigForPlugin(pattern, fileLogName, basePackage, Level.DEBUG, logFileIdentifier);
    }

    @Override
    public void handleChatroomMessage(String message) {
        System.out.println("Handling message2: "+message);

        logger.info("Handling message2 in logger: "+message);

        // Throws JSONException if the message is not a JSON object or has no eventData object; a
        // missing messageId prints as an empty string.
        JSONObject jo = new JSONObject(message);
        System.out.println("Message id: "+jo.getJSONObject("eventData").optString("messageId"));
    }
}
