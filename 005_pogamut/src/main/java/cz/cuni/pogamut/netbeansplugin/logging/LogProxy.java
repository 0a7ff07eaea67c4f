package cz.cuni.pogamut.netbeansplugin.logging;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A {@link Logger} as a source of log records: every record published to the logger is kept here.
 */
public class LogProxy extends LogRecordsSource<LogRecord> {

    public LogProxy(Logger logger) {
        logger.addHandler(new Handler() {

            @Override
            public void publish(LogRecord record) {
                addMessage(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @Override
    protected LogRecord toLogRecord(LogRecord record) {
        return record;
    }
}
