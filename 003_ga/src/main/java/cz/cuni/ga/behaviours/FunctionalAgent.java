/*
 * A Pogamut agent driven by a behaviour function tree. On construction, init hands the agent to
 * every reachable AgentFunction and registers listeners: one tracks game time and one clears
 * pending shooting on death. Each doLogic round updates the damage taken, evaluates the tree, and
 * runs the chosen action. It then settles the shooting that the action requested through
 * shootIterative. shootAt and shootedInLastRound are shared with the death listener under
 * shootLock. postPrepareAgent builds a shuffled list of known items.
 */
package cz.cuni.ga.behaviours;

import cz.cuni.ga.FunctionIntrospector;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.BeginMessage;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.exceptions.PogamutException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FunctionalAgent extends Agent {

    protected BehFunction function = null;
    /**
     * The default throws, so the no-argument constructor works only in subclasses that override
     * this.
     */
    protected BehFunction createFunction() throws PogamutException {
        throw new PogamutException("No function supplied.");
    }
    /**
     * Visited set for initAgentReference. It stops the walk from revisiting a function that is
     * reachable by more than one path, or from looping on cycles.
     */
    protected Set alreadyDone = java.util.Collections.synchronizedSet(new HashSet());

    protected void init() {
        try {
            alreadyDone.add(this);
            initAgentReference(function);
            // Clearing the set keeps it from holding references to the tree after the walk.
            alreadyDone.clear();
        } catch (IllegalArgumentException ex) {
            // Reflection failures are logged, and init goes on to register the listeners. Any
            // functions not yet reached are left without an agent.
            Logger.getLogger(FunctionalAgent.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(FunctionalAgent.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Each BEGIN message updates the game time and the time since the previous BEGIN. For
        // example, times of 10.0 then 10.5 give a delta of 0.5. The first delta equals the first
        // time, because lastGameTime starts at 0.
        getBody().addRcvMsgListener(new RcvMsgListener() {
            public void receiveMessage(RcvMsgEvent e) {
                BeginMessage b = (BeginMessage) e.getMessage();
                gameTime = b.time;
                gameTimeDelta = gameTime - lastGameTime;
                lastGameTime = gameTime;
            }

        }, Collections.singletonList(MessageType.BEGIN));
        // On death, the pending target and the firing flag are reset under the lock. stopShoot is
        // not called here.
        getBody().addTypedRcvMsgListener(new RcvMsgListener() {
            public void receiveMessage(RcvMsgEvent e) {
                synchronized(shootLock) {
                    shootAt = null;
                    shootedInLastRound = false;
                }
            }

        }, MessageType.BOT_KILLED);

    }

    Function<Double> shooting = null;

    public FunctionalAgent() throws PogamutException {
        function = createFunction();
        init();
    }
    public FunctionalAgent(BehFunction function) {
        this.function = function;
        init();
    }


    public int damageInLastRound = 0;
    /**
     * Starts at 100, so the first computeValues measures damage against full health.
     */
    protected int lastHealth = 100;
    @Override
    protected void prePrepareAgent() {
        body.initializer.setAccuracy(0.5);
        body.initializer.setBotSkillLevel(2);
    }
    private void computeValues() {
        // Health falling from 100 to 80 gives 20. Rising from 80 to 90 gives -10, which is clamped
        // to 0 below, so healing never counts as damage.
        damageInLastRound = lastHealth - getMemory().getAgentHealth();
        lastHealth = getMemory().getAgentHealth();
        damageInLastRound = Math.max(damageInLastRound, 0);
    }

    // Recursively hands this agent to every agent function reachable through function fields
    private void initAgentReference(Object o) throws IllegalArgumentException, IllegalAccessException {
        if (o == null) return;
        if (alreadyDone.contains(o)) return;
        if (o !=alreadyDone) alreadyDone.add(o);
        // Any AgentFunction found in the walk receives this agent.
        if (AgentFunction.class.isAssignableFrom(o.getClass())) {
            ((AgentFunction)o).setAgent(this);
        }
        // Only fields whose declared type is a Function subtype are followed. Fields of other
        // types, such as collections, are not searched.
        for (Field field : FunctionIntrospector.getAllDeclaredFields(o.getClass())) {
            if (Function.class.isAssignableFrom(field.getType())) {
                initAgentReference(field.get(o));
            }
        }
    }
    
    /**
     * These three fields are updated only by the BEGIN listener registered in init.
     */
    private double gameTime = 0;
    private double lastGameTime = 0;
    private double gameTimeDelta = 0;
    
    public double getGameTime() {
        return gameTime;
    }
    
    public double getGameTimeDelta() {
        return gameTimeDelta;
    }
    
    
    public void doLogic() {
        try {
            // This runs first so that functions see this round's damage.
            computeValues();
            // Evaluating the tree adds each BehFunction to the chosen action's chain. The log line
            // prints that chain.
            BehaviourResult result = function.call();
            log.info(result.getAction().toString());
            // The action may call shootIterative. The request is handled in the block below during
            // this same round.
            result.getAction().run();
            log.severe("SHOOTING: last = "+shootedInLastRound+", shootAt = "+shootAt);
            // A newly requested target starts firing, and shootAt is not cleared here. Otherwise a
            // requested target is shot again, firing stops once no target is requested, and the
            // request is dropped. The death listener's reset waits for this step.
            synchronized (shootLock) {
                if (shootAt != null && shootedInLastRound == false) {
                    body.shoot(shootAt);
                    shootedInLastRound = true;
                }
                else {
                    if (shootAt != null) {
                        body.shoot(shootAt);
                    }
                    if (shootAt == null && shootedInLastRound) {
                        body.stopShoot();
                        shootedInLastRound = false;
                    }
                    shootAt = null;
                }
            }
        } catch (Exception ex) {
           Logger.getLogger(FunctionalAgent.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Filled once in postPrepareAgent.
     */
    public List<Item> wonderAroundItems = new ArrayList<Item>();

    protected Boolean shootedInLastRound = false;
    private final Object shootLock = new Object();
    protected Player shootAt = null;


    // requests the agent to shoot at the given player during its next logic iteration
    public void shootIterative(Player player) {
        shootAt = player;

    }

    @Override
    protected void postPrepareAgent() {
        // Collects known weapons, ammo, armor and health items from memory. The shuffle gives each
        // agent its own random order.
        wonderAroundItems.addAll(memory.getKnownWeapons());
        wonderAroundItems.addAll(memory.getKnownAmmos());
        wonderAroundItems.addAll(memory.getKnownArmors());
        wonderAroundItems.addAll(memory.getKnownHealths());
        java.util.Collections.shuffle(wonderAroundItems);
    }

}
