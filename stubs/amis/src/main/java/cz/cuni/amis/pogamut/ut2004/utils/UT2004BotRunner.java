package cz.cuni.amis.pogamut.ut2004.utils;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.utils.exception.PogamutException;
import gameworld.World;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Stand-in for the bot library: starts bots of a controller class in the match at host:port
 * (localhost:3000 by default). Each bot runs on its own thread until the process is stopped.
 */
public class UT2004BotRunner<BOT extends UT2004Bot, CONTROLLER> {
    private final Class<?> controllerClass;
    private final String name;
    private String host = "localhost";
    private int port = 3000;
    private boolean main;
    private Level logLevel;

    public UT2004BotRunner(Class<?> controllerClass, String name) {
        this.controllerClass = controllerClass;
        this.name = name;
    }

    /**
     * The flag is only stored and read back here; in the bot library, a main runner also closes
     * the platform once its agents have finished.
     */
    public UT2004BotRunner<BOT, CONTROLLER> setMain(boolean main) {
        this.main = main;
        return this;
    }

    public boolean isMain() {
        return main;
    }

    public UT2004BotRunner<BOT, CONTROLLER> setHost(String host) {
        this.host = host;
        return this;
    }

    public UT2004BotRunner<BOT, CONTROLLER> setLogLevel(Level level) {
        this.logLevel = level;
        return this;
    }

    /** Creates the controller, connects its bot and starts it; returns the bot. */
    @SuppressWarnings("unchecked")
    public BOT startAgent() throws PogamutException {
        UT2004BotModuleController<UT2004Bot> controller;
        try {
            controller = (UT2004BotModuleController<UT2004Bot>) controllerClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new PogamutException("Cannot create the controller " + controllerClass.getName(), e);
        }
        UT2004Bot bot = new UT2004Bot(World.at(World.address(host, port)), name);
        if (logLevel != null) bot.getLogger().setLevel(logLevel);
        controller.initializeController(bot);
        controller.prepareBot(bot);
        controller.startController();
        return (BOT) bot;
    }

    public List<BOT> startAgents(int count) throws PogamutException {
        List<BOT> bots = new ArrayList<BOT>();
        for (int i = 0; i < count; i++) bots.add(startAgent());
        return bots;
    }
}
