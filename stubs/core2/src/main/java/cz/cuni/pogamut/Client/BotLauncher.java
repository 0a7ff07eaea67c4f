package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.exceptions.PogamutException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/** Stand-in for the client API: makes the bots that jars hold. */
public class BotLauncher {

    /**
     * A new instance of the bot class that the jar's manifest names as its Main-Class, loaded
     * from the jar (on top of the thread's context class loader).
     */
    public static Agent loadBotFromPogamutJar(String jar) throws PogamutException {
        try {
            JarFile file = new JarFile(jar);
            Manifest manifest = file.getManifest();
            file.close();
            String botClass = manifest == null ? null : manifest.getMainAttributes().getValue("Main-Class");
            if (botClass == null) throw new PogamutException("The jar " + jar + " names no Main-Class.");
            ClassLoader loader = new URLClassLoader(new URL[]{new File(jar).toURI().toURL()},
                    Thread.currentThread().getContextClassLoader());
            return (Agent) loader.loadClass(botClass).newInstance();
        } catch (PogamutException e) {
            throw e;
        } catch (Exception e) {
            throw new PogamutException("Cannot load the bot of " + jar + ": " + e, e);
        }
    }
}
