package cz.cuni.pogamut.netbeansplugin.project;

import java.util.Properties;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

/**
 * Keeps the project's main file, the one Run starts, in the project's properties (key
 * {@value #MAIN_FILE}, the path relative to the project folder), which saveProject writes.
 */
public class MainFileProvider {

    public static final String MAIN_FILE = "main.file";

    protected final PogamutProject project;

    public MainFileProvider(PogamutProject project) {
        this.project = project;
    }

    protected Properties properties() {
        return project.getLookup().lookup(Properties.class);
    }

    /** The main file, or null when none is set or it is gone. */
    public FileObject getMainFile() {
        String path = properties().getProperty(MAIN_FILE);
        return path == null ? null : project.getProjectDirectory().getFileObject(path);
    }

    public boolean isMainFile(FileObject file) {
        return file != null && file.equals(getMainFile());
    }

    public void setMainFile(FileObject file) {
        properties().setProperty(MAIN_FILE, FileUtil.getRelativePath(project.getProjectDirectory(), file));
    }
}
