package cz.cuni.pogamut.netbeansplugin;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.netbeansplugin.exceptions.NoMainServerSet;
import cz.cuni.pogamut.netbeansplugin.logging.LogRecordsSource;
import cz.cuni.pogamut.server.UTServer;
import cz.cuni.pogamut.util.Notifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.LogRecord;

import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;

/**
 * List of opened GB2004 servers.
 */
public class ListOfServers extends Notifier {	
	
	/**
	 * Listener that listens for the main server to change.
	 * 
	 * @param oldMainServer
	 * @param newMainServer
	 */
	public interface MainServerChangedListener {
		public void mainServerChanged(NbUTServer oldMainServer, NbUTServer newMainServer);
	}
	
	private Set<MainServerChangedListener> mainServerListeners = new HashSet<MainServerChangedListener> ();

	
	protected Collection<NbUTServer> servers = new ArrayList<NbUTServer>();
        
        protected static ListOfServers instance = null;
	
	protected NbUTServer mainServer;
        
        /**
         * Restores the servers saved as .ser files, so the list and the main server come back on
         * construction.
         */
        protected ListOfServers() {
            load();
        }
	
	/**
	 * Connects the bot to the main server.
	 * 
	 * @param bot
	 *            Connected bot.
	 * @param name
	 *            Name that is to be assigned to the bot.
	 * @throws PogamutException
	 *             When no main server is set, when the main server is closed
	 *             for new bots or when the server refuses the bot
	 */
	public static void connectBotToMainServer(Agent bot, String name) throws PogamutException {
            // getMainServer() throws NoMainServerSet when no main server is chosen, so that check
            // happens before the opened check.
            UTServer server = getInstance().getMainServer();
            if (!server.isServerOpened()) {
                throw new PogamutException("Server ("+server.getName()+", "+server.getGamebotsControlConnectionURI().toString()+") is closed for new bots (maybe there is an experiment running on the server). Try it later.");
            }
            server.connectBot(bot, name);
	}		
	
	// TODO: synchronize to avoid simultaneous removal/adding of the server
	public void removeAllServers() {
		// Takes the first element on each pass instead of iterating, because deleteServer removes
		// from this same collection.
		while (!servers.isEmpty()) {
			deleteServer(servers.iterator().next());
		}
	}
        
        public static ListOfServers getInstance() {
            // Lazily created on first use. Every caller shares this one instance.
            if (instance == null) {
                instance = new ListOfServers();
            }
            return instance;
        }
	
	public AgentLogsContainer getBotsLogContainer(Agent bot) {
	    
	    AgentLogsContainer logContainer = null;
	    // Returns the first server that knows the bot, or null when no server does.
	    for (NbUTServer server : servers) {
	        logContainer = server.getBotsLogContainer(bot);
	        if (logContainer != null) return logContainer;
	    }
	    
	    return logContainer;	    
	}
	
	public LogRecordsSource<LogRecord> getExperimentLogProxy(ExperimentHandle handle) {
	    
	    LogRecordsSource<LogRecord> log = null;
	    // Returns the first log found for the handle across servers, or null.
	    for (NbUTServer server : servers) {
	        log = server.getExperimentToLog().get(handle);
	        if (log != null) return log;
	    }
	    
	    return log;
	}

	/**
	 * Get main server.<br> 
	 * <br>
	 * All bots connect to the main server. The main server must be set (via
	 * {@link #setMainServer(NbUTServer)}) before the first bot is started.
	 * 
	 * @return The main server.
	 * @throws NoMainServerSet when main server was not set.
	 */
	public NbUTServer getMainServer() throws NoMainServerSet {
		if (mainServer == null) throw new NoMainServerSet("No main server set, select one.");
		return mainServer;
	}
        
        /**
         * Returns true if some server is set as main server (by the user).
         * @return
         */
        public boolean isMainServerSet() {
            return mainServer != null;
        }
        
	
	/**
	 * Set main server.
	 * 
	 * @param server
	 */
	public void setMainServer(NbUTServer server) {
                // store old main server
                NbUTServer old = mainServer;
                // make currently main server no-longer-main
		if (mainServer != null) mainServer.setMain(false);		
                // set new main server and make it main
                mainServer = server;
		// Null is accepted and leaves no server marked main. The previous one was already unmarked
		// above, so at most one server carries the flag.
		if (mainServer != null) mainServer.setMain(true);
		// notify listeners about the change
		fireMainServerChanged(old, mainServer);		
	}
	
	/**
	 * Add server to the list of servers.
	 * 
	 * @param server
	 */
	public void addServer(NbUTServer server) {
		// Saving first gives a new server its file name and writes it before it becomes visible in
		// the list.
		server.save();
		servers.add(server);
		changed();
	}
	
	/**
	 * Get currently opened servers
	 * 
	 * @return servers
	 */
	public Collection<NbUTServer> getServers() {
		return servers;
	}
        

	
	protected void load() {
	    DataFolder dataFolder = null;
            try {
                dataFolder = (DataFolder) DataObject.find(Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject("UTServers"));
		} catch (DataObjectNotFoundException ex) {
			ex.printStackTrace();
		}
		
		
		FileObject[] serverFiles = Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject("UTServers").getChildren();

		for (FileObject fo : serverFiles) {

			// Only .ser entries are servers; other files in the folder are ignored.
			if (fo.getExt().equals("ser")) {
				try {
					InstanceCookie cookie = DataObject.find(fo)
							.getCookie(InstanceCookie.class);					
					NbUTServer server = (NbUTServer) cookie.instanceCreate();
                                        // folder is transient, so it is not restored with the
                                        // object and has to be set here.
                                        server.folder = dataFolder;
					// If several saved servers carry the main flag, the last one read wins.
					if (server.isMain()) mainServer = server;	
                                        if (server.isSimpleViewServer()) simpleViewServer = server;
					servers.add(server);
				} catch (DataObjectNotFoundException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				} catch (ClassNotFoundException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
        
        protected NbUTServer simpleViewServer = null;
        
        public NbUTServer getSimpleViewServer() {
            // Created on demand. The listener below clears the field on deletion, so the next call
            // builds a fresh server.
            if (simpleViewServer == null) {
                try {
                    DataFolder dataFolder = (DataFolder) DataObject.find(
                        Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject("UTServers"));
                    
                    simpleViewServer = new NbUTServer(dataFolder);
                    simpleViewServer.setName("SIMPLE VIEW SERVER");                    
                    simpleViewServer.isSimpleViewServer = true;
                    simpleViewServer.addChangeListener(new NbUTServer.ChangeListener() {
                        public void serverStateChanged(NbUTServer.ChangeEvent e) {
                            if (e.cause.equals(NbUTServer.ChangeCause.SERVER_DELETED)) {
                                simpleViewServer = null;
                            }
                        }
                    });
                    // addServer saves it, so the simple view server is persisted like any other.
                    addServer(simpleViewServer);
                    // The tasks stay registered and run again each time a new simple view server
                    // is created.
                    for (Runnable task : onSimpleServerCreationTask) task.run();
                } catch (DataObjectNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
            return simpleViewServer;
        }
	
	void deleteServer(NbUTServer server) {
		// Removed before a replacement is picked, so the deleted server can never be chosen as the
		// new main server.
		servers.remove(server);
		if (server.isMain() && !servers.isEmpty()) {
			// setMainServer clears this server's main flag. The later "last server" branch
			// therefore only runs when nothing was left to promote.
			setMainServer(servers.iterator().next());
		}
                if (server.isSimpleViewServer()) simpleViewServer = null;
		if (server.isMain() && servers.isEmpty()) {
                    NbUTServer oldMain = mainServer;
                    mainServer = null;
                    // Listeners get null as the new main server when the last server is deleted.
                    fireMainServerChanged(oldMain, null);
                }
		// delete() fires SERVER_DELETED, which also resets the simple view server field through
		// its listener.
		server.delete();
		changed();
	}

    public void disconnectAllServers() {
        for (NbUTServer server : servers) {
            server.disconnect();
        }        
    }
    
    public void addMainServerChangedListener(MainServerChangedListener listener) {
        mainServerListeners.add(listener);
    }
    
    public void removeMainServerChangedListener(MainServerChangedListener listener) {
        mainServerListeners.remove(listener);
    }
    
	protected void fireMainServerChanged(NbUTServer oldMainServer, NbUTServer mainServer) {
            // HashSet gives no notification order.
            for (MainServerChangedListener listener : mainServerListeners) {
                listener.mainServerChanged(oldMainServer, mainServer);
            }
        }
        
        // list of tasks to run when the simple server is lazy-initialized
        protected Collection<Runnable> onSimpleServerCreationTask = new ArrayList<Runnable>();
        public void addOnSimpleServerCreationTask(Runnable task) {
            onSimpleServerCreationTask.add(task);
        }
	
}
