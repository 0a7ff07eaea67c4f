/*
 * Specializes the generic project for POSH bots written in Python, where only a file with the
 * extension "py" counts as runnable. Running a file hands processRunTask a task in two steps:
 * compile builds an SPoshBot from the .py file and the .lap file beside it, and run connects that
 * bot to the main server under the project's name. A PogamutException from connecting is shown in
 * a dialog, so it does not end in the build-failure output.
 */
package cz.cuni.pogamut.netbeansplugin.project;

import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.sposhBot.python.SPoshBot;

import java.awt.Image;
import java.io.File;

import org.netbeans.spi.project.ProjectState;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.util.Utilities;
import org.openide.windows.OutputWriter;

/**
 * Project enabling run of PoshBot agents written in Python langauge
 * 
 */
public class PogamutPoshBotProject extends PogamutProject {
    public PogamutPoshBotProject(FileObject projectDir, ProjectState state, PogamutProjectFactory.PropFileLoader propFileLoader) {
        super(projectDir,state,propFileLoader);
    }

    public boolean isRunnable(File file) {
        String fileName = file.getPath();
        // The extension is whatever follows the last dot of the whole path, so "bot.py" gives "py"
        // and a path with no dot gives the empty string. The comparison is case-sensitive, so
        // "BOT.PY" is not runnable.
        String ext = fileName.lastIndexOf(".") == -1 ? "" : fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        return ext.equals("py");
    }

    public void run(final File file) {
        processRunTask(
                new PogamutProject.RunTask() {
                    protected SPoshBot bot = null;
                    
                    public void compile() throws Exception {
                        String pyFileName = file.getAbsolutePath();
                        // Swaps the last ".py" for ".lap", so /x/bot.py pairs with /x/bot.lap.
                        String lapFileName = pyFileName.substring(0,pyFileName.lastIndexOf(".py"))+".lap";
                        bot = new SPoshBot(pyFileName,lapFileName);
                    }
                    
                    public void run() throws Exception {
                        try {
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

    public Image getIcon() {
        return Utilities.loadImage("cz/cuni/pogamut/netbeansplugin/project/PythonPOSHBotProject.png"); // NOI18N
    }    
}
