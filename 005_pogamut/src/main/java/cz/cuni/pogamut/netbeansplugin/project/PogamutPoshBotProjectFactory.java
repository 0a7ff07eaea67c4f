/*
 * Makes POSH bot projects. A folder counts as one when it holds a "pogposhproject" entry, and the
 * properties live in "project.properties" inside that entry. loadProject returns null for any
 * other folder.
 */
package cz.cuni.pogamut.netbeansplugin.project;

import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;

/**
 * Factory producing pogamut posh project instances
 * 
 */
public class PogamutPoshBotProjectFactory extends PogamutProjectFactory {
    public String getProjectDir() {
        return "pogposhproject";                                                 
    }

    public String getProjectPropFile() {
        return "project.properties";
    }    
    
    public Project loadProject(FileObject dir, ProjectState projectState) throws IOException {
        if (isProject(dir)) {
            return new PogamutPoshBotProject(dir, projectState, new PropFileLoader());
        }
        return null;
    }    
}
