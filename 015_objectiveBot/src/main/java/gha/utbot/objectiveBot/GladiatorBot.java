/*
 * Runs a Pogamut UT2004 bot in which one shared Setup object carries the framework modules and the
 * bot's own modules. main starts a single agent, and getInitializeCommand gives the server its
 * skill and skin. Once the bot is in the game, botInitialized fills Setup with the framework
 * services. It then swaps in a path executor that uses a trick-jump runner and builds movement,
 * intel, navigation, defense, offense, brain and live display, each given the same Setup. Each
 * tick delegates to the brain and then redraws the display, and a death resets the brain.
 */
package gha.utbot.objectiveBot;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.loquenavigator.LoqueNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004DistanceStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004PositionStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004TimeStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import gha.utbot.objectiveBot.module.Brain;
import gha.utbot.objectiveBot.module.LiveDisplay;
import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.configuration.Configuration;
import gha.utbot.objectiveBot.module.defense.Defense;
import gha.utbot.objectiveBot.module.intel.Intel;
import gha.utbot.objectiveBot.module.movement.Movement;
import gha.utbot.objectiveBot.module.navigation.Navigation;
import gha.utbot.objectiveBot.module.offense.Offense;
import gha.utbot.objectiveBot.module.runner.TrickJumpRunner;

import java.util.Random;
import java.util.logging.Level;

/**
 * The setup field is assigned only in botInitialized, so logic and botKilled rely on the framework
 * calling botInitialized first.
 */
@AgentScoped
public class GladiatorBot<BOT extends UT2004Bot<?, ?, ?>>
        extends UT2004BotModuleController<BOT> {

    /**
     * The same skill value goes into both the Initialize command and the Configuration, so the two
     * stay in agreement.
     */
    protected static final int SKILL = 5;

    protected static final String SKIN = "Bot.BotC";

    /**
     * With one entry, the random index in main is always 0, so the bot is always named
     * GladiatorBot.
     */
    protected static final String[] NAMES = new String[]{"GladiatorBot"};

    protected Setup setup;

    public static void main(String[] args) throws PogamutException {
        // wrapped logic for bots executions, suitable to run single bot in single JVM
        UT2004BotRunner<?, ?> botRunner = new UT2004BotRunner<>(GladiatorBot.class, NAMES[new Random().nextInt(NAMES.length)]);
        // The first command-line argument, if one is given, sets the server host; otherwise the
        // runner keeps its default.
        if (args.length > 0) {
            botRunner.setHost(args[0]);
        }
        botRunner.setMain(true).startAgent();
    }

    public Initialize getInitializeCommand() {
        return new Initialize().setDesiredSkill(SKILL).setSkin(SKIN);
    }

    // called once the bot has been initialized in the game; wires up all modules
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig,
                               InitedMessage init) {
        setup = new Setup();
        setup.initBody(body);
        setup.initInfo(info);
        setup.initFwMap(fwMap);
        setup.initWeaponry(weaponry);
        setup.initGame(game);
        setup.initWorld(world);
        setup.initItems(items);
        setup.initShooting(shoot);
        setup.initPlayers(players);
        setup.initVisibility(visibility);
        setup.initStimpak(combo);
        setup.initConfiguration(new Configuration(SKILL, SKIN));

        LogCategory logCategory = new LogCategory("Movement", null);
        // Replaces the inherited path executor before Navigation is built at 94 and before the
        // stuck detectors are added at 104, so both use this instance and its LoqueNavigator.
        pathExecutor = new UT2004PathExecutor<>(bot,
                new LoqueNavigator(bot, new TrickJumpRunner(setup, act), logCategory)
        );

        // The level is set on the same category object the navigator already holds, so setting it
        // after construction still applies.
        logCategory.setLevel(Level.WARNING);

        setup.initMovement(new Movement(setup, move, act));

        LogCategory Controller = new LogCategory("Controller", log);
        Controller.setLevel(Level.WARNING);
        setup.initLog(Controller);

        setup.initIntel(new Intel(setup));

        setup.initNavigation(new Navigation(setup, pathExecutor, navBuilder));

        setup.initDefense(new Defense(setup));

        // The armory category is created with Controller as its parent and sets no level of its
        // own.
        LogCategory logArmory = new LogCategory("Armory", Controller);
        setup.initOffense(new Offense(setup, logArmory));

        setup.initBrain(new Brain(setup));
        setup.initLiveDisplay(new LiveDisplay(setup));

        // The detectors go onto the executor that Navigation already holds, so they watch the
        // paths it runs.
        pathExecutor.addStuckDetector(new UT2004TimeStuckDetector(bot, 1500, 10000));
        pathExecutor.addStuckDetector(new UT2004PositionStuckDetector(bot));
        pathExecutor.addStuckDetector(new UT2004DistanceStuckDetector(bot));

        // Damage events are routed to onDamaged, whose notify body is empty.
        getWorldView().addEventListener(BotDamaged.class, onDamaged);
    }

    protected IWorldEventListener<BotDamaged> onDamaged = new IWorldEventListener<BotDamaged>() {
        public void notify(BotDamaged event) {

        }
    };

    /**
     * Brain logic runs before the refresh, so the display shows the state left by this tick's
     * decision.
     */
    public void logic() throws PogamutException {
        setup.getBrain().logic();
        setup.getLiveDisplay().refresh();
    }

    /**
     * A kill clears the brain's state, so decisions after respawn start from a reset brain.
     */
    public void botKilled(BotKilled event) {
        setup.getBrain().reset();
    }
}
