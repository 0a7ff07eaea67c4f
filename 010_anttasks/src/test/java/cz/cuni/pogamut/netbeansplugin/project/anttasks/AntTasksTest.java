/*
 * Exercises the Ant tasks RunBot, DisconnectInstances and RunExperiment against a game world whose
 * host a fresh main server is pointed at. Each task gets only a jar path: botJar compiles a
 * one-line Agent subclass with the system Java compiler and packs it with a Main-Class manifest,
 * while the experiment test uses the jar or folder that holds tormerio.Main. The last test clears
 * the main server and reads the notification captured by RecordingDialogDisplayer.
 */
package cz.cuni.pogamut.netbeansplugin.project.anttasks;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;
import gameworld.World;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.LogRecord;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AntTasksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static NbUTServer mainServerAt(String host) {
        NbUTServer server = new NbUTServer(DataFolder.findFolder(FileUtil.getConfigFile("UTServers")));
        server.setGamebotsBotURI(URI.create("ut://" + host + ":3000"));
        ListOfServers.getInstance().addServer(server);
        ListOfServers.getInstance().setMainServer(server);
        return server;
    }

    /** A bot jar as a bot project's build makes it: the bot's class, named as the Main-Class. */
    File botJar() throws Exception {
        File dir = tmp.newFolder("bot");
        File source = new File(dir, "JarBot.java");
        Files.write(source.toPath(), "public class JarBot extends cz.cuni.pogamut.Client.Agent {}\n".getBytes(StandardCharsets.UTF_8));
        // The class path entries are the jars or folders holding Agent and World, so JarBot
        // compiles against its Agent superclass.
        String classpath = new File(Agent.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                + File.pathSeparator + new File(World.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The compiler returns 0 on success and writes JarBot.class into dir, which is read back
        // into the jar below.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classpath, "-d", dir.getPath(), source.getPath()));
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Main-Class names JarBot without a package, matching the class compiled from the default
        // package.
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "JarBot");
        File jar = new File(dir, "bot.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
        // The entry sits at the jar's root, as a default-package class must.
        out.putNextEntry(new JarEntry("JarBot.class"));
        out.write(Files.readAllBytes(new File(dir, "JarBot.class").toPath()));
        out.close();
        return jar;
    }

    @Test
    public void runBotConnectsTheJarsBotAndDisconnectInstancesDropsItOnceDisconnected() throws Exception {
        World world = World.at(World.address("ant-bot", 3000));
        NbUTServer server = mainServerAt("ant-bot");
        File jar = botJar();
        try {
            RunBot runBot = new RunBot();
            runBot.setJar(jar.getPath());
            // The name carries a folder prefix, and the assertions below expect only its last
            // segment, "Jarred".
            runBot.setBotName("bots" + File.separator + "Jarred");
            runBot.execute();
            Agent bot = server.getBots().iterator().next();
            assertEquals("JarBot", bot.getClass().getName());
            assertEquals("Jarred", bot.getName());
            assertTrue(bot.isConnected());

            // The bot is disconnected first; DisconnectInstances on the same jar must then drop it
            // from the server's bots.
            server.disconnectBot(bot);
            DisconnectInstances disconnect = new DisconnectInstances();
            disconnect.setJar(jar.getPath());
            disconnect.execute();
            // An empty task run with invokeAndWait returns only after every event queued earlier
            // on the Swing event thread has run, so the check below sees any work the task queued
            // there.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            assertFalse(server.getBots().contains(bot));
        } finally {
            World.discard(world.address);
        }
    }

    @Test
    public void runExperimentRunsTheJarsExperimentToItsEnd() throws Exception {
        World world = World.at(World.address("ant-experiment", 3000));
        NbUTServer server = mainServerAt("ant-experiment");
        File jar = new File(tormerio.Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try {
            RunExperiment runExperiment = new RunExperiment();
            runExperiment.setJar(jar.getPath());
            runExperiment.execute();
            ExperimentHandle handle = server.getExperiments().iterator().next();
            // The log is read only after getResult returns.
            handle.getResult();
            List<String> lines = new ArrayList<String>();
            for (LogRecord r : server.getExperimentToLog().get(handle).getRecords()) lines.add(r.getMessage());
            // Exactly these three messages, in this order.
            assertEquals("[Experiment initialized., Experiment started., Experiment finished.]", lines.toString());
        } finally {
            World.discard(world.address);
        }
    }

    @Test
    public void runBotWithoutAMainServerSaysSo() throws Exception {
        // The notified list is static and shared by all tests, so it is cleared first and entry 0
        // is this task's message.
        ListOfServers.getInstance().setMainServer(null);
        RecordingDialogDisplayer.notified.clear();
        RunBot runBot = new RunBot();
        runBot.setJar(botJar().getPath());
        runBot.execute();
        assertEquals("No main server set, select one.", RecordingDialogDisplayer.notified.get(0).getMessage());
    }
}
