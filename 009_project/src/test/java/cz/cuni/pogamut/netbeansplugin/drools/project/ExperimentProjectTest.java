/*
 * Builds an experiment project in a temporary folder from three files: a properties file naming
 * its rule file, a parameters file setting seconds to 3, and the Drools rules below. It opens the
 * folder through the NetBeans ProjectManager and points the main server at a game world registered
 * under the same host and port. It then runs the project's first logical-view action and watches
 * the "experiments" logger and the world's ENTERED events at once. It passes when a "finished"
 * message mentioning a result arrives, the first bot to enter is named "Ruled" and the project has
 * a logs folder.
 */
package cz.cuni.pogamut.netbeansplugin.drools.project;

import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;
import gameworld.World;
import gameworld.WorldEvent;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;

import static org.junit.Assert.assertTrue;

public class ExperimentProjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The experiments' shared logger, held so that it keeps the test's handler. */
    static final Logger EXPERIMENTS = Logger.getLogger("experiments");

    /**
     * The first rule fires while no Agent fact exists, connects one bot named "Ruled" and inserts
     * it, so "not Agent()" is false afterwards and no second bot is made; the second ends the
     * experiment once its time reaches the seconds parameter, 3 here, compared as a double.
     */
    static final String RULES = "import cz.cuni.pogamut.Client.Agent\n"
            + "import cz.cuni.pogamut.experiments.ExperimentResult\n"
            + "import cz.cuni.pogamut.experiments.Parameter\n"
            + "import cz.cuni.pogamut.experiments.drools.DroolsExperiment\n"
            + "rule \"a bot joins at the start\"\n"
            + "when\n"
            + "    $e : DroolsExperiment()\n"
            + "    not Agent()\n"
            + "then\n"
            + "    Agent bot = new Agent();\n"
            + "    $e.getServer().connectBot(bot, \"Ruled\");\n"
            + "    insert(bot);\n"
            + "end\n"
            + "rule \"the experiment ends after the given seconds\"\n"
            + "when\n"
            + "    Parameter(name == \"seconds\", $s : value)\n"
            + "    $e : DroolsExperiment(time >= ((Number) $s).doubleValue())\n"
            + "then\n"
            + "    $e.setResultAndTerminate(new ExperimentResult());\n"
            + "end\n";

    @Test
    public void experimentProjectRunsItsRulesOnTheMainServer() throws Exception {
        System.setProperty("experiment.log", "INFO");
        // The log handler adds to this list while the polling loop below iterates it; a
        // copy-on-write list lets both happen without a ConcurrentModificationException.
        final List<String> log = new CopyOnWriteArrayList<String>();
        // Host and port match the URI given to the server below; the test expects bots connected
        // through that server to appear in this world.
        World world = World.at(World.address("experiment-project", 3000));
        world.command(null, "SETGAMESPEED {Speed 10}");
        final List<WorldEvent> entered = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(e -> {
            if (e.type == WorldEvent.Type.ENTERED) entered.add(e);
        });
        NbUTServer server = new NbUTServer(DataFolder.findFolder(FileUtil.getConfigFile("UTServers")));
        server.setGamebotsBotURI(URI.create("ut://experiment-project:3000"));
        ListOfServers.getInstance().addServer(server);
        ListOfServers.getInstance().setMainServer(server);

        File dir = tmp.newFolder("ruled");
        new File(dir, "experimentproject").mkdir();
        new File(dir, "src").mkdir();
        Files.write(new File(dir, "experimentproject/project.properties").toPath(), "main.file=src/ruled.drl\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "experimentproject/parameters.properties").toPath(), "seconds=3\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "src/ruled.drl").toPath(), RULES.getBytes(StandardCharsets.UTF_8));
        // The folder is looked up only after all its files exist; the assertion checks that it
        // opens as an ExperimentProject.
        Project project = ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        assertTrue(project instanceof ExperimentProject);

        // The handler is attached before the run starts, so no early message is missed; it keeps
        // only the message text.
        EXPERIMENTS.addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        try {
            // Runs the first action of the logical view's context actions with a null event; the
            // test treats it as the project's run action.
            project.getLookup().lookup(LogicalViewProvider.class).createLogicalView().getActions(false)[0].actionPerformed(null);
            String finished = null;
            // Polls at most 1200 times 100 ms, two minutes, stopping at the first pass that finds
            // a line containing "finished".
            for (int i = 0; i < 1200 && finished == null; i++) {
                Thread.sleep(100);
                for (String line : log) if (line.contains("finished")) finished = line;
            }
            assertTrue("the experiment did not end: " + log, finished != null && finished.contains("result"));
            // The isEmpty check runs first, so get(0) is reached only when some bot entered.
            assertTrue("the rules connected no bot: " + entered + log, !entered.isEmpty() && entered.get(0).subject.name().equals("Ruled"));
            assertTrue(new File(dir, "logs").isDirectory());
        } finally {
            // Discarding in finally frees the world's address even when an assertion fails.
            World.discard(world.address);
        }
    }
}
