package com.draralin.collab.platform.msgfeed.Utils;

import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

public class LogUtils {

    /**
     * Create custom log4j rolling file kind of appender on runtime
     * @param printPattern - print pattern for new log file
     * @param fileName - log file name
     * @param basePackage - base package where this logger is applied
     * @param logLevel - log level for this logger
     * @param logFileIdentifier - log file identifier inside log4j
     */
    public static void updateLog4JConfigForPlugin(final String printPattern, final String fileName,
                                               final String basePackage, final Level logLevel,
                                               final String logFileIdentifier) {
        // A pattern built in code skips the config file's $$ escape; log4j resolves this lookup at
        // each rollover, so archives go into a folder per month of rollover, not of startup.
        String filePattern = "logs/${date:yyyy-MM}/"+fileName+"-%d{MM-dd-yyyy}-%i.log.gz";
        // Passing false returns the context for this caller's class loader, so changes land in
        // that logging setup.
        final LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        final Configuration config = ctx.getConfiguration();

        // Explicitly remove the logger from log4j
        Map<String, LoggerConfig> existingLoggerMap = config.getLoggers();
        // Removing the existing entry first means a repeated call for the same package replaces
        // its logger.
        if (existingLoggerMap.get(basePackage) != null) {
            config.removeLogger(basePackage);
        }

        // Create file rolling policy
        final DefaultRolloverStrategy strategy = DefaultRolloverStrategy
                .newBuilder()
                .withMax("7")
                .withMin("1")
                .withFileIndex("max")
                .withConfig(config)
                .withCompressionLevelStr("0")
                .build();

        // Create print pattern
        final PatternLayout layout = PatternLayout.newBuilder()
                .withConfiguration(config)
                .withPattern(printPattern)
                .build();

        RollingFileAppender.Builder builder = RollingFileAppender.newBuilder();
        builder.withFileName("logs/"+fileName + ".log");
        builder.withFilePattern(filePattern);
        // Rollover is triggered only by size, on passing 50MB; the %d date only names the archive.
        builder.withPolicy(SizeBasedTriggeringPolicy.createPolicy("50MB"));
        builder.withStrategy(strategy);
        builder.setLayout(layout);
        builder.setName(logFileIdentifier);
        builder.setConfiguration(config);
        RollingFileAppender raf = builder.build();
        // Started before registration so it can accept events as soon as loggers are switched to
        // it.
        raf.start();

        // addAppender keeps an appender already under this name, so an earlier call's one is
        // taken out here and stopped once the loggers have moved off it.
        final Appender previous = config.getAppenders().remove(logFileIdentifier);
        config.addAppender(raf);

        // Additivity is false, so events for this package stay out of the root appenders.
        LoggerConfig loggerConfig = new LoggerConfig(logFileIdentifier, logLevel, false);
        loggerConfig.addAppender(raf, null, null);
        config.addLogger(basePackage, loggerConfig);
        // Existing Logger instances only see the new config after this call.
        ctx.updateLoggers();
        if (previous != null) {
            previous.stop();
        }
    }

}
