/*
 * Tests LogUtils.updateLog4JConfigForPlugin against the live Log4j 2 context. Each test installs a
 * logger and appender under its own names, then logs through LogManager and checks the result:
 * archives rolled into a yyyy-MM folder under logs, a second call's level taking effect, and
 * events kept away from root appenders. All tests share one LoggerContext, so distinct names keep
 * their configurations from interfering.
 */
package com.draralin.collab.platform.msgfeed.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.Test;

public class LogUtilsTest {
    private static final String PATTERN = "%msg%n";

    /**
     * The cast to the core LoggerContext exposes getConfiguration, which the API context lacks; it
     * holds only while Log4j core is the active implementation.
     */
    private static LoggerContext context() {
        return (LoggerContext) LogManager.getContext(false);
    }

    @Test
    public void rolloverArchivesIntoTheCurrentMonthsFolder() {
        // The pattern writes only each message and a newline.
        LogUtils.updateLog4JConfigForPlugin(PATTERN, "rolling-test", "rolling.test", Level.INFO, "RollingTest");
        LogManager.getLogger("rolling.test").info("before rollover");
        // Forces the rollover that 50MB would trigger; the file is renamed at once.
        ((RollingFileAppender) context().getConfiguration().getAppender("RollingTest")).getManager().rollover();
        // The folder name is the current year and two-digit month joined by a dash.
        File month = new File("logs/" + new SimpleDateFormat("yyyy-MM").format(new Date()));
        // list returns null when the folder doesn't exist, hence the null check below; archives
        // left by earlier runs also match the prefix.
        String[] archives = month.list((dir, name) -> name.startsWith("rolling-test-"));
        assertTrue(archives != null && archives.length > 0);
    }

    @Test
    public void repeatedCallReplacesTheLogger() {
        LogUtils.updateLog4JConfigForPlugin(PATTERN, "replace-test", "replace.test", Level.ERROR, "ReplaceTest");
        // Same names with a lower level; debug is enabled only if this call's DEBUG replaced the
        // earlier ERROR.
        LogUtils.updateLog4JConfigForPlugin(PATTERN, "replace-test", "replace.test", Level.DEBUG, "ReplaceTest");
        assertTrue(LogManager.getLogger("replace.test").isDebugEnabled());
    }

    @Test
    public void packageEventsStayOutOfTheRootAppenders() {
        LogUtils.updateLog4JConfigForPlugin(PATTERN, "alone-test", "alone.test", Level.DEBUG, "AloneTest");
        StringWriter rootOutput = new StringWriter();
        // The null argument is the filter, false turns off follow, and true makes the appender
        // ignore exceptions.
        Appender capture = WriterAppender.createAppender(PatternLayout.createDefaultLayout(), null,
                rootOutput, "RootCapture", false, true);
        // The appender is started before it is attached, so it can receive events.
        capture.start();
        LoggerConfig root = context().getConfiguration().getRootLogger();
        // A null level and a null filter let events of every level through.
        root.addAppender(capture, null, null);
        try {
            LogManager.getLogger("alone.test").error("kept apart");
            // This logger has no configuration of its own and falls through to the root. It shows
            // the capture works, so the assertFalse below can't pass on empty output.
            LogManager.getLogger("other.test").error("reaches root");
        } finally {
            // Detaching in finally keeps later tests on the shared context from writing into this
            // writer.
            root.removeAppender("RootCapture");
        }
        assertFalse(rootOutput.toString().contains("kept apart"));
        assertTrue(rootOutput.toString().contains("reaches root"));
    }
}
