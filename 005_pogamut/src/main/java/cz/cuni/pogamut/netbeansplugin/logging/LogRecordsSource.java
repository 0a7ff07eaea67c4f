package cz.cuni.pogamut.netbeansplugin.logging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;

import org.openide.nodes.Sheet;

/**
 * A source of log records: it turns the messages it is given into records, keeps the last 1000
 * records that pass all its filters and tells its listeners of each new record. When a filter is
 * replaced (or edited in place), the kept messages are filtered again and the listeners get the
 * whole new record list.
 */
public abstract class LogRecordsSource<T> {

    /** Decides which messages become log records. */
    public interface Filter<T> {
        boolean filter(T t);
    }

    protected final List<Filter<T>> filters = new CopyOnWriteArrayList<Filter<T>>();

    protected final List<LogRecordListener> listeners = new CopyOnWriteArrayList<LogRecordListener>();

    /** The last messages received, filtered or not, newest first. */
    protected final LimitedQueue<T> messages = new LimitedQueue<T>();

    /** The records of the last messages that passed the filters, newest first. */
    protected final LimitedQueue<LogRecord> records = new LimitedQueue<LogRecord>();

    public LogRecordsSource() {
    }

    protected abstract LogRecord toLogRecord(T t);

    public void addFilter(Filter<T> filter) {
        filters.add(filter);
        refilter();
    }

    /**
     * Puts neu in the place of old (or adds it when old is not there) and filters the kept
     * messages again.
     * @return the filter now in force
     */
    public Filter<T> replaceFilter(Filter<T> old, Filter<T> neu) {
        int index = filters.indexOf(old);
        if (index >= 0) filters.set(index, neu);
        else filters.add(neu);
        refilter();
        return neu;
    }

    protected boolean accepts(T message) {
        for (Filter<T> filter : filters) {
            if (!filter.filter(message)) return false;
        }
        return true;
    }

    public void addMessage(T message) {
        LogRecord record = null;
        synchronized (this) {
            messages.add(message);
            if (!accepts(message)) return;
            record = toLogRecord(message);
            records.add(record);
        }
        for (LogRecordListener listener : listeners) {
            listener.notifyNewLogRecord(record);
        }
    }

    protected void refilter() {
        Collection<LogRecord> data;
        synchronized (this) {
            records.clear();
            Iterator<T> oldestFirst = messages.getAll().descendingIterator();
            while (oldestFirst.hasNext()) {
                T message = oldestFirst.next();
                if (accepts(message)) records.add(toLogRecord(message));
            }
            data = getRecords();
        }
        for (LogRecordListener listener : listeners) {
            listener.setNewData(data);
        }
    }

    /** The kept records, oldest first. */
    public synchronized List<LogRecord> getRecords() {
        List<LogRecord> result = new ArrayList<LogRecord>(records.getAll());
        Collections.reverse(result);
        return result;
    }

    public void addLogRecordListener(LogRecordListener listener) {
        listeners.add(listener);
    }

    public void removeLogRecordListener(LogRecordListener listener) {
        listeners.remove(listener);
    }

    /** The properties of this source shown in a log node's sheet; subclasses add theirs. */
    public Sheet.Set getPropSet() {
        return Sheet.createPropertiesSet();
    }
}
