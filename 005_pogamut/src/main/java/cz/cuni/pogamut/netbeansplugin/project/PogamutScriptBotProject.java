/*
 * Specializes the generic project for bots written in scripting languages, where a file is
 * runnable when Scripts finds a script engine for it. Running it compiles a ScriptedAgent from the
 * file, then connects it to the main server under the project's name. A PogamutException while
 * connecting is shown in a dialog, so the output still ends normally. Other exceptions from
 * compiling or connecting fall into processRunTask's failure path.
 */
package cz.cuni.pogamut.netbeansplugin.project;

import cz.cuni.pogamut.Client.ScriptedAgent;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.utils.Scripts;

import java.io.File;

import org.netbeans.spi.project.ProjectState;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.windows.OutputWriter;

/**
 * Project enabling run of ScriptBot agents written in scripting languages
 * 
 */
public class PogamutScriptBotProject extends PogamutProject {                
    public PogamutScriptBotProject(FileObject projectDir, ProjectState state, PogamutProjectFactory.PropFileLoader propFileLoader) {
        super(projectDir,state,propFileLoader);
    }

    /** Discover if the project is runnable 
     * - here we check if a script engine exists for the file
     */
    public boolean isRunnable(File file) {
        return Scripts.getScriptEngine(file) != null;
    }        
    
    public void run(final File file) {
        processRunTask(
                new PogamutProject.RunTask() {
                    protected ScriptedAgent bot = null;
                    
                    public void compile() throws Exception {
                        // Building the agent in compile means a failure here is printed before
                        // "BUILD SUCCESSFUL" is reached.
                        bot = new ScriptedAgent(file);
                    }
                    
                    public void run() throws Exception {
                        try {
                            // getProjectName reads the name from the project's lookup, and that
                            // name is the project directory's name.
                            ListOfServers.connectBotToMainServer(bot, getProjectName());
                        } catch (PogamutException ex) {
                            /* show the failure to the user */
                            NotifyDescriptor desc = new NotifyDescriptor.Message(ex.toString());                            
                            DialogDisplayer.getDefault().notify(desc);                    
                        }         
                    }

                    public void customErrorMessage(Exception ex, OutputWriter out) {                        
                    }                    
                    
                });
    }
}
