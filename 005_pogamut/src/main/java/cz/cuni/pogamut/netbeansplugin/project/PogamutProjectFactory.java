package cz.cuni.pogamut.netbeansplugin.project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectFactory;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

/**
 * Abstract factory for producing pogamut projects
 * 
 */
public abstract class PogamutProjectFactory implements ProjectFactory {
    /** Responsible for retrieval of various project properties */
    public class PropFileLoader {
        public PropFileLoader() {
        }

        /** The loader of a factory's projects, as a subclass factory names it. */
        public PropFileLoader(PogamutProjectFactory factory) {
        }

        FileObject getPropertiesFileObject(PogamutProject project) {
            // The path is relative to the project directory, for example
            // "pogposhproject/project.properties". Returns null when the file is absent.
            return project.getProjectDirectory().getFileObject(getProjectDir()+"/"+getProjectPropFile());
        }
    }    

    /**
     * Return the dir of the project
     */
    public abstract String getProjectDir();
    
    /**
     * Return the name of the project properties file
     */
    public abstract String getProjectPropFile();    
    
    /** Return true if the target folder is a project folder for the factory */
    public boolean isProject(FileObject projectDirectory) {                
        // Only the marker subfolder has to exist; the properties file inside it may be missing.
        return projectDirectory.getFileObject(getProjectDir()) != null;
    }

    /** Using the constructor of the project, it creates a project object          
     */
    public abstract Project loadProject(FileObject dir, ProjectState projectState) throws IOException;
    
    /** Stores properties to the persistent storage * */
    public void saveProject(Project project) throws IOException, ClassCastException {
        // Casts to PogamutProject, so other project types give ClassCastException. The src folder
        // is created as a side effect of saving.
        FileObject projectRoot = project.getProjectDirectory();
        // Without the marker folder nothing is written and an IOException is thrown.
        if (projectRoot.getFileObject(getProjectDir()) == null) {
            // Did not find the project dir, wrong project folder
            throw new IOException("Project dir " + projectRoot.getPath() + " deleted," + " cannot save project");
        }
        
        //creates the source folder of the project, if is not present
        ((PogamutProject)project).getSrcFolder(true);
        
        /* Detect if properties file is present, if not than create one */
        String propsPath = getProjectDir()+"/"+getProjectPropFile();

        FileObject propertiesFile = projectRoot.getFileObject(propsPath);
        if (propertiesFile == null) {
            // The marker folder was checked above, so only the file itself is created here.
            propertiesFile = FileUtil.createData(projectRoot, propsPath);
        }
        
        // Writes the same Properties instance that the lookup holds, which is where all edits
        // went.
        Properties properties = project.getLookup().lookup(Properties.class);
        File f = FileUtil.toFile(propertiesFile);

        // FileUtil.toFile needs a file on local disk. store replaces the whole file content.
        FileOutputStream fos = new FileOutputStream(f);
        try {
            properties.store(fos, "NetBeans Pogamut Project Properties");
        } finally {
            fos.close();
        }
    }
}
