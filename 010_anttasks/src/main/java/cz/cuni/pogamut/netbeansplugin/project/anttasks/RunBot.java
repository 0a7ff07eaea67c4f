/*
 * Loads a bot from the configured jar and connects it, under the configured name, to the main
 * server from ListOfServers. A missing main server, or a server closed to new bots, is shown to
 * the user as a dialog message rather than failing the build.
 */
package cz.cuni.pogamut.netbeansplugin.project.anttasks;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.BotLauncher;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.exceptions.NoMainServerSet;
import cz.cuni.pogamut.server.UTServer;

import java.io.File;

import org.apache.tools.ant.Task;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class RunBot extends Task {
    
    protected String jar = null;
    protected String botName = "noname";
    
    public void setJar(String s) { jar = s; }
    // keeps only the part after the last path separator
    public void setBotName(String botName) {
        this.botName = botName.substring(botName.lastIndexOf(File.separator)+1, botName.length());
    }

    
    @Override
    public void execute() {
        try {
            UTServer server = ListOfServers.getInstance().getMainServer();
            // The context class loader is switched to the loader of this task before the jar is
            // loaded, so any lookup through the context loader during loading resolves against
            // that loader.
            Thread.currentThread().setContextClassLoader ( getClass().getClassLoader() );
            Agent bot = BotLauncher.loadBotFromPogamutJar(jar);
            // The open check comes only after the bot is loaded; the exception thrown here is
            // caught below and its message is shown in a dialog.
            if (!server.isServerOpened())
                throw new PogamutException("Server (" + server.getName() + ", " +
                    server.getGamebotsControlConnectionURI().toString() + ") is closed for new bots" +
                    " (maybe there is an experiment running on the server). Try it later.");
            server.connectBot(bot, botName);
        } catch (NoMainServerSet ex) {
            NotifyDescriptor.Message desc = new NotifyDescriptor.Message(ex.getLocalizedMessage());
            DialogDisplayer.getDefault().notify(desc);
        } catch (PogamutException ex) {
            NotifyDescriptor.Message desc = new NotifyDescriptor.Message(ex.getLocalizedMessage());
            DialogDisplayer.getDefault().notify(desc);
        }
        
    }
}
