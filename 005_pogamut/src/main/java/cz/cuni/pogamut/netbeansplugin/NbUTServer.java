/*
 * Extends the base UT server with everything the IDE plugin needs around it: it saves itself as a
 * serialized ".ser" file in a DataFolder after most setters run, tells registered ChangeListeners
 * what changed through a ChangeCause, and keeps a log container per connected bot and a LogProxy
 * per experiment handle. A static map from bots, experiments and handles to their UI Nodes is
 * shared by every instance. The constructor calls init(), which creates the transient collections
 * and log proxy used by the other methods. Experiments started through the lazily built executor
 * get a node, a log proxy and a handle entry, and listeners are told about each one.
 */
package cz.cuni.pogamut.netbeansplugin;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExecutorException;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.netbeansplugin.experiments.ExperimentNode;
import cz.cuni.pogamut.netbeansplugin.logging.LogProxy;
import cz.cuni.pogamut.netbeansplugin.logging.LogViewerTopComponent;
import cz.cuni.pogamut.server.UTServer;
import cz.cuni.utils.Query;
import cz.cuni.utils.Settings;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Logger;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.SwingUtilities;

import org.openide.ErrorManager;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.nodes.Node;

public class NbUTServer extends UTServer {
    
    /**
     * Its primary file is the directory holding the ".ser" files; it is transient, so
     * ListOfServers.load assigns it again after an instance is deserialized.
     */
    public transient DataFolder folder = null;
    /**
     * Base name of this server's ".ser" file, without the extension; null until the first save()
     * picks one, and serialized so a reloaded server keeps overwriting the same file.
     */
    protected String fileName = null;
    
    /**
     * Weak keys let an entry vanish once its Agent is otherwise unreachable; entries are added in
     * connectBot and dropped in removeBotInner and removeDisconnectedBots.
     */
    protected transient Map<Agent, AgentLogsContainer> agentToLogs = null;
    
    protected transient Collection<ExperimentHandle> experimentHandles = null;
    
    /**
     * Serialized, so ListOfServers.load can tell which stored server was the main one.
     */
    protected boolean main = false;
        
    /**
     * Whether the server is meant for direct container/views population.
     */
    protected boolean isSimpleViewServer = false;
    public boolean isSimpleViewServer() {
        return isSimpleViewServer;
    }
    
    
    /**
     * Reason carried by every ChangeEvent so that listeners can react to specific changes, e.g.
     * SERVER_DELETED.
     */
    public enum ChangeCause {
        URI_CHANGED,
        SET_MAIN,
        BOT_CONNECTED,
        BOT_DISCONNECTED,
        BOTS_DISCONNECTED,
        BOT_REMOVED,
        BOTS_REMOVED,
        NAME_CHANGED,
        SERVER_DELETED,
        EXPERIMENT_REGISTERED,
        EXPERIMENT_REMOVED,
        UNKNOWN;       
    }
    
    public interface ChangeListener {
        public void serverStateChanged(ChangeEvent event);
    }

    /**
     * changed() always builds these with UTServer.class as the source and this server in the
     * server field.
     */
    public class ChangeEvent extends javax.swing.event.ChangeEvent {

        public ChangeCause cause = null;
        public NbUTServer server = null;
        
        public ChangeEvent(Object source, ChangeCause cause, NbUTServer server) {
            super(source);
            this.server = server;
            this.cause = cause;
        }
        
        
    }    
    
    
    /**
     * Guarded by synchronizing on the set itself in add/remove and while changed() copies it.
     */
    protected transient Set<ChangeListener> listeners = null;
    
    public NbUTServer(DataFolder dataFolder) {
        this.folder = dataFolder;
        init();
    }
    
    public LogProxy getRawDataLogProxy() {
        return rawLogProxy;
    }

    protected transient LogProxy rawLogProxy = null;
    
    /**
     * Calls super.init() before building this class's collections; the preference listener turns
     * an update frequency in Hz into milliseconds, e.g. 4.0 gives 1000/4 = 250 ms, used both as
     * pong timeout and auto-reconnect delay, and a frequency of 0 gives Infinity, which the int
     * cast turns into Integer.MAX_VALUE.
     */
    protected void init() {
        super.init();        
        listeners = new HashSet<ChangeListener>();
	agentToLogs = new WeakHashMap<Agent,AgentLogsContainer>();		
	experimentHandles = new ArrayList<ExperimentHandle>();
        experimentToLog = new HashMap<ExperimentHandle,LogProxy> ();
        
        rawLogProxy = new LogProxy(getLog());

        
        Settings.getPrefecences().addPreferenceChangeListener(new PreferenceChangeListener() {

            public void preferenceChange(PreferenceChangeEvent evt) {
                if (evt.getKey().equals(Settings.Setting.SERVER_UPDATE_FREQUENCY.key)) {
                    Float freq = (Float) Settings.get(Settings.Setting.SERVER_UPDATE_FREQUENCY);
                    int millis = (int) (1000f/freq);
                    setPongTimeoutMillis(millis);
                    setAutoReconnectMillis(millis);
                }
            }
        });
	  
    }

    /**
     * Maps null to the empty string so URI.create below receives a string.
     */
    protected String toStr(Object value) {
        return value != null ? value.toString() : "";
    }

    /**
     * Null and an empty URI are both treated as unset.
     */
    protected boolean isEmpty(URI uri) {
        return (uri == null) || uri.toString().equals("");
    }
    
    /**
     * Used just for filling the URI with something sensible.
     * @param newURI
     */
    public void setGamebotsControlConnectionURI(URI newURI) {
        super.setGamebotsControlConnectionURI(newURI);
        // Copies the new URI into the bots URI only while that one is unset; the nested setter
        // then sees a non-empty control URI and does not call back, so the mutual copying stops
        // after one step, though each setter fires URI_CHANGED and saves.
        if (isEmpty(getGamebotsBotsURI()) && getGamebotsControlConnectionURI() != null) setGamebotsBotURI(URI.create(toStr(newURI)));
        changed(ChangeCause.URI_CHANGED);        
        save();
    }
    
    public void setGamebotsBotURI(URI serverURI) {
        super.setGamebotsBotURI(serverURI);
        if (isEmpty(getGamebotsControlConnectionURI()) && getGamebotsBotsURI() != null) setGamebotsControlConnectionURI(URI.create(toStr(serverURI)));
        changed(ChangeCause.URI_CHANGED);
        save();
    }
    
    /**
     * Only saves; no change event is fired for the parser URI.
     */
    public void setServerRemoteParserURI(URI newURI) {
        super.setServerRemoteParserURI(newURI);
        save();
    }
	
	public AgentLogsContainer getBotsLogContainer(Agent bot) {	    
	    return agentToLogs.get(bot);
	}
    
    
    /**
     * Persists the flag before notifying, so listeners observe a state already written to disk.
     */
    public void setMain(boolean mainStatus) {
        main = mainStatus;
        save();        
        changed(ChangeCause.SET_MAIN);
    }
    
    public boolean isMain() {
        return main;
    }

    /**
     * Bots are disconnected and removed first so their nodes disappear, then the ".ser" file is
     * deleted, the server terminated and SERVER_DELETED fired last, which lets ListOfServers clear
     * its simple view server reference.
     */
    public void delete() {
        disconnectAllBots();
        removeAllBots();
        // ^^^ make all the bot nodes to disappear
    		final FileObject fld = folder.getPrimaryFile(); 		
    		try {
			fld.getFileObject(fileName, "ser").delete();
		} catch (IOException ex) {
			ErrorManager.getDefault().notify(ex);
		}         	    	
    	terminate();    	
    	
    	
    	changed(ChangeCause.SERVER_DELETED);
    }
    
    /**
     * Chooses a file name only on the first call: the loop takes the lowest unused index, so with
     * UTServer1.ser and UTServer2.ser present it creates UTServer3.ser; if creation fails nothing
     * is written and fileName stays null, so the next call tries again.
     */
    protected void save() {
        
        final FileObject fld = folder.getPrimaryFile();
        
        if (fileName == null) {
        
        int index;
        String baseName="UTServer";
        
        // find the first unused file name
        for (index=1; fld.getFileObject(baseName+index, "ser") != null; ++index);
        
        
        try {
            fld.createData(baseName+index, "ser");
            fileName=baseName+index;
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ioe);
            return;
        }
        
        }
        
        try{         
            FileObject writeTo = fld.getFileObject(fileName, "ser");	                           

                     // save objects
                       FileLock lock = writeTo.lock();
                       try{
                           ObjectOutputStream objectOut = 
                                   new ObjectOutputStream(writeTo.getOutputStream(lock));
                           try{
                               objectOut.writeObject(this);
                           } finally{
                                objectOut.close();
                           }
                       }finally{
                           lock.releaseLock();
                       }   	    	
        }catch (IOException ioe){
             ErrorManager.getDefault().notify(ioe);
        }
    	    	               
    }

    /**
     * Listeners are copied under the lock and called outside it, so a listener can add or remove
     * listeners during notification without disturbing the loop.
     */
    public void changed(ChangeCause cause) {
        
        ChangeEvent event = new ChangeEvent(UTServer.class, cause, this);
        
        ChangeListener[] listenersArr = null;
        
        synchronized(listeners) {
            listenersArr = listeners.toArray(new ChangeListener[0]);
        }
                
        for (ChangeListener listener : listenersArr) {
            listener.serverStateChanged(event);
        }        
    }
    
    public void addChangeListener(ChangeListener listener) {
        synchronized(listeners) {
            listeners.add(listener);
        }
    }
    
    public void removeChangeListener(ChangeListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    
    /**
     * Fires NAME_CHANGED before saving, the reverse of setMain's order.
     */
    public void setName(String name) {
        super.setName(name);
        changed(ChangeCause.NAME_CHANGED);
        save();
    }

    public void disconnectAllBots() {
        super.disconnectAllBots();
	changed(ChangeCause.BOTS_DISCONNECTED);
    }
    
    /**
     * Selects disconnected bots whose class code source URL is the same file as jarFile, then
     * removes them on the Swing event thread; each removal fires BOT_REMOVED and one BOTS_REMOVED
     * follows at the end.
     */
    public void clearBotsFromJar(final URL jarFile) {
        
        Query<Agent> delQuery = new Query<Agent>() {
            @SuppressWarnings("unchecked")
            @Override
            protected boolean filter(Agent bot) {
                URL agentJar = bot.getClass().getProtectionDomain().getCodeSource().getLocation();                
                return agentJar.sameFile(jarFile);
            }
        };
        
        List<Agent> toDel = delQuery.query(getDisconnectedBots());
        
        final List<Agent> tmp = toDel;
        
        SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run() {
                        for (Agent agent : tmp) {
                            removeBotInner(agent);        
                        }        
        	// ^^^ make all the bot nodes to disappear
                        changed(ChangeCause.BOTS_REMOVED);
                    }
        
        
        
                });
        

        
    }
    
    
    public void removeAllBots() {
        super.removeAllBots();
	changed(ChangeCause.BOTS_REMOVED);
    }
    
    public void setServerOpened(boolean opened) {
        super.setServerOpened(opened);        
    }
    
    /**
     * Drops the log containers of exactly the bots the superclass reports as removed.
     */
    public Collection<Agent> removeDisconnectedBots() {
        Collection<Agent> removed = super.removeDisconnectedBots();
        agentToLogs.keySet().removeAll(removed);
        changed(ChangeCause.BOTS_REMOVED);
        return removed;
    }

    /**
     * Connects the bot to this server.
     *
     * @param bot
     * @param botName
     * @return name of the connected bot
     * @throws PogamutException
     */
    public synchronized String connectBot(Agent bot, String botName) throws PogamutException {
        // A bots URI is required; without one no log container or node is created.
        if (getGamebotsBotsURI() == null) throw new PogamutException(
                "Server URI was not set. Thus bot can't connet to this server."
                +" Set the URI and try it again.");
        // The log container is registered before the superclass connects the bot, and the BotNode
        // is added after.
        agentToLogs.put(bot, new AgentLogsContainer(bot));
        super.connectBot(bot, botName);
        addNodeForObject(bot, new BotNode(bot, this));
        
        // The default bot is replaced only when none was ever set or its weak reference has been
        // cleared, so the first live bot connected keeps that role.
        if (BotNode.defaultBot == null) {            
            BotNode.defaultBot = new WeakReference<Agent>(bot);
        } else {
            Agent defaultBot = BotNode.defaultBot.get();
            if (defaultBot == null) BotNode.defaultBot = new WeakReference<Agent>(bot);        
        }
        
        changed(ChangeCause.BOT_CONNECTED);
        // Returns the bot's own name after connecting, which may differ from the requested
        // botName.
        return bot.getName();        
    }

    
    public void disconnectBot(Agent bot) {
        super.disconnectBot(bot);
        changed(ChangeCause.BOT_DISCONNECTED);
    }
    
    /**
     * Besides the superclass removal, drops the bot's node and log container and closes every log
     * view the bot owns before notifying.
     */
    protected void removeBotInner(Agent bot) {
        super.removeBotInner(bot);
        removeNodeForObject(bot);
        agentToLogs.remove(bot);
        LogViewerTopComponent.closeAllLogsOwnedBy(bot);
        changed(ChangeCause.BOT_REMOVED);
        // ^^^ make the bot node to disappear
    }
    
    protected transient Map<ExperimentHandle,LogProxy> experimentToLog = null;
    
    public synchronized boolean registerExperiment(Experiment experiment) {
        
        Node node = new ExperimentNode(experiment, this);
        addNodeForObject(experiment, node);
        
        boolean result = false;
        if (result) {
        	experimentToLog.put(experiment, new LogProxy(experiment.getLogger()));
        	experimentHandles.add(experiment);
            changed(ChangeCause.EXPERIMENT_REGISTERED);
        }
        return result;
    }

    /**
     * Read-only view that reflects later additions and clears.
     */
    public Collection<ExperimentHandle> getExperiments() {
        return Collections.<ExperimentHandle>unmodifiableCollection(experimentHandles);
    }

    public boolean removeExperiment(Experiment experiment) {
        return false;
    }

    public void removeAllExperiments() {
        experimentHandles.clear();
        experimentToLog.clear();
        changed(ChangeCause.EXPERIMENT_REMOVED);
    }
    
    /**
     * Read-only view; ListOfServers.getExperimentLogProxy searches it on each server to find a
     * handle's log.
     */
    public Map<ExperimentHandle, LogProxy> getExperimentToLog() {
    	return Collections.<ExperimentHandle,LogProxy>unmodifiableMap(experimentToLog);
    }

    //// MAPPING USED FOR PRESENTATION UPDATE ////

    protected static Map<Object,Node> nodeMap = new HashMap<Object,Node> ();
    
    /**
     * The node map is static and keyed by bots, experiments and handles from all servers; these
     * static synchronized accessors share one class lock.
     */
    public static synchronized Node  getNodeForObject(Object o) {
        return nodeMap.get(o);
    }
    
    public static synchronized void removeNodeForObject(Object o) {
        nodeMap.remove(o);
    }

    public static synchronized void addNodeForObject(Object o, Node node) {
        nodeMap.put(o, node);
    }
    
    
    

    /**
     * Created on the first execute call of the executor and reused afterwards.
     */
    protected transient ExperimentsUTServer experimentsUTServer = null;
    
    transient ExperimentExecutor experimentExecutor = null;
    
    /**
     * Built once per server; the single-descriptor execute wraps the descriptor in a one-element
     * list and returns the first handle.
     */
    public ExperimentExecutor getExperimentExecutor() {
        if (experimentExecutor == null) {
            experimentExecutor = new ExperimentExecutor() {

                public ExperimentHandle execute(ExperimentDescriptor descriptor) throws ExecutorException {
                    return execute(Collections.singletonList(descriptor))[0];
                }

                // Runs descriptors one at a time in list order; each one gets an anonymous logger
                // if it has none, and its LogProxy is made before execution, then its handle gets
                // a node, a log proxy entry, a place in experimentHandles and its own
                // EXPERIMENT_REGISTERED event.
                public ExperimentHandle[] execute(List<ExperimentDescriptor> descriptors) {
                    if (experimentsUTServer == null) {
                        experimentsUTServer = ExperimentsUTServer.create(NbUTServer.this);
                    }
                    List<ExperimentHandle> handles = new ArrayList<ExperimentHandle>();                    
                    
                    for (ExperimentDescriptor descriptor : descriptors) {                    
                        if (descriptor.getLogger() == null) {
                            descriptor.setLogger(Logger.getAnonymousLogger());        
                        }
                        LogProxy logProxy = new LogProxy(descriptor.getLogger());
                        ExperimentHandle handle = experimentsUTServer.execute(Collections.singletonList(descriptor))[0];
                        handles.add(handle);

                        addNodeForObject(handle, new ExperimentNode(handle, NbUTServer.this));

                        experimentToLog.put(handle, logProxy);
                        experimentHandles.add(handle);
                        changed(ChangeCause.EXPERIMENT_REGISTERED);          
                    }
                    return handles.<ExperimentHandle>toArray(new ExperimentHandle[0]);
                }
            };
        }
        return experimentExecutor;
    }
            
    
}
