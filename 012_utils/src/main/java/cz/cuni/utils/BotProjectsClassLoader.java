package cz.cuni.utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the classes of the bot and experiment projects: those of the jars under the platform's
 * projects folder (PLATFORM_DIR/projects), on top of the parent's.
 */
public class BotProjectsClassLoader extends URLClassLoader {

    public BotProjectsClassLoader(ClassLoader parent) {
        super(projectJars(), parent);
    }

    private static URL[] projectJars() {
        List<URL> jars = new ArrayList<URL>();
        addJars(new File((String) Settings.get(Settings.Setting.PLATFORM_DIR), "projects"), jars);
        return jars.toArray(new URL[0]);
    }

    private static void addJars(File dir, List<URL> jars) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                addJars(f, jars);
            } else if (f.getName().endsWith(".jar")) {
                try {
                    jars.add(f.toURI().toURL());
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
