/*
 * A registry of the bot's modules: the library's sensors and commands and the bot's own modules
 * such as Brain, Intel and Navigation. Each is set through its init method and read by the others
 * through its getter. Brain.logic reaches defense, intel, players, navigation, offense, movement
 * and world through it, and LiveDisplay reads game, info, log and brain. A getter returns null
 * until its init has run, and an init called again silently replaces the module.
 */
package gha.utbot.objectiveBot.module;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.Visibility;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdrenalineCombo;
import cz.cuni.amis.pogamut.ut2004.bot.command.BotBody;
import cz.cuni.amis.pogamut.ut2004.bot.command.Shooting;
import cz.cuni.amis.pogamut.ut2004.bot.impl.WorldView;

import gha.utbot.objectiveBot.module.configuration.Configuration;
import gha.utbot.objectiveBot.module.defense.Defense;
import gha.utbot.objectiveBot.module.intel.Intel;
import gha.utbot.objectiveBot.module.movement.Movement;
import gha.utbot.objectiveBot.module.navigation.Navigation;
import gha.utbot.objectiveBot.module.offense.Offense;

/**
 * Holds the bot's modules, so that each module reaches the others. The bot fills it in
 * botInitialized one module after another; a module may read in its constructor only what was
 * set before it.
 */
public class Setup {

    /**
     * Fields have no defaults, so each stays null until its init method is called.
     */
    protected BotBody body;
    protected AgentInfo info;
    protected FloydWarshallMap fwMap;
    protected Weaponry weaponry;
    protected Game game;
    protected WorldView world;
    protected Items items;
    protected Shooting shooting;
    protected Players players;
    protected Visibility visibility;
    /**
     * Holds the library's AdrenalineCombo command under the name stimpak, read back through
     * getStimpak.
     */
    protected AdrenalineCombo stimpak;
    protected Configuration configuration;
    protected Movement movement;
    /**
     * LiveDisplay writes its periodic state lines to this log at warning level.
     */
    protected LogCategory log;
    protected Intel intel;
    protected Navigation navigation;
    protected Defense defense;
    protected Offense offense;
    /**
     * LiveDisplay reads the current enemy and target from the brain, so the brain must be set
     * before the first refresh.
     */
    protected Brain brain;
    protected LiveDisplay liveDisplay;

    /**
     * Each init only stores the reference: nothing is checked, copied or passed on to other
     * modules.
     */
    public void initBody(BotBody body) { this.body = body; }
    public void initInfo(AgentInfo info) { this.info = info; }
    public void initFwMap(FloydWarshallMap fwMap) { this.fwMap = fwMap; }
    public void initWeaponry(Weaponry weaponry) { this.weaponry = weaponry; }
    public void initGame(Game game) { this.game = game; }
    public void initWorld(WorldView world) { this.world = world; }
    public void initItems(Items items) { this.items = items; }
    public void initShooting(Shooting shooting) { this.shooting = shooting; }
    public void initPlayers(Players players) { this.players = players; }
    public void initVisibility(Visibility visibility) { this.visibility = visibility; }
    public void initStimpak(AdrenalineCombo stimpak) { this.stimpak = stimpak; }
    public void initConfiguration(Configuration configuration) { this.configuration = configuration; }
    public void initMovement(Movement movement) { this.movement = movement; }
    public void initLog(LogCategory log) { this.log = log; }
    public void initIntel(Intel intel) { this.intel = intel; }
    public void initNavigation(Navigation navigation) { this.navigation = navigation; }
    public void initDefense(Defense defense) { this.defense = defense; }
    public void initOffense(Offense offense) { this.offense = offense; }
    public void initBrain(Brain brain) { this.brain = brain; }
    public void initLiveDisplay(LiveDisplay liveDisplay) { this.liveDisplay = liveDisplay; }

    /**
     * Getters hand out the stored reference itself, so every module shares one instance of each.
     */
    public BotBody getBody() { return body; }
    public AgentInfo getInfo() { return info; }
    public FloydWarshallMap getFwMap() { return fwMap; }
    public Weaponry getWeaponry() { return weaponry; }
    public Game getGame() { return game; }
    /**
     * Brain picks a random NavPoint from this world view when it has no item to go for and is not
     * navigating.
     */
    public WorldView getWorld() { return world; }
    public Items getItems() { return items; }
    public Shooting getShooting() { return shooting; }
    /**
     * Brain asks the players module for the nearest visible enemy on every tick.
     */
    public Players getPlayers() { return players; }
    public Visibility getVisibility() { return visibility; }
    public AdrenalineCombo getStimpak() { return stimpak; }
    public Configuration getConfiguration() { return configuration; }
    public Movement getMovement() { return movement; }
    public LogCategory getLog() { return log; }
    public Intel getIntel() { return intel; }
    /**
     * Brain stops navigation when an enemy shows and on reset, and otherwise hands it a target
     * each tick.
     */
    public Navigation getNavigation() { return navigation; }
    public Defense getDefense() { return defense; }
    public Offense getOffense() { return offense; }
    public Brain getBrain() { return brain; }
    public LiveDisplay getLiveDisplay() { return liveDisplay; }
}
