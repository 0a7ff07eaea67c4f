package cz.cuni.amis.pogamut.ut2004.bot.impl;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPoints;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Senses;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.Visibility;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004AStar;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.command.Act;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdrenalineCombo;
import cz.cuni.amis.pogamut.ut2004.bot.command.BotBody;
import cz.cuni.amis.pogamut.ut2004.bot.command.Locomotion;
import cz.cuni.amis.pogamut.ut2004.bot.command.Shooting;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.utils.exception.PogamutException;

import java.lang.reflect.Method;
import java.util.Random;

/**
 * Stand-in for the bot library: the base of a bot's controller, holding its modules. The hooks are
 * called in this order: prepareBot, getInitializeCommand, botInitialized, botFirstSpawn,
 * beforeFirstLogic, then logic() every step, with botKilled on each death. Methods annotated with
 * {@link EventListener} hear the world events of their class.
 */
public class UT2004BotModuleController<BOT extends UT2004Bot> {
    protected BOT bot;
    protected LogCategory log;
    protected WorldView world;
    protected AgentInfo info;
    protected Players players;
    protected Items items;
    protected NavPoints navPoints;
    protected Game game;
    protected Senses senses;
    protected Weaponry weaponry;
    protected WeaponPrefs weaponPrefs;
    protected Visibility visibility;
    protected Act act;
    protected BotBody body;
    protected Locomotion move;
    protected Shooting shoot;
    protected AdrenalineCombo combo;
    protected NavigationGraphBuilder navBuilder;
    protected FloydWarshallMap fwMap;
    protected UT2004AStar aStar;
    protected IPathPlanner<ILocated> pathPlanner;
    protected UT2004PathExecutor<ILocated> pathExecutor;
    protected IUT2004Navigation navigation;
    protected Random random = new Random();

    private GameInfo gameInfo;
    private ConfigChange config;
    private InitedMessage inited;

    /** Builds the modules for the bot; the runner calls it before prepareBot. */
    public void initializeController(BOT bot) {
        this.bot = bot;
        bot.setController(this);
        log = bot.getLogger();
        world = bot.getWorldView();
        info = new AgentInfo(bot);
        players = new Players(bot);
        items = new Items(bot);
        navPoints = new NavPoints(bot);
        game = new Game(bot);
        senses = new Senses(bot);
        weaponry = new Weaponry(bot);
        weaponPrefs = new WeaponPrefs(weaponry, bot);
        visibility = new Visibility(bot);
        act = new Act(bot);
        body = new BotBody(bot);
        move = new Locomotion(bot);
        shoot = new Shooting(bot, weaponry);
        combo = new AdrenalineCombo(bot);
        navBuilder = new NavigationGraphBuilder(bot);
        fwMap = new FloydWarshallMap(bot);
        aStar = new UT2004AStar(bot);
        pathPlanner = fwMap;
        pathExecutor = new UT2004PathExecutor<ILocated>(bot);
        navigation = new UT2004Navigation(bot, pathExecutor, fwMap);
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (final Method m : c.getDeclaredMethods()) {
                EventListener a = m.getAnnotation(EventListener.class);
                if (a == null) continue;
                m.setAccessible(true);
                world.addEventListener((Class<Object>) a.eventClass(), new IWorldEventListener<Object>() {
                    public void notify(Object event) {
                        try {
                            m.invoke(UT2004BotModuleController.this, event);
                        } catch (Exception e) {
                            log.severe("Event listener " + m.getName() + " failed: " + e);
                        }
                    }
                });
            }
        }
    }

    /** Enters the game and starts the bot's thread; the runner calls it after prepareBot. */
    public void startController() {
        Initialize init = getInitializeCommand();
        bot.join(init != null ? init : new Initialize());
        gameInfo = new GameInfo(bot.getWorld().map.isTeamGame());
        config = new ConfigChange();
        // Only the team flag goes into GameInfo here, and ConfigChange and InitedMessage are built
        // empty. In the library these messages are filled from what the game server sends, such as
        // the game type, the bot's settings and its starting state.
        inited = new InitedMessage();
        botInitialized(gameInfo, config, inited);
        bot.start();
    }

    void firstSpawn() {
        botFirstSpawn(gameInfo, config, inited, new Self(bot.getPawn()));
        beforeFirstLogic();
    }

    public void prepareBot(BOT bot) {
    }

    public Initialize getInitializeCommand() {
        return new Initialize();
    }

    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
    }

    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
    }

    public void beforeFirstLogic() {
    }

    public void logic() throws PogamutException {
    }

    public void botKilled(BotKilled event) {
    }

    public BOT getBot() { return bot; }
    public WorldView getWorldView() { return world; }
    public LogCategory getLog() { return log; }
    public FloydWarshallMap getFwMap() { return fwMap; }
    public Act getAct() { return act; }
    public AgentInfo getInfo() { return info; }
}
