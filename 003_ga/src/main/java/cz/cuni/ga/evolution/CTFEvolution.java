/*
 * Runs a genetic-programming search for CTF behaviour trees on top of EvolutionSupport. The
 * constructor sets the experiment length, population size and number of generations.
 * createProgramGenerator lists the node classes that random trees may use. setupGeneticWorker adds
 * crossover, mutation and a weighted selector whose fitness comes from one-on-one experiments
 * against a connected enemy bot, run through a JPPF executor. The first population either mixes
 * 100 hand-built bots with random trees or is reloaded from saved files when resuming. badResults
 * is shared state: the fitness callback increments it and eachRound logs and resets it.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.GeneticWorker;
import cz.cuni.ga.ProgramDescription;
import cz.cuni.ga.ProgramGenerator;
import cz.cuni.ga.SuspiciousResult;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.behaviours.arbiters.HighestActivation;
import cz.cuni.ga.behaviours.arbiters.SequentialArbiter;
import cz.cuni.ga.behaviours.arbiters.SuitabilityWeighter;
import cz.cuni.ga.behaviours.pogamut.common.Spike;
import cz.cuni.ga.behaviours.pogamut.low.GoTo;
import cz.cuni.ga.behaviours.pogamut.low.Pick;
import cz.cuni.ga.behaviours.pogamut.low.Stay;
import cz.cuni.ga.behaviours.pogamut.low.TurnLeft;
import cz.cuni.ga.behaviours.pogamut.medium.AttackPlayer;
import cz.cuni.ga.behaviours.pogamut.medium.WanderAroud;
import cz.cuni.ga.behaviours.pogamut.senses.Extern;
import cz.cuni.ga.behaviours.pogamut.senses.FlagState;
import cz.cuni.ga.behaviours.pogamut.senses.Internal;
import cz.cuni.ga.behaviours.pogamut.senses.TeamType;
import cz.cuni.ga.behaviours.pogamut.senses.WeaponType;
import cz.cuni.ga.behaviours.pogamut.senses.external.Nearest;
import cz.cuni.ga.behaviours.pogamut.senses.external.See;
import cz.cuni.ga.behaviours.pogamut.senses.external.StandsOn;
import cz.cuni.ga.behaviours.pogamut.senses.external.ctf.Flag;
import cz.cuni.ga.behaviours.pogamut.senses.external.ctf.FlagStatus;
import cz.cuni.ga.behaviours.pogamut.senses.external.ctf.HasFlag;
import cz.cuni.ga.behaviours.pogamut.senses.external.ctf.TeamFlagBase;
import cz.cuni.ga.behaviours.pogamut.senses.internal.HasLoadedWeapon;
import cz.cuni.ga.behaviours.pogamut.senses.internal.Oscilator;
import cz.cuni.ga.behaviours.pogamut.senses.internal.Team;
import cz.cuni.ga.behaviours.pogamut.senses.internal.ctf.DoIhaveAflag;
import cz.cuni.ga.behaviours.pogamut.senses.internal.ctf.FlagStateTerm;
import cz.cuni.ga.exception.ProgramNotConstructable;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.math.DoubleConst;
import cz.cuni.ga.function.math.Inverse;
import cz.cuni.ga.function.math.Max;
import cz.cuni.ga.function.math.Min;
import cz.cuni.ga.function.math.Mult;
import cz.cuni.ga.function.math.Plus;
import cz.cuni.ga.impl.TypeAwareCrossover;
import cz.cuni.ga.impl.TypeAwareMutation;
import cz.cuni.ga.impl.WeightedSelector;
import cz.cuni.ga.pogamut.OneOnOneExperiment;
import cz.cuni.ga.pogamut.OneOnOneExperimentDescriptor;
import cz.cuni.ga.pogamut.OneOnOneFitness;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;
import cz.cuni.pogamut.server.UTServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Evolution of CTF behaviour trees
 */
public class CTFEvolution extends EvolutionSupport {

    /**
     * Constructor
     */
    public CTFEvolution() {
        // 2 × 60 × 1000 = 120000, which is two minutes of experiment time counted in milliseconds.
        experimentLength = 2 * 60 * 1000;
        // createNewPop fills 100 of these 150 slots with seeded bots and the remaining 50 with
        // random pairs.
        indivsInPop = 150;
        generations = 40;
    }

    /**
     * Connects the enemy bot
     */
    public static class EnemyCreator extends OneOnOneExperimentDescriptor.BotCreator {
        @Override
        public void connectBots(UTServer server) throws PogamutException {
            // The enemy starts at whichever nav point the server's collection returns first, so
            // its spawn depends on the iteration order of that collection.
            NavPoint start
                    = server.getNavPoints().iterator().next();
            server.connectOriginalBot("Enemy", start.location, 1, 1);
        }
    }

    /**
     * Number of fitness evaluations that threw during the current generation. The fitness callback
     * increments it and eachRound resets it.
     */
    int badResults = 0;

    @Override
    public void eachRound(int round) {
        // The count is logged before it is reset, so each generation reports only its own
        // failures.
        log.info(badResults
                + " suspicious results in generation " + round + ".");
        badResults = 0;
    }

    @Override
    public ProgramGenerator createProgramGenerator() {
        ProgramDescription description = new ProgramDescription();
        // Sets a maximum depth of 9 for generated trees.
        description.setMaxDepth(9);

        // Only the classes listed here are offered to the generator as nodes for random trees.
        // Every class used by the seeded bots appears in this list as well.
        description.addFunctions(
                DoubleConst.class,
                Mult.class,  // basic math carried out on doubles
                Plus.class,
                Inverse.class,
                Spike.class,
                Max.class,
                Min.class,
                Nearest.Enemy.class,
                Nearest.Weapon.class,
                Nearest.Ammo.class,
                Nearest.HealthPack.class,
                Nearest.RoamingSpot.class,
                WeaponType.class,
                DoIhaveAflag.class,
                Team.class,
                FlagStateTerm.class,
                Oscilator.class,
                Internal.Health.class,
                Internal.Ammo.class,
                Internal.Pain.class,
                Internal.HasWeapon.class,
                Internal.AmmoForWeapon.class,
                HasLoadedWeapon.class,
                See.class,
                Extern.DistanceTo.class,
                StandsOn.class,
                Flag.class,
                FlagStatus.CheckFlagStatus.class,
                HasFlag.class,
                TeamFlagBase.class,
                // behaviours
                AttackPlayer.class,
                Stay.class,
                WanderAroud.class,

                GoTo.class,
                TurnLeft.class,

                Pick.PickHealth.class,
                Pick.PickAmmo.class,
                Pick.PickWeapon.class,

                // arbiters choosing between behaviours
                HighestActivation.class,
                SuitabilityWeighter.class,
                SequentialArbiter.class
                );
        // The generator uses the random source inherited from EvolutionSupport.
        return new ProgramGenerator(description, random);
    }

    @Override
    public void init() {
    }

    @Override
    public ExperimentExecutor createExperimentExecutor() {
        // Experiments are run through JPPF's distributed executor rather than in this process.
        return new JPPFExperimentExecutor();
    }

    @Override
    public void setupGeneticWorker(GeneticWorker worker) {
        // Crossover and mutation are both added with the argument 0.3, and mutation also receives
        // the inherited generator.
        worker.addOperator(new TypeAwareCrossover(0.3));
        worker.addOperator(new TypeAwareMutation(0.3, generator));
        worker.setSelection(new WeightedSelector(
                new OneOnOneFitness(executor, log) {

            // Increments on each descriptor, so experiments are named EvolExp0, EvolExp1 and so on
            // within this fitness object.
            protected int expCounter = 0;

            @Override
            protected ExperimentDescriptor createDescriptor(Function f) {
                // Every individual must be a BehFunction. Any other Function type fails here with
                // a ClassCastException.
                ExperimentDescriptor desc =
                        new OneOnOneExperimentDescriptor((BehFunction) f,
                        new EnemyCreator(),
                        experimentLength);
                desc.setName("EvolExp" + expCounter++);
                // The inherited simSpeed is applied to every experiment.
                desc.setExperimentSpeed(simSpeed);
                return desc;
            }

            @Override
            protected double computeFitness(int individualIndex,
                    ExperimentHandle[] handles)
                    throws SuspiciousResult {
                // Any failure while reading the result of this individual's handle, such as a
                // result of another type, is counted in badResults and rethrown as
                // SuspiciousResult.
                try {
                    return CTFEvolution.this.computeFitness(
                            ((OneOnOneExperiment.StatResult) handles[individualIndex].getResult()).stats);
                } catch (Exception ex) {
                    badResults++;
                    throw new SuspiciousResult(ex.toString());
                }
            }
        }, 16));
    }

    @Override
    public double computeFitness(AgentStats stats) {
        // One point of team score difference is worth 15 frags. For example, a 2–1 score with 4
        // frags and 3 deaths gives 15 × 1 + 4 − 3 = 16.
        return 15.0*(stats.getTeamScore() - stats.getEnemyTeamScore()) + stats.getFrags() - stats.getDeaths();
    }

    /**
     * Starts up the evolutionary experiment
     * @param args "-resume" as the first argument resumes a saved evolution
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {
        CTFEvolution ev = new CTFEvolution();
        // The length check comes first, so args[0] is read only when it exists.
        if((args.length >= 1) && args[0].equals("-resume")) {
            ev.resume = true;
        }
        System.out.print(args.length);
        ev.start();
    }

    @Override
    public int getRandomSeed() {
        // Fixed seed of 1 for every run.
        return 1;
    }


    @Override
    public List<Function> createInitialPopulation() {
        // A fresh run builds a new population. A resumed run reloads the saved best individuals,
        // generations and agent stats, then continues from the last stored generation.
        if(resume == false) {
            return createNewPop();

        } else {
            try {
                // nacteni behem experimentu
                bestIndividuals = (List) EvolResultBrowser.load(bestIndivsFile);
                // Field first holds every generation's individuals and field second their agent stats.
                EvolutionSupport.Tuple<List<List<Function>>, List<List<AgentStats>>> data
                        = (EvolutionSupport.Tuple<List<List<Function>>, List<List<AgentStats>>>) EvolResultBrowser.load(allIndivsFile);
                // The casts are unchecked and rely on the file holding a tuple of per-generation
                // individuals and per-generation stats.
                generationsList = (List) data.first;
                allAgentStats = (List) data.second;
                System.out.print("Resuming the evolutin. Generations " + bestIndividuals.size() + ".");
                // The last saved generation becomes the starting population. An empty saved list
                // would make get(-1) throw IndexOutOfBoundsException.
                return generationsList.get(generationsList.size()-1);
            } catch (ClassNotFoundException ex) {
               Logger.getLogger(CTFEvolution.class.getName()).log(Level.SEVERE, null, ex);
           } catch (IOException ex) {
               Logger.getLogger(CTFEvolution.class.getName()).log(Level.SEVERE, null, ex);
           }
            // Reached only after a load error has been logged, in which case the caller gets null
            // instead of a population.
            return null;
        }
    }

    /**
     * Create a new pop from the scratch
     * @return a population consisting of seeded bots (competitive and
     * defensive CTF bots) and of randomly constructed trees.
     */
    public List<Function> createNewPop() {
        // Adds 50 competitive and 50 defensive seeded bots first. With 150 individuals, 50 slots
        // then remain for combined random trees.
        try {
            List<Function> pop = new ArrayList<Function>();

            for (int i = 0; i < 50; ++i) {
                pop.add(CTFEvolution.competitiveBot());
            }
            for (int i = 0; i < 50; ++i) {
                pop.add(CTFEvolution.defensiveBot());
            }
            // Asks for twice as many random trees as there are free slots: (150 − 100) × 2 = 100.
            // This keeps index i + 1 within the list for every i up to 49.
            List<Function> functions = generator.generateRandomPop(BehaviourResult.class,
                    (indivsInPop - pop.size()) * 2);
            
            // seed the pop with CTF top-down bots and randomly sampled population
            int functionsToAdd = indivsInPop - pop.size();
            // Each new individual joins trees i and i + 1 under HighestActivation, so neighbouring
            // individuals share a tree object. For example, individual 0 uses trees 0 and 1, and
            // individual 1 uses trees 1 and 2.
            for(int i=0; i<functionsToAdd; i++) 
               pop.add(new HighestActivation((BehFunction)functions.get(i), (BehFunction)functions.get(i+1)));
            return pop;
        } catch (ProgramNotConstructable ex) {
            Logger.getLogger(CTFEvolution.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only when the generator cannot construct a tree. The error is logged and null is
        // returned.
        return null;
    }

    /**
     * Builds the same nested tree as BotLibrary.createCTFGoodBot. The order is: attack the nearest
     * enemy, go to the own flag when it is dropped and seen, take the base route while carrying
     * the enemy flag, chase a dropped and seen enemy flag, and otherwise head for the enemy base.
     */
    public static BehFunction competitiveBot() {
        return new SequentialArbiter(
                new AttackPlayer(
                    new Nearest.Enemy(),
                    new DoubleConst(1)),
                new SequentialArbiter(
                    new GoTo(new Flag(new Team(TeamType.MINE)), new Min(
                        new FlagStatus.CheckFlagStatus(
                            new Flag(new Team(TeamType.MINE)),
                            new FlagStateTerm(FlagState.DROPPED)),
                        new See(new Flag(new Team(TeamType.MINE))))),
                new SequentialArbiter(
                    new GoTo(new TeamFlagBase(new Team(TeamType.MINE)),
                        new DoIhaveAflag()),
                new SequentialArbiter(
                    new GoTo(new Flag(new Team(TeamType.ENEMY)),
                        new Min(
                            new See(new Flag(new Team(TeamType.ENEMY))),
                            new FlagStatus.CheckFlagStatus(
                                new Flag(new Team(TeamType.ENEMY)),
                                new FlagStateTerm(FlagState.DROPPED))))
                    ,new GoTo(new TeamFlagBase(new Team(TeamType.ENEMY)),
                        new DoubleConst(1))
                    )))
                );
    }

    /**
     * Builds the same tree as BotLibrary.createCTFDefensiveBot. Each call creates new nodes, so
     * the 50 seeded copies do not share objects.
     */
    public static BehFunction defensiveBot() {
        return new HighestActivation(
               new AttackPlayer(
                    new Nearest.Enemy(),
                    new DoubleConst(0.8)),
               new GoTo(
                     new TeamFlagBase(
                        new Team(TeamType.ENEMY)),
                   new Inverse(
                        new See(new Nearest.Enemy())))
                );
    }

}
