package cz.cuni.pogamut.control;

import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;
import cz.cuni.pogamut.netbeansplugin.exceptions.NoMainServerSet;
import cz.cuni.pogamut.server.UTServer;
import cz.cuni.pogamut.server.UTServerState;
import cz.cuni.utils.FlagListener;

import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * Abstract class defining common actions to all derived actions using main
 * server (like Run or Pause).
 *
 * @see cz.cuni.utils.FlagListener
 */
public abstract class MainServerAction extends CallableSystemAction {
    
    // flag listening to server state changes
        protected FlagListener<UTServerState> flagListener = null;
        
    /**
     * Constructor, adds listener listening to main server changes and invokes it.
     */
    public MainServerAction() {

        // listen to changes of the main server
        ListOfServers.getInstance().addMainServerChangedListener(new ListOfServers.MainServerChangedListener() {
                @Override
                public void mainServerChanged(NbUTServer oldMainServer, NbUTServer mainServer) {
                    mainServerChangedHandler(oldMainServer, mainServer);
                }
        });     
        
        // initial main server value
        mainServerChangedHandler(null, this.getMainServer());
    }

    /**
     * Sets actions status according to current main server and its state.
     * Registers listener to state changes.
     * 
     * @param oldMainServer
     * @param mainServer
     */
    protected void mainServerChangedHandler(NbUTServer oldMainServer,
                                            final NbUTServer          mainServer) {

        // Also reached from the constructor before any subclass constructor body has run, so
        // setActionStatus overrides must not rely on subclass fields.
        setActionStatus(mainServer);

        // The field holds only the latest listener, so it must be detached from the old server
        // before it is reassigned below.
        if (oldMainServer != null) {
            oldMainServer.getServerStateFlag().removeListener(this.flagListener);
        }

        // With no main server, setActionStatus above has already received null and nothing is
        // listened to.
        if (mainServer == null) {
            return;
        }

        // Assigned inline so that the next main server change can remove exactly this listener.
        mainServer.getServerStateFlag().addListener(this.flagListener =
                new FlagListener<UTServerState>() {
                    @Override
                    public void flagChanged(UTServerState changedValue, int listenerParam) {
                        // setEnabled changes Swing state, so the update is moved to the event
                        // dispatch thread whichever thread fired the flag.
                        SwingUtilities.invokeLater(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the server captured at registration, not changedValue,
                                    // so subclasses read the state themselves.
                                    setActionStatus(mainServer);
                                }
                            }
                        );
                    }
        });
    }

    /**
     * Gets current main server
     * @return main server
     */
    public NbUTServer getMainServer() {
        try {
            return ListOfServers.getInstance().getMainServer();
        } catch (NoMainServerSet ex) {
            return null;
        }
    }

    /**
     * Subclasses implement this to decide whether the necessary conditions
     * hold and action may be performed on these parameters of the server.
     * @param server
     */
    abstract protected void setActionStatus(UTServer server);

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return NbBundle.getMessage(RemoteControlAct.class, "CTL_Run_Pause_action");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean asynchronous() {
        // False makes the action run synchronously on the invoking thread.
        return false;
    }
}
