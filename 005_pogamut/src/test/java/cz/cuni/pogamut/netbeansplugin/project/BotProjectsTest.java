/*
 * Checks bot projects end to end. Each test lays out a project folder in a temporary directory: a
 * marker folder holding project.properties, plus a src folder. ProjectManager then opens it, and
 * the marker decides the project class. Script projects must list their source files with a Set as
 * Main File action, and running them must bring the bot near the map's origin. POSH projects must
 * run their plan until the bot picks something up. Running with no main file must send a
 * notification, and saving a project that has no properties file must write one.
 */
package cz.cuni.pogamut.netbeansplugin.project;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.ScriptedAgent;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;
import cz.cuni.sposhBot.python.SPoshBot;
import gameworld.World;
import gameworld.WorldEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BotProjectsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Python script whose doLogic sends the bot toward the point (0, 0, 0).
     */
    static final String WALKER = "from cz.cuni.pogamut.MessageObjects import Triple\n"
            + "def doLogic():\n"
            + "    body.runToLocation(Triple(0, 0, 0))\n";

    /**
     * Behaviours for the POSH plan: a sense that is true when nearestItems finds a weapon, and an
     * action that runs to the first weapon it finds. The plan names them with hyphens instead of
     * underscores.
     */
    static final String COLLECTOR_PY = "from cz.cuni.pogamut.MessageObjects import MessageType\n"
            + "def sees_weapon():\n"
            + "    return len(map.nearestItems(MessageType.WEAPON, 1)) > 0\n"
            + "def run_to_weapon():\n"
            + "    map.safeRunToLocation(map.nearestItems(MessageType.WEAPON, 1)[0].location)\n";

    /**
     * Plan with one drive, collect: it triggers the action pattern get-weapon whenever sees-weapon
     * holds, and get-weapon runs run-to-weapon.
     */
    static final String COLLECTOR_LAP = "(\n"
            + "  (documentation \"collector\" \"tests\" \"runs to the nearest weapon\")\n"
            + "  (AP get-weapon (seconds 1.0) (run-to-weapon))\n"
            + "  (RDC life (drives ((collect (trigger ((sees-weapon))) get-weapon))))\n"
            + ")\n";

    /**
     * Unlike serverAt in PluginCoreTest, this also registers the server and makes it the main
     * server.
     */
    static NbUTServer mainServerAt(String host) {
        NbUTServer server = new NbUTServer(DataFolder.findFolder(FileUtil.getConfigFile("UTServers")));
        server.setGamebotsBotURI(URI.create("ut://" + host + ":3000"));
        ListOfServers.getInstance().addServer(server);
        ListOfServers.getInstance().setMainServer(server);
        return server;
    }

    /** A project folder with the marker folder, its properties and the files (name, text, ...). */
    Project project(String name, String marker, String mainFile, String... files) throws IOException {
        // The folder name names the project folder. A null mainFile writes an empty properties
        // file; otherwise the file holds main.file=src/ followed by mainFile.
        File dir = tmp.newFolder(name);
        new File(dir, marker).mkdir();
        Files.write(new File(dir, marker + "/project.properties").toPath(),
                (mainFile == null ? "" : "main.file=src/" + mainFile + "\n").getBytes(StandardCharsets.UTF_8));
        new File(dir, "src").mkdir();
        // files holds name and text pairs; for example, "a.py", "x", "b.py", "" writes two files,
        // and an odd count throws at files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(dir, "src/" + files[i]).toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        // Returns null when no project factory recognises the folder.
        return ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
    }

    static Node[] sourceFiles(Project project) {
        Node root = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        // The first child of the logical view's root is taken as the source folder. getNodes(true)
        // waits until the children have been computed.
        return root.getChildren().getNodes(true)[0].getChildren().getNodes(true);
    }

    static void run(Project project) {
        Node root = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        // Performs the root node's first action, which these tests use as Run.
        root.getActions(false)[0].actionPerformed(null);
    }

    static Agent connectedBot(NbUTServer server) throws InterruptedException {
        // Waits up to about two minutes for any bot to connect; if none does, next() throws
        // NoSuchElementException.
        for (int i = 0; i < 1200 && server.getBots().isEmpty(); i++) Thread.sleep(100);
        return server.getBots().iterator().next();
    }

    static Action setMainFileAction(Node file) {
        for (Action a : file.getActions(false)) {
            // Found by display name. Null entries in a node's action list are separators.
            if (a != null && "Set as Main File".equals(a.getValue(Action.NAME))) return a;
        }
        return null;
    }

    @Test
    public void scriptBotProjectShowsItsFilesAndRunsItsMainScript() throws Exception {
        World world = World.at(World.address("script-project", 3000));
        world.command(null, "SETGAMESPEED {Speed 10}");
        NbUTServer server = mainServerAt("script-project");
        // walker.py is listed as a file and named as the main file; other.py and notes.txt are
        // empty.
        Project project = project("walker", "pogproject", "walker.py", "walker.py", WALKER, "other.py", "", "notes.txt", "");
        assertTrue(project instanceof PogamutScriptBotProject);

        List<String> names = new ArrayList<String>();
        for (Node file : sourceFiles(project)) {
            names.add(file.getDisplayName());
            Action setMain = setMainFileAction(file);
            // Set as Main File must be disabled on the file that is already main and enabled on
            // the others.
            if (file.getDisplayName().startsWith("walker")) assertFalse("the main file is not marked", setMain.isEnabled());
            if (file.getDisplayName().startsWith("other")) assertTrue(setMain.isEnabled());
            if (file.getDisplayName().startsWith("notes")) assertEquals("a text file counts as runnable", null, setMain);
        }
        // All three files are listed, including the text file.
        assertEquals(3, names.size());

        try {
            run(project);
            Agent bot = connectedBot(server);
            assertTrue(bot instanceof ScriptedAgent);
            // until it is near the middle (two minutes of real time at most)
            for (int i = 0; i < 1200 && !nearTheMiddle(bot.getMemory().getAgentLocation()); i++) Thread.sleep(100);
            Triple at = bot.getMemory().getAgentLocation();
            assertTrue("the script did not move the bot: " + at, nearTheMiddle(at));
        } finally {
            server.disconnectAllBots();
            World.discard(world.address);
        }
    }

    static boolean nearTheMiddle(Triple at) {
        // Being within 700 units of the origin counts as arrived. The location is null until the
        // bot knows where it is.
        return at != null && Triple.distanceInSpace(at, new Triple(0, 0, 0)) < 700;
    }

    @Test
    public void poshBotProjectRunsItsPlan() throws Exception {
        World world = World.at(World.address("posh-project", 3000));
        world.command(null, "SETGAMESPEED {Speed 10}");
        final List<WorldEvent> pickups = new ArrayList<WorldEvent>();
        // The observer and picked both lock the list, because the observer can run on the world's
        // own thread.
        world.addObserver(e -> {
            if (e.type == WorldEvent.Type.PICKUP) synchronized (pickups) { pickups.add(e); }
        });
        NbUTServer server = mainServerAt("posh-project");
        Project project = project("collector", "pogposhproject", "collector.py",
                "collector.py", COLLECTOR_PY, "collector.lap", COLLECTOR_LAP);
        assertTrue(project instanceof PogamutPoshBotProject);
        try {
            run(project);
            Agent bot = connectedBot(server);
            assertTrue(bot instanceof SPoshBot);
            // until it has picked something up (two minutes of real time at most)
            for (int i = 0; i < 1200 && !picked(pickups, bot); i++) Thread.sleep(100);
            assertTrue("the plan did not get the bot a weapon", picked(pickups, bot));
        } finally {
            server.disconnectAllBots();
            World.discard(world.address);
        }
    }

    static boolean picked(List<WorldEvent> pickups, Agent bot) {
        boolean picked = false;
        synchronized (pickups) {
            // Any pickup whose subject is this bot's pawn counts.
            for (WorldEvent e : pickups) picked |= e.subject == bot.getPawn();
        }
        return picked;
    }

    @Test
    public void runWithoutAMainFileSaysSo() throws Exception {
        Project project = project("unset", "pogproject", null, "bot.py", WALKER);
        // Cleared first because the list is static and shared by all tests.
        RecordingDialogDisplayer.notified.clear();
        run(project);
        // The first notification after the clear must carry the project's no-main-file message.
        NotifyDescriptor told = RecordingDialogDisplayer.notified.get(0);
        assertEquals(NbBundle.getMessage(PogamutProject.class, "INFO_NoMainFile"), told.getMessage());
    }

    @Test
    public void savingAProjectWithoutPropertiesFileWritesOne() throws Exception {
        File dir = tmp.newFolder("fresh");
        // Only the marker folder exists here; there is no project.properties yet.
        new File(dir, "pogproject").mkdir();
        Project project = ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        // The Properties object in the project's lookup is what saveProject writes to
        // project.properties.
        project.getLookup().lookup(Properties.class).setProperty("main.file", "src/bot.py");
        ProjectManager.getDefault().saveProject(project);
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "pogproject/project.properties"))) {
            saved.load(in);
        }
        assertEquals("src/bot.py", saved.getProperty("main.file"));
    }
}
