/*
 * Evolves bot behaviour programs by genetic programming and keeps the best of each generation. A
 * ProgramDescription limits trees to depth 6 and to the registered node classes. A seeded
 * ProgramGenerator builds 150 random programs returning BehaviourResult, and a GeneticWorker
 * applies crossover and mutation to them. Selection is weighted by a OneOnOneFitness that plays
 * each program for 90 s against a hunter on a JPPF executor. After each of the 200 generations the
 * growing list of best programs is rewritten to bestIndivs.dat, which MultiPassExperiment and
 * CTFEvaluate read back, and progress goes to evol.log and the console.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.GeneticWorker;
import cz.cuni.ga.ProgramDescription;
import cz.cuni.ga.ProgramGenerator;
import cz.cuni.ga.SuspiciousResult;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.behaviours.arbiters.HighestActivation;
import cz.cuni.ga.behaviours.arbiters.SuitabilityWeighter;
import cz.cuni.ga.behaviours.pogamut.common.Spike;
import cz.cuni.ga.behaviours.pogamut.low.GoTo;
import cz.cuni.ga.behaviours.pogamut.low.Pick;
import cz.cuni.ga.behaviours.pogamut.low.RunAwayFromPlayer;
import cz.cuni.ga.behaviours.pogamut.low.Stay;
import cz.cuni.ga.behaviours.pogamut.low.TurnLeft;
import cz.cuni.ga.behaviours.pogamut.medium.AttackPlayer;
import cz.cuni.ga.behaviours.pogamut.medium.WanderAroud;
import cz.cuni.ga.behaviours.pogamut.senses.Extern;
import cz.cuni.ga.behaviours.pogamut.senses.Internal;
import cz.cuni.ga.behaviours.pogamut.senses.WeaponType;
import cz.cuni.ga.behaviours.pogamut.senses.external.Nearest;
import cz.cuni.ga.behaviours.pogamut.senses.external.StandsOn;
import cz.cuni.ga.exception.ProgramNotConstructable;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.math.DoubleConst;
import cz.cuni.ga.function.math.Inverse;
import cz.cuni.ga.function.math.Max;
import cz.cuni.ga.function.math.Min;
import cz.cuni.ga.function.math.Mult;
import cz.cuni.ga.function.math.Plus;
import cz.cuni.ga.function.math.Sin;
import cz.cuni.ga.impl.TypeAwareCrossover;
import cz.cuni.ga.impl.TypeAwareMutation;
import cz.cuni.ga.impl.WeightedSelector;
import cz.cuni.ga.pogamut.OneOnOneExperiment;
import cz.cuni.ga.pogamut.OneOnOneExperimentDescriptor;
import cz.cuni.ga.pogamut.OneOnOneFitness;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class SimpleBotEvol {

    /** The run's size: generations, programs in each and the length of their games in ms. */
    static int generations = 200, individuals = 150, gameLength = 90000;

    public static void main(String[] args) throws ProgramNotConstructable, IOException, PogamutException, InterruptedException {
        ProgramDescription description = new ProgramDescription();
        description.setMaxDepth(6);
        // Only the classes registered here can appear in generated programs, and mutation draws
        // from the same generator and so from the same set.
        description.addFunctions(DoubleConst.class, Mult.class, Plus.class,
                Inverse.class, Sin.class, Spike.class,
                Max.class, Min.class,
                Nearest.Enemy.class, Nearest.Weapon.class, Nearest.Ammo.class, Nearest.HealthPack.class, Nearest.SnipingSpot.class, Nearest.RoamingSpot.class, WeaponType.class,
                Internal.Health.class, Internal.Ammo.class, Internal.Pain.class, Internal.Time.class, Internal.HasWeapon.class, Internal.AmmoForWeapon.class,
                Extern.SeeAnyEnemy.class, Extern.DistanceTo.class, StandsOn.class,
                AttackPlayer.class,
                Stay.class,
                WanderAroud.class,
                GoTo.class,
                RunAwayFromPlayer.class,
                TurnLeft.class,
                Pick.PickHealth.class,
                Pick.PickAmmo.class,
                Pick.PickWeapon.class,
                HighestActivation.class,
                SuitabilityWeighter.class);

        // The Random has the fixed seed 1, so the numbers it supplies repeat in the same order on
        // every run.
        ProgramGenerator programGenerator = new ProgramGenerator(description, new Random(1));

        Logger log = Logger.getAnonymousLogger();
        Handler handler = new FileHandler("evol.log");
        handler.setFormatter(new SimpleFormatter());

        log.addHandler(handler);
        log.addHandler(new ConsoleHandler());

        GeneticWorker worker = new GeneticWorker( programGenerator);
        // Every program in the population is generated with BehaviourResult as its root result
        // type.
        worker.setPopulation(programGenerator.generateRandomPop(BehaviourResult.class, individuals));

        TypeAwareCrossover crossover = new TypeAwareCrossover(0.2);
        worker.addOperator(crossover);
        worker.addOperator(new TypeAwareMutation(0.2, programGenerator));

        JPPFExperimentExecutor executor = new JPPFExperimentExecutor();

        // The anonymous fitness supplies two hooks: createDescriptor turns a program into a game
        // against a hunter lasting gameLength ms, and computeFitness scores the result found at
        // that program's index in the handle array.
        worker.setSelection(new WeightedSelector(new OneOnOneFitness(executor, log) {
            @Override
            protected ExperimentDescriptor createDescriptor(Function f) {
                return new OneOnOneExperimentDescriptor((BehFunction) f, new OneOnOneExperimentDescriptor.HunterCreator(), gameLength);
            }

            @Override
            protected double computeFitness(int individualIndex, ExperimentHandle[] handles) throws SuspiciousResult {
                try {

                    AgentStats r = ((OneOnOneExperiment.StatResult) handles[individualIndex].getResult()).stats;
                    // Fitness can be negative: 30 damage caused, 0 frags, 100 damage suffered and
                    // 1 death give 30 - (100 + 50) / 2 = -45.
                    double fit = r.getDamageCaused() + (r.getFrags() * 50) - (r.getDamageSuffered() + (r.getDeaths() * 50)) / 2.0;
                    log.info("Fit: " + fit + " Stats - " + handles[individualIndex].getResult().toString());
                    return fit;
                } catch (Exception ex) {
                    Logger.getLogger(SimpleBotEvol.class.getName()).log(Level.SEVERE, null, ex);
                    throw new SuspiciousResult(ex.toString());
                }
            }
        }, 16));



        long startTime = System.currentTimeMillis();
        List<Function> bestIndividuals = new ArrayList<Function>();
        
        for (int i = 0; i < generations; i++) {
            log.info("Generation " + i);
            worker.nextGeneration();
            // Exactly one program is appended per generation, so its list index equals the
            // generation number, which MultiPassExperiment relies on when it picks individuals by
            // index.
            bestIndividuals.add(worker.getFitness().getBest().function);
            log.info("BEST: " + worker.getFitness().getBest().fitness);
            // The whole list is rewritten after every generation, so a run that stops early still
            // leaves every generation finished so far on disk.
            File file = new File("bestIndivs.dat");
            file.delete();
            FileOutputStream fout = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeObject(bestIndividuals);
            oos.close();
            // Flushing each generation keeps evol.log on disk in step with the run.
            handler.flush();

        }
        // Elapsed wall time in milliseconds for all generations.
        log.info("TOTAL TIME: " + (System.currentTimeMillis() - startTime));
        handler.close();
        executor.close();
    }
}
