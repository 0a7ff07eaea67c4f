/*
 * Turns the configured jar path into a file URL and asks every server held by ListOfServers to
 * clear the bots loaded from that jar. Any exception along the way, including one from a null jar
 * path, is shown to the user in a dialog instead of failing the build.
 */
package cz.cuni.pogamut.netbeansplugin.project.anttasks;

import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;

import java.io.File;
import java.net.URL;

import org.apache.tools.ant.Task;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class DisconnectInstances extends Task {
    
    protected String jar = null;
    
    public void setJar(String s) { jar = s; }
    
    @Override
    public void execute() {
        try {
            File f = new File(jar);
            URL u = f.toURI().toURL();
            for (NbUTServer server : ListOfServers.getInstance().getServers()) {
                server.clearBotsFromJar(u);
            }
        } catch (Exception ex) {
            NotifyDescriptor.Message desc = new NotifyDescriptor.Message(ex.getLocalizedMessage());
            DialogDisplayer.getDefault().notify(desc);
        } 
    }
}
