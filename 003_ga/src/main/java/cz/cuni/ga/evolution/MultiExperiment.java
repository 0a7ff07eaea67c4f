/*
 * Samples random behaviour programs and scores them in one-on-one games against a hunter opponent,
 * with no evolution step. main defines the function set, and in each round it generates N new
 * programs, runs them as JPPF experiments and waits for all of them. It then computes each
 * program's fitness from its game stats and stores it beside the program. After every round the
 * whole cumulative list of program and fitness pairs is saved to results.dat.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.ProgramDescription;
import cz.cuni.ga.ProgramGenerator;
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
import cz.cuni.ga.exception.ProgramNotConstructable;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.math.DoubleConst;
import cz.cuni.ga.function.math.Inverse;
import cz.cuni.ga.function.math.Max;
import cz.cuni.ga.function.math.Min;
import cz.cuni.ga.function.math.Mult;
import cz.cuni.ga.function.math.Plus;
import cz.cuni.ga.function.math.Sin;
import cz.cuni.ga.pogamut.OneOnOneExperiment;
import cz.cuni.ga.pogamut.OneOnOneExperimentDescriptor;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.exceptions.UCCStartException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Class performing many experiments per round on randomly generated individuals
 * and saving their fitness values.
 */
public class MultiExperiment implements Serializable{

    /** The run's size: N individuals per round, the rounds and the length of the games in ms. */
    static int N = 2, rounds = 30, gameLength = 90000;
        
    /**
     * Pairs a program with its fitness; the fitness stays null until its game's result is read.
     */
    public static class Tuple<A,B> implements Serializable{
        A first;
        B second;

        public Tuple(A first, B second) {
            this.first = first;
            this.second = second;
        }
     
    }
    
    
    /**
     * Without the append flag, FileHandler truncates the log file on each run.
     */
    public static Logger setupLog(String fileName) throws IOException{
        Logger log=Logger.getAnonymousLogger();
        Handler handler=new FileHandler(fileName);
        handler.setFormatter(new SimpleFormatter());
        log.addHandler(handler);
        log.addHandler(new ConsoleHandler());
        return log;
    }
    
    
    public static void main(String arg[]) throws IOException, ProgramNotConstructable, UCCStartException,Exception{
        
        Logger log=setupLog("evol.log");
        
        ProgramDescription description=new ProgramDescription();
        description.setMaxDepth(6);
        // The math operators, senses, behaviours and arbiters listed here are the building blocks
        // random programs are made from.
        description.addFunctions(new Class[]{
            DoubleConst.class,
            
            
            Mult.class,
            Plus.class,
            Inverse.class,
            Sin.class,
            Spike.class,
            Max.class,Min.class,
            
            Nearest.Enemy.class,
            Nearest.Weapon.class,
            Nearest.Ammo.class,
            Nearest.HealthPack.class,
            WeaponType.class,
            Internal.Health.class,
            Internal.Ammo.class,
            Internal.Pain.class,
            Internal.Time.class,
            Internal.HasWeapon.class,
            Internal.AmmoForWeapon.class,
            
            Extern.SeeAnyEnemy.class,
            Extern.DistanceTo.class,

            
            
            //behaviours
            AttackPlayer.class,
            Stay.class,
            WanderAroud.class,
            GoTo.class,
            RunAwayFromPlayer.class,
            TurnLeft.class,

            
            //low level behaviours
            Pick.PickHealth.class,
            Pick.PickAmmo.class,
            Pick.PickWeapon.class,
            
            
                        
            HighestActivation.class, 
            SuitabilityWeighter.class
        });
        // Seed 1 produces the same sequence of programs on every run with this description.
        ProgramGenerator programGenerator=new ProgramGenerator(description, new Random(1));        
        
        
        JPPFExperimentExecutor executor = new JPPFExperimentExecutor();
       
        // Round r occupies list positions r*N to r*N+N-1.
        List<Tuple<Function,Double> > functionFitness=new ArrayList<Tuple<Function,Double> >();
        
        for(int round=0;round<rounds;round++){
            
            List<ExperimentDescriptor > eds=new ArrayList<ExperimentDescriptor>();
            
            // With N = 2, round 3 uses i = 6 and 7; add(i, ...) works because the list size equals
            // i at each step, so the entry goes at the end.
            for(int i=round*N;i<N+round*N;i++){
                functionFitness.add(i,new Tuple<Function,Double>(
                        programGenerator.generateRandom(BehaviourResult.class),null));
                        // Each program plays one gameLength (90000 ms) game against a hunter
                        // opponent.
                        eds.add(new OneOnOneExperimentDescriptor(
                        (BehFunction)functionFitness.get(i).first, new OneOnOneExperimentDescriptor.HunterCreator(), gameLength));
            }
            ExperimentHandle[] handles = executor.execute(eds);
            // Blocks until every game of the round has finished, before any result is read.
            JPPFExperimentExecutor.waitForAll(handles);

            // handles[i - round*N] matches the program stored at position i, because both follow
            // the same creation order within the round.
            for(int i=round*N;i<handles.length+round*N;i++){ExperimentHandle handle=handles[i-round*N];
                AgentStats stats = ((OneOnOneExperiment.StatResult) handle.getResult()).stats;
                // For 120 damage caused, 2 frags, 200 damage suffered and 1 death: 120 + 100 -
                // (200 + 50) / 10 = 195.
                double fit = stats.getDamageCaused() + 50 * stats.getFrags() - (stats.getDamageSuffered() + 50 * stats.getDeaths())/10.0;

                functionFitness.get(i).second=fit;
                log.info(Double.toString(fit));
            }
            // Overwrites the file with every result gathered so far, including earlier rounds.
            EvolResultBrowser.save("results.dat", functionFitness);
            
            log.info("ROUND "+round+ " ENDED");
        }
        
        executor.close();
    }
    
}
