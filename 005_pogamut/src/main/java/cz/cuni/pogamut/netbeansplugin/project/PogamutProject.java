package cz.cuni.pogamut.netbeansplugin.project;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeListener;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.api.project.SourceGroup;
import org.netbeans.api.project.Sources;
import org.netbeans.api.project.ui.OpenProjects;
import org.netbeans.spi.project.ActionProvider;
import org.netbeans.spi.project.DeleteOperationImplementation;
import org.netbeans.spi.project.ProjectState;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.LifecycleManager;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

/**
 * Generic pogamut project
 * 
 */
public abstract class PogamutProject implements Project, SourceFileHandler {
    
    public static final String SOURCE_DIR = "src";
    
    private final FileObject projectDir;
    protected final ProjectState state;
    protected Lookup lkp;
    protected final PogamutProjectFactory.PropFileLoader propFileLoader;    
    
    protected LogicalViewProvider createLogicalViewProvider() {         
        return new PogamutProjectLogicalView(this);
    }
    
    public PogamutProject(FileObject projectDir, ProjectState state, PogamutProjectFactory.PropFileLoader propFileLoader) {
        this.projectDir = projectDir;
        this.state = state;
        this.propFileLoader = propFileLoader;
    }

    public FileObject getProjectDirectory() {
        return projectDir;
    }
    
    /**
     * Return the source folder of the project, creating it when asked to.
     */
    FileObject getSrcFolder(boolean create) {
        // Returns null when the folder is missing and create is false, or when creating it fails.
        // Such a failure is only reported through ErrorManager.
        FileObject result = projectDir.getFileObject(SOURCE_DIR);
        if (result == null && create) {
            try {
                result = projectDir.createFolder(SOURCE_DIR);
            } catch (IOException ioe) {
                ErrorManager.getDefault().notify(ioe);
            }
        }        
        return result;
    }

    public Lookup getLookup() {
        // The lookup is built on the first call and never replaced. The Properties made here is
        // the single instance that saveProject writes back, and createLogicalViewProvider takes
        // effect only here.
        if (lkp == null) {
            lkp = Lookups.fixed(new Object[] {
                    // Project
                    this,                      
                    // Project state 
                    state, 
                    // Actions
                    new ActionProviderImpl(this),
                    // Project properties
                    loadProperties(),
                    // Information about Main File
                    new MainFileProvider(this),
                    // Information about the project to NB
                    new Info(),  
                    // Node repr
                    createLogicalViewProvider(),
                    // Delete operation
                    new DeleteProjectWorker(this),
                    // Description about the sources
                    new PogamutSources(),
                });
            
        }        
        return lkp;
    }
                       
    public Image getIcon() {
        return Utilities.loadImage( "cz/cuni/pogamut/netbeansplugin/project/ScriptBotProject.gif" ); // NOI18N
    }
    
             
    /**
     * A missing properties file gives empty properties. A read error is reported, and whatever was
     * loaded before it is still returned. What is loaded does not mark the project modified.
     */
    private Properties loadProperties() {
        FileObject fob = propFileLoader.getPropertiesFileObject(this);
        NotifyProperties properties = new NotifyProperties(null);
        if (fob != null) {
            try {
                InputStream is = fob.getInputStream();
                try {
                    properties.load(is);
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                ErrorManager.getDefault().notify(e);
            }
        }
        properties.state = state;
        return properties;
    }
           
    /**
     * Simple extension of properties which marks the project
     * dirty when a change occurs in the properties.
     */
    private static class NotifyProperties extends Properties {
        private ProjectState state;
        NotifyProperties(ProjectState state) {
            this.state = state;
        }
        public Object put(Object key, Object val) {
            Object result = super.put(key, val);
            // Marks the project modified only when the key was absent or its old value differs by
            // equals. Putting "a"="1" twice marks it once. Nothing is marked while loading.
            if (state != null && ((result == null) != (val == null) || (result != null && val != null && ! val.equals(result)))) {
                state.markModified();
            }
            return result;
        }
    }

    /**
     * This class is used to describe the current context of this project
     * to the common set of NetBeans actions, making it easier for the user
     * to invoke one of the (common) actions.
     */
    private final class ActionProviderImpl implements ActionProvider {
       protected Project project = null;

       public ActionProviderImpl(Project project) {
           this.project = project;
       }

       /**
        * invokeAction dispatches on the position in this array, with 0 for run and 1 for delete,
        * so reordering it changes which branch runs.
        */
       public String[] getSupportedActions() {
           return new String[] {ActionProvider.COMMAND_RUN,ActionProvider.COMMAND_DELETE};
       }

       public void invokeAction(String command, Lookup lookup) throws IllegalArgumentException {
           // An unlisted command gives index -1 and falls to the default branch, which throws
           // IllegalArgumentException.
           int idx = Arrays.asList(getSupportedActions()).indexOf(command);
           switch (idx) {                               
               case 0:
                   /* this finds the main file, the one which will be invoked when running the project */
                   MainFileProvider prov = this.project.getLookup().lookup(MainFileProvider.class);
                   FileObject file = prov.getMainFile();                                      
                   if (file == null) {
                       /* no main file is set */
                       NotifyDescriptor d = new NotifyDescriptor.Message(NbBundle.getMessage(PogamutProject.class, "INFO_NoMainFile"), NotifyDescriptor.INFORMATION_MESSAGE);
                       DialogDisplayer.getDefault().notify(d);                    
                   } else {
                       /* run the file with respect to the type of the project */
                       run(FileUtil.toFile(file));
                   }
                   break;
               case 1:
                   /* delete the project */
                   DeleteOperationImplementation delOp = this.project.getLookup().lookup(DeleteOperationImplementation.class);
                   NotifyDescriptor.Confirmation desc = new NotifyDescriptor.Confirmation(NbBundle.getMessage(PogamutProject.class, "DLG_Delete"),NotifyDescriptor.Confirmation.YES_NO_OPTION);
                   DialogDisplayer.getDefault().notify(desc);
                   // Only an explicit Yes deletes. No, or closing the dialog, leaves the project
                   // untouched.
                   if (desc.getValue() == NotifyDescriptor.Confirmation.YES_OPTION) {
                       // Order is close, notifyDeleting, delete the directory, then notifyDeleted.
                       // If the delete throws, notifyDeleted is skipped and the user is told why.
                       OpenProjects.getDefault().close(new Project[]{this.project});
                       try {
                           delOp.notifyDeleting();
                           this.project.getProjectDirectory().delete();
                           delOp.notifyDeleted();
                       } catch (java.io.IOException ex) {
                           ErrorManager.getDefault().notify(ex);
                       }
                   }
                   break;
               default:
                   throw new IllegalArgumentException(command);
           }
       }

       public boolean isActionEnabled(String command, Lookup lookup) throws IllegalArgumentException {
           // Every action is always enabled. Running without a main file ends in the information
           // dialog.
           return true;
       }
    }

    /**
     * This class is used to provide information about the project, which might be usefull to
     * NetBeans work (for instance which icon to use, etc...)     
     */
    protected class Info implements ProjectInformation {

        public Info() {}

        public Icon getIcon() {
            return new ImageIcon(PogamutProject.this.getIcon());
        }

        public String getName() {
            // The directory name is the project name that getProjectName returns, used in the
            // output tab title and when connecting bots.
            return getProjectDirectory().getName(); 
        }

        public String getDisplayName() {
            return getName();
        }

        public void addPropertyChangeListener(PropertyChangeListener pcl) {}

        public void removePropertyChangeListener(PropertyChangeListener pcl) {}

        public Project getProject() {
            return PogamutProject.this;
        }
    }

    /**
     * Describes the sources of the project, rooted at the project directory.
     */
    public class PogamutSources implements org.netbeans.api.project.Sources {

        public SourceGroup[] getSourceGroups(String type) {
            // Whatever type is asked for, this answers with one group rooted at the project
            // directory itself, not at the src folder.
            return new SourceGroup[]{new SourceGroup() {

                    public FileObject getRootFolder() {
                        return getProjectDirectory();
                    }

                    public String getName() {
                        return "Source folder";
                    }

                    public String getDisplayName() {
                        return getName();
                    }

                    public javax.swing.Icon getIcon(boolean opened) {
                        return null;
                    }

                    public boolean contains(FileObject fileObject) throws IllegalArgumentException {
                        return false;
                    }

                    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
                    }

                    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
                    }
                }
            };
        }

        /**
         * Listeners to changes in source roots; changes are not reported.
         * @param changeListener Listener to register for changes
         */
        public void addChangeListener(ChangeListener changeListener) {            
        }
        public void removeChangeListener(ChangeListener changeListener) {        
        }

    }
    
    /**
     * Saves all documents and runs the given task in the background,
     * reporting its progress to an output window
     */

    public void processRunTask(final RunTask task) {
        // Saves all open documents first, so compile reads the edited files from disk.
        LifecycleManager.getDefault().saveAll();   
        
        // Runs off the calling thread on the default RequestProcessor, so the IDE is not blocked
        // during compile and run.
        RequestProcessor.getDefault().post(new Runnable() {
            public void run() {
                /* prepare the output window, NetBeans way */ 
                InputOutput io = IOProvider.getDefault().getIO("Build output - "+getProjectName()+"", false); //NOI18N

                io.select();                      
                try {
                    io.getOut().println("Compiling..."); // NOI18N                    
                    // run is reached only if compile returns normally. An exception from either
                    // one prints its details, then the task's custom message, then BUILD FAILED.
                    task.compile();
                    io.getOut().println("BUILD SUCCESSFUL"); // NO18N
                    io.getOut().println("run:"); // NO18N
                    task.run();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    io.getOut().println("toString: "+ex.toString()); // NOI18N
                    io.getOut().println("getMessage: "+ex.getMessage()); // NOI18N
                    io.getOut().println("getCause: "+ex.getCause()); // NOI18N
                    task.customErrorMessage(ex, io.getOut());
                    io.getErr().println(); // new line
                    io.getErr().println("BUILD FAILED"); // NOI18N
                    return;                
                } finally {
                    // at any rate, close output steams
                    io.getOut().close();
                    io.getErr().close();
                }                                             
            }
        });                 
    }

    //================ ABSTRACT METHODS ================================//
    
    /**
     * Discover if the project is runnable 
     * @file - object representing the file accessible from this project
     * @return true if the file is runnable, false otherwise
     */    
    public abstract boolean isRunnable(File file);
    
    /**
     * Run a particular file on the project 
     * @file - the object representing the file to run
     */
    public abstract void run(File file);
    
    /**
     * The Task to invoke 
     */
    public abstract class RunTask {
        public void RunTask() {                
        }

        public RunTask() {
        }

        /** A task of the given project, as a subclass project names it. */
        public RunTask(PogamutProject project) {
        }

        /**
         * Called on failure after the standard details are printed and before BUILD FAILED.
         */
        public abstract void customErrorMessage(Exception ex, OutputWriter outWriter);
        
        public abstract void run() throws Exception;        
        
        public abstract void compile() throws Exception;
        
    }
    
    /** 
     * Return human readable project name
     */
    public String getProjectName() {
        // Relies on the Info object being in the lookup.
        ProjectInformation info = getLookup().lookup(ProjectInformation.class);
        return info.getName();
    }    
}
