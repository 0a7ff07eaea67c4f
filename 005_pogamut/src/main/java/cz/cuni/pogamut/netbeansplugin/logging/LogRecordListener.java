package cz.cuni.pogamut.netbeansplugin.logging;

import java.util.Collection;
import java.util.logging.LogRecord;

/**Listener interested are notified of changes to the log records managed
 * by some log records source ({@link LogRecordsSource}). Two types of
 * notifications are recognized:
 * <ul><li>whole set of log records was changed,</li>
 * <li>a new item in the set of log records appeared</li></ul>
 */
public interface LogRecordListener {

    /**
     * Called once for each newly added record.
     */
    void notifyNewLogRecord(LogRecord lr);

    /**
     * Receives the whole replacement collection, not a difference from earlier notifications.
     */
    void setNewData(Collection<LogRecord> logRecords);
}
