package cz.cuni.pogamut.netbeansplugin.logging;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.SendCmdEvent;
import cz.cuni.pogamut.Client.SendCmdListener;
import cz.cuni.pogamut.MessageObjects.Command;
import cz.cuni.pogamut.MessageObjects.CommandTypes;
import cz.cuni.pogamut.util.EventRaisableSet;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;
import java.util.logging.LogRecord;

import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

/**Registers with a particular Agent as a SendCmdListener and filters the
 * sent commands according to types (CommandTypes enum). Sent commands whose
 * type is not contained in the accepted types are disregarded.
 */
public class OutProxy extends LogRecordsSource<Command> implements
        SendCmdListener {

    protected static ResourceBundle bundle = NbBundle.getBundle(OutProxy.class);

    LogRecordsSource.Filter filter = null;

    /**
     * The same FilterOut is registered with the source and kept in filter, so later replaceFilter
     * calls start from it.
     */
    public OutProxy(Agent agent) {
        super();
        final FilterOut filterOut = new FilterOut();
        filter = filterOut;
        addFilter(filterOut);
        ((EventRaisableSet) filterOut.getEnumSet())
                .addSetChangeListener(new EventRaisableSet.SetChangeListener(){

            // An edit to the accepted command types passes the current filter to replaceFilter as
            // both old and new, so it is handled like a filter replacement.
            public void notifySetChanged(Object item, boolean isInSet) {
                filter = replaceFilter(filter, filter);
            }
        });
        // Registration comes last, so the filter and its listener are in place before the first
        // command is delivered.
        agent.getBody().addSendCmdListener(this);
    }

    public void receiveMessage(SendCmdEvent e) {
        addMessage(e.getMessage());
    }

    /**Extends property sheet with a panel for editing the filter of accepted
     * command types.*/
    @Override
    public Sheet.Set getPropSet() {
        Sheet.Set props = super.getPropSet();
        class OutFilterMessageSet extends PropertySupport.ReadWrite {

            public OutFilterMessageSet() {
                super("outFilterMessageSet", FilterOut.class, bundle.getString("PROP_OutFilterMessageSet"),
                        bundle.getString("HINT_OutFilterMessageSet"));
            }

            @Override
            public Object getValue() {
                return (FilterOut) filter;
            }

            @Override
            public void setValue(Object object) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                // The edited filter replaces the current one, and the value replaceFilter returns
                // becomes the current filter.
                filter = replaceFilter(filter, (FilterOut) object);
            }

            @Override
            public PropertyEditor getPropertyEditor() {
                return new CommandSetEditorSupport();
            }
        }
        props.put(new OutFilterMessageSet());
        return props;
    }

    /** Converts a Command to a corresponding logger entry.
     * @param cmd Command to convert to LogRecord.
     * @return LogRecord corresponding to given command.
     */
    @Override
    protected LogRecord toLogRecord(Command cmd) {
        // Every command is logged at MsgLevel.lvl, with its toString as the record text.
        String text = cmd.toString();
        LogRecord lr = new LogRecord(MsgLevel.lvl, text);

        return lr;
    }

    /**Filter based on accepted command types. */
    public class FilterOut extends EnumFilter<Command, CommandTypes> {

        public FilterOut() {
            super(CommandTypes.class);
        }

        public boolean filter(Command t) {
            // Reads the accepted set directly and gives the same answer as isAccepted: a command
            // passes only when its type is accepted.
            return acceptedEnums.contains(t.getType());
        }
    }
}
