/*
 * A Pogamut controller for an Unreal Tournament 2004 bot that shoots visible players, chases where
 * it last saw them, and otherwise roams from item to item. The framework calls prepareBot and
 * getInitializeCommand first, then botInitialized, then logic on every tick, and botKilled on each
 * death. The roaming works as a loop: logic starts the first item route, and a path-executor
 * listener picks the next target whenever a path ends, fails or gets stuck. That loop, logic and
 * botKilled all share targetNavPoint, the two taboo sets, the chasing timestamp and the
 * searchingMap flag.
 */
package com.mycompany.emptybot;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004AStarPathTimeoutException;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004TimeStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.Collection;
import java.util.Comparator;
import java.util.PriorityQueue;

@AgentScoped
public class EmptyBot extends UT2004BotModuleController {

    private Player lastPlayer;

    private long lastLogicTime = -1;
    private long logicIterationNumber = 0;

    /**
     * True while the item-roaming loop is running, so logic does not restart the search on every
     * tick; it is cleared by a chase or by death.
     */
    public boolean searchingMap = false;

    /**
     * Navpoints where the bot got stuck; each is excluded from target picking for 10 seconds.
     */
    protected TabooSet<NavPoint> tabooNavPoints;
    /**
     * Navpoints whose path was finished or could not be computed; each is excluded for 20 seconds
     * so roaming does not return to the same spot right away.
     */
    protected TabooSet<NavPoint> closed;
    /**
     * Current roaming destination, written by getRandomItem, goToRandomNavPoint and the stuck
     * handler, and read by the listener when it taboos or closes a target.
     */
    protected NavPoint targetNavPoint;

    /**
     * Sets up the weapon preferences of our bot.
     *
     * @see UT2004BotModuleController#prepareBot(cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot)
     * @param bot
     */
    @Override
    public void prepareBot(UT2004Bot bot) {
    	// General preferences are tried in the order they are added; the boolean selects primary
    	// (true) or secondary fire.
    	weaponPrefs.addGeneralPref(ItemType.MINIGUN, false);
        weaponPrefs.addGeneralPref(ItemType.SHOCK_RIFLE, true);
        weaponPrefs.addGeneralPref(ItemType.LIGHTNING_GUN, true);
        weaponPrefs.addGeneralPref(ItemType.LINK_GUN, false);
        weaponPrefs.addGeneralPref(ItemType.ASSAULT_RIFLE, true);
        
        weaponPrefs.addGeneralPref(ItemType.BIO_RIFLE, true);

        // This list applies to targets within 1000 units and the next one to targets within 4000;
        // other distances fall back to the general list.
        weaponPrefs.newPrefsRange(1000).add(ItemType.SHOCK_RIFLE, true).add(ItemType.MINIGUN, true)
        		.add(ItemType.LINK_GUN, false).add(ItemType.ROCKET_LAUNCHER, true).add(ItemType.ASSAULT_RIFLE, true);
        
        weaponPrefs.newPrefsRange(4000).add(ItemType.SHOCK_RIFLE, true).add(ItemType.MINIGUN, false);

    }

    /**
     * Initialize {@link UT2004BotModuleController}.
     *
     * @return initialize command with the bot's name, skin and skill
     */
    @Override
    public Initialize getInitializeCommand() {
        return new Initialize().setName("REvolution").setSkin("HumanMaleA.NightMaleB").setDesiredSkill(5);
    }

    /**
     * Here we instantiate all the stuff. (called upon the first {@link GameInfo} message is received).
     *
     * @param gameInfo information about the game
     * @param currentConfig info about configuration
     * @param init info about configuration
     */
    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // Both sets are created before logic runs because the listener and the target pickers read
        // them.
        tabooNavPoints = new TabooSet<NavPoint>(bot);
        closed = new TabooSet<NavPoint>(bot);

        // With this detector, a bot that stops making progress puts the path executor into STUCK,
        // which is handled below.
        pathExecutor.addStuckDetector(new UT2004TimeStuckDetector(bot, 3, 10));

        // A strong listener is kept referenced by the flag; this callback is what keeps the
        // roaming going after the first route.
        pathExecutor.getState().addStrongListener(new FlagListener<IPathExecutorState>() {

            @Override
            public void flagChanged(IPathExecutorState changedValue) {
                switch (changedValue.getState()) {
                    // A failed computation is treated like an arrival. A chase path that ends also
                    // lands here, so a finished chase closes the old item target and starts a new
                    // item route.
                    case PATH_COMPUTATION_FAILED:
                    case TARGET_REACHED:
                    	closed.add(targetNavPoint, 20);
                    	body.getCommunication().sendGlobalTextMessage("TARGET REACHED!");
                        getRandomItem();
                        break;
                    // Taboos the blocked target, then aims for the second-nearest non-taboo
                    // navpoint; it falls back to a random one only if none exists.
                    case STUCK:
                    	body.getCommunication().sendGlobalTextMessage("I am STUCK!");
                        tabooNavPoints.add(targetNavPoint, 10);
                        targetNavPoint = pickSecondNearestNavPoint();
                        if (targetNavPoint == null) {
                            targetNavPoint = pickRandomNavPoint();
                        }
                        try {
							pathExecutor.followPath(pathPlanner.computePath(info.getLocation(), targetNavPoint));
						} catch (UT2004AStarPathTimeoutException e) {
							body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
						}
                        break;
                }
            }
        });

    }

    @Override
    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {

    }

    /**
     * Called before {@link EmptyBot#logic() } method is called for the first
     * time.
     */
    @Override
    public void beforeFirstLogic() {

    }
    
    /**
     * Called each time our bot dies. Good for reseting all bot state dependent
     * variables.
     *
     * @param event
     */
    @Override
    public void botKilled(BotKilled event) {
        searchingMap = false;
        // Zero puts the 10000 ms chase window far in the past, so after respawning, logic goes
        // straight to the map search.
        chasing = 0;
        pathExecutor.stop();
    }

    /**
     * Time in milliseconds of the last tick on which a visible enemy met the chase conditions; 0
     * means no chase.
     */
    public long chasing = 0;
    Location lastPlayerLoc;

    @Override
    public void logic() throws PogamutException {

        if(players.canSeePlayers()){
        	body.getCommunication().sendGlobalTextMessage("I see an ENEMY!");
        	// SHOOTING
            shoot.shoot(weaponPrefs, players.getNearestVisiblePlayer(), new ItemType[0]);
            lastPlayer = players.getNearestVisiblePlayer();
            lastPlayerLoc = players.getNearestVisiblePlayer().getLocation();

            // CHASING
            if(info.getHealth() > 70 &&
				 (  weaponry.getLoadedWeapons().containsKey(ItemType.MINIGUN)
				 || weaponry.getLoadedWeapons().containsKey(ItemType.SHOCK_RIFLE)
				 || weaponry.getLoadedWeapons().containsKey(ItemType.LIGHTNING_GUN)
				 || weaponry.getLoadedWeapons().containsKey(ItemType.LINK_GUN)) ){
            
            // The path is stopped and replanned on every tick the enemy is seen, and the timestamp
            // is refreshed each time, so the 10-second window counts from the last sighting.
            pathExecutor.stop();
            chasing = System.currentTimeMillis();

			try {
				pathExecutor.followPath(pathPlanner.computePath(info.getLocation(), lastPlayerLoc));
			} catch (UT2004AStarPathTimeoutException e) {
				body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
			}
            
            // Clearing the flag makes logic start a fresh item search once the chase ends.
            searchingMap = false;
			}
        }
        else {
        	if(info.isShooting())
        		shoot.stopShooting();
            // Keeps chasing the last seen location for up to 10000 ms after losing sight.
            // lastPlayerLoc is always set whenever this holds, because chasing only becomes
            // non-zero after it is assigned. A path still being followed is kept, so the path is
            // not replanned on every tick and no item search starts during the chase.
            if(System.currentTimeMillis() - chasing < 10000 && info.getHealth() > 70){
            	if(!pathExecutor.isExecuting()){
            	body.getCommunication().sendGlobalTextMessage("CHASING HIM!");
				try {
					pathExecutor.followPath(pathPlanner.computePath(info.getLocation(), lastPlayerLoc));
				} catch (UT2004AStarPathTimeoutException e) {
					body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
				}
            	}
            	
            	searchingMap = false;
            }
            else {
				// Example: if the enemy was last seen at t=0, the search starts at t=10000,
				// because 10000 is not below 10000. At health 60 it starts at once, even inside
				// the window.
				if (!searchingMap) {
					body.getCommunication().sendGlobalTextMessage("SEARCHING MAP!");
					searchingMap = true;
					// Only the first route is started here; later routes come from the listener.
					getRandomItem();
				}
			}
		}
    }

    /**
     * Main method that actually launches the bot and it's initialization.
     *
     * @param args
     * @throws PogamutException
     */
    public static void main(String args[]) throws PogamutException {
        try {
            new UT2004BotRunner(EmptyBot.class, "EmptyBot").setMain(true).startAgent();
        } catch (PogamutException e) {
            // A PogamutException from the runner is reported as the end of the battle.
            System.out.println("Battle finished");
        }
    }

    /**
     * Sends the bot to a random navpoint that is in neither taboo set, and records it as the
     * target so the listener can close or taboo it.
     */
    protected void goToRandomNavPoint() {
        targetNavPoint = pickRandomNavPoint();
        IPathFuture<ILocated> pathHandle = pathPlanner.computePath(info.getLocation(), targetNavPoint);
        try {
			pathExecutor.followPath(pathHandle);
		} catch (UT2004AStarPathTimeoutException e) {
			body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
		}
    }

    protected NavPoint pickRandomNavPoint() {
        getLog().severe("Picking new target navpoint.");
        // Both sets are applied. If they leave nothing, the random pick is made from all
        // navpoints, taboo ones included.
        Collection<NavPoint> navPoints = tabooNavPoints.filter(getWorldView().getAll(NavPoint.class).values());
        navPoints = closed.filter(navPoints);
        NavPoint chosen = MyCollections.getRandom(navPoints);
        if (chosen != null) {
            return chosen;
        }
        log.warning("All navpoints are tabooized at this moment, choosing navpoint randomly!");
        return MyCollections.getRandom(getWorldView().getAll(NavPoint.class).values());
    }

    protected NavPoint pickSecondNearestNavPoint() {
        // Only the stuck taboo is applied here, so recently closed navpoints can still be chosen.
        return DistanceUtils.getSecondNearest(tabooNavPoints.filter(getWorldView().getAll(NavPoint.class).values()), info.getLocation());
    }
    
    private NavPoint pickRandomItem() {
        getLog().severe("Picking new ITEM.");
        // Distances are path lengths from the bot's nearest navpoint. Visibility decides the order
        // only when the two distances differ by less than about 31.6 units, the square root of
        // 1000. For example, 100 against 120 gives 400, below 1000, so the visible item wins; 100
        // against 140 gives 1600, so the type rules decide instead.
        Comparator<Item> c = new Comparator<Item>(){
			@Override
			public int compare(Item o1, Item o2) {
				double d1 = getFwMap().getDistance(info.getNearestNavPoint(), o1.getNavPoint());
				double d2 = getFwMap().getDistance(info.getNearestNavPoint(), o2.getNavPoint());

				if((d1-d2)*(d1-d2) < 1000 && o1.isVisible() != o2.isVisible()){
					if(o1.isVisible())
						return -1;
					else if(o2.isVisible())
						return 1;
				}
				
				// ostatni podminky
				return navPrio(o1,o2);
			}
        };

        NavPoint chosen = null;
        // 150 is only the starting capacity; the queue grows as needed.
        PriorityQueue<Item> pq = new PriorityQueue<Item>(150, c);
        // An item both visible and spawned is added twice; the loop below just takes the first one
        // that is allowed.
        pq.addAll(items.getVisibleItems().values());
        pq.addAll(items.getSpawnedItems().values());

        // Known pickups are used only when no item is currently visible or spawned.
        if(pq.isEmpty())
        	pq.addAll(items.getKnownPickups().values());
        
        // Takes the first item, in priority order, whose navpoint is neither closed nor tabooed.
        for(Item it; (it = pq.poll()) != null; ){
        	if(closed.isTaboo(it.getNavPoint()) || tabooNavPoints.isTaboo(it.getNavPoint()))
        		continue;

        	chosen = it.getNavPoint();
            body.getCommunication().sendGlobalTextMessage(System.currentTimeMillis()+" PRIO "+it.getType().toString());
        	break;
        }
        if (chosen != null) {
            return chosen;
        }
        // This runs when no item was found or every candidate's navpoint is tabooed or closed.
        log.warning("All navpoints are tabooized at this moment, choosing navpoint randomly!");
        return MyCollections.getRandom(getWorldView().getAll(NavPoint.class).values());
    }

    /**
     * Returns -1 to put o1 first and 1 to put o2 first, checking rules in order: U-damage; then
     * health and shield items when health is below 80; then types missing from the weapon map;
     * then shields and mini health. For example, at health 60 a health pack beats a shock rifle at
     * the second rule.
     */
    private int navPrio(Item o1, Item o2){
    	if(o1.getType().equals(ItemType.U_DAMAGE_PACK))
    		return -1;
    	else if(o2.getType().equals(ItemType.U_DAMAGE_PACK))
    		return 1;
    	
    	if(this.info.getHealth() < 80){
    		if(o1.getType().equals(ItemType.SUPER_HEALTH_PACK) || o1.getType().equals(ItemType.SUPER_SHIELD_PACK)
    		|| o1.getType().equals(ItemType.HEALTH_PACK) || o1.getType().equals(ItemType.SHIELD_PACK)
    		|| o1.getType().equals(ItemType.MINI_HEALTH_PACK))
    			return -1;
    		else if(o2.getType().equals(ItemType.SUPER_HEALTH_PACK) || o2.getType().equals(ItemType.SUPER_SHIELD_PACK)
    	    		|| o2.getType().equals(ItemType.HEALTH_PACK) || o2.getType().equals(ItemType.SHIELD_PACK)
    	    		|| o2.getType().equals(ItemType.MINI_HEALTH_PACK))
    	    			return 1;
    			
    	}
    	
    	// The test is by type key, so it holds for any type the weapon map lacks, not only for
    	// weapons the bot has not picked up.
    	if(!weaponry.getWeapons().containsKey(o1.getType()))
    		return -1;
    	else if(!weaponry.getWeapons().containsKey(o2.getType()))
    		return 1;
    	
    	if(o1.getType().equals(ItemType.SUPER_SHIELD_PACK) || o1.getType().equals(ItemType.SHIELD_PACK)
        		|| o1.getType().equals(ItemType.MINI_HEALTH_PACK))
    		return -1;
    	else if(o2.getType().equals(ItemType.SUPER_SHIELD_PACK) || o2.getType().equals(ItemType.SHIELD_PACK)
        	    		|| o2.getType().equals(ItemType.MINI_HEALTH_PACK))
        	    			return 1;
    	
    	// Ties leave the order to the queue, so equal-priority items come out in no set order.
    	return 0;
    }
    
    /**
     * Despite its name, this takes the highest-priority allowed item, not a random one, and
     * records its navpoint as the target the listener will later close or taboo.
     */
    private void getRandomItem() {
        targetNavPoint = pickRandomItem();
        try {
            IPathFuture<ILocated> pathHandle = pathPlanner.computePath(info.getLocation(), targetNavPoint);
			pathExecutor.followPath(pathHandle);
		} catch (UT2004AStarPathTimeoutException e) {
			body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
		}
    }

}
