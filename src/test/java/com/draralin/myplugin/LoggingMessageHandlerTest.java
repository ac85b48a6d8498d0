/*
 * Drives LoggingMessageHandler with JSON texts and checks what it prints and what lands in
 * logs/message-feed-plugin.log. Each call swaps System.out for an in-memory stream, and @After
 * restores it.
 */
package com.draralin.myplugin;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;

public class LoggingMessageHandlerTest {
    private final PrintStream originalOut = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private String handle(String message) {
        // Autoflush pushes each println into the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        new LoggingMessageHandler().handleChatroomMessage(message);
        return out.toString();
    }

    @After
    public void restoreOut() {
        System.setOut(originalOut);
    }

    @Test
    public void printsAndLogsTheMessageId() throws Exception {
        // A fresh id each run, so a line left in the log by an earlier run can't pass the test.
        String id = "m-" + System.nanoTime();
        String message = "{\"eventData\":{\"messageId\":\"" + id + "\"}}";
        assertTrue(handle(message).contains("Message id: " + id));
        // The path is relative to the working directory; a missing file throws and fails the test.
        String log = new String(Files.readAllBytes(Paths.get("logs/message-feed-plugin.log")),
                StandardCharsets.UTF_8);
        assertTrue(log.contains("Handling message2 in logger: " + message));
    }

    @Test
    public void textsWithoutAnEventDataObjectThrow() {
        // Both a non-JSON text and JSON without eventData throw, and the exception passes out of
        // handle unchanged.
        assertThrows(JSONException.class, () -> handle("not json"));
        assertThrows(JSONException.class, () -> handle("{\"other\":1}"));
    }

    @Test
    public void missingMessageIdPrintsEmptyId() {
        // The line separator right after the label shows the id printed as empty.
        assertTrue(handle("{\"eventData\":{}}").contains("Message id: " + System.lineSeparator()));
    }
}
