package cz.cuni.pogamut.netbeansplugin.logging;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.util.EventRaisableSet;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;
import java.util.logging.LogRecord;

import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

/**Registers with a particular Agent as an RcvMessageListener and filters the
 * received messages according to types (MessageType enum). Received messages
 * whose type is not contained in the accepted types are disregarded.
 */
public class InProxy extends LogRecordsSource<MessageObject> implements
        RcvMsgListener {

    protected static ResourceBundle bundle = NbBundle.getBundle(InProxy.class);

    /**
     * The same FilterIn is registered with the source and kept in filter, so later replaceFilter
     * calls start from it.
     */
    public InProxy(Agent agent) {
        super();
        FilterIn filterIn = new FilterIn();
        filter = filterIn;
        addFilter(filterIn);
        ((EventRaisableSet) filterIn.getEnumSet())
                .addSetChangeListener(new EventRaisableSet.SetChangeListener(){

            // Any change to the accepted set passes the current filter to replaceFilter as both
            // old and new, so an edit in place is handled like a filter replacement.
            public void notifySetChanged(Object item, boolean isInSet) {
                filter = replaceFilter(filter, filter);
            }
        });
        // Registration comes last, so the filter and its listener are in place before the first
        // message is delivered.
        agent.getBody().addRcvMsgListener(this);
    }

    /**
     * Its null initializer runs before the constructor body, so the assignment made in the
     * constructor is kept.
     */
    LogRecordsSource.Filter filter = null;

    public void receiveMessage(RcvMsgEvent rcvMsgEvent) {
        addMessage(rcvMsgEvent.getMessage());
    }

    /** Extends property sheet with panel for editing filter of accepted
     * message types.*/
    @Override
    public Sheet.Set getPropSet() {
        Sheet.Set props = super.getPropSet();
        class InFilterMessageSet extends PropertySupport.ReadWrite {

            public InFilterMessageSet() {
                super("inFilterMessageSet", FilterIn.class, bundle.getString("PROP_InFilterMessageSet"),
                        bundle.getString("HINT_InFilterMessageSet"));
            }

            @Override
            public Object getValue() {
                return (FilterIn) filter;
            }

            @Override
            public void setValue(Object object) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                // The edited filter replaces the current one, and the value replaceFilter returns
                // becomes the current filter.
                filter = replaceFilter(filter, (FilterIn) object);
            }

            @Override
            public PropertyEditor getPropertyEditor() {
                return new MessageSetEditorSupport();
            }
        }
        props.put(new InFilterMessageSet());
        return props;
    }

    /** Converts MessageObject to corresponding logger entry.
     * @param t Message to convert
     * @return LogRecord corresponding to given message.
     */
    @Override
    protected LogRecord toLogRecord(MessageObject t) {
        // Every message is logged at MsgLevel.lvl, with its toString as the record text.
        String cmd = t.toString();
        return new LogRecord(MsgLevel.lvl, cmd);
    }

    /** Filter based on the accepted message types */
    public class FilterIn extends EnumFilter<MessageObject, MessageType> {

        /**Initializes filter for all MessageTypes.*/
        public FilterIn() {
            super(MessageType.class);
        }

        /**
         * A message passes only when its type is in the accepted set.
         */
        public boolean filter(MessageObject mo) {
            return isAccepted(mo.getType());
        }
    }
}
