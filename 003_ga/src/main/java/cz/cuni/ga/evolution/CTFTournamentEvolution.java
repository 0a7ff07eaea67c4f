/*
 * Sets up a small capture-the-flag evolution in which individuals are scored by tournaments run on
 * a JPPF executor. setupGeneticWorker installs crossover, mutation and a rank selector built on a
 * TournamentFitness. That fitness turns each match's stats into a number through computeFitness,
 * and its observers sum each individual's stats and add the total to the evolution's
 * actualPopStats list when they end. createNewPop puts one competitive bot first and then adds
 * random arbiter trees, and main can set resume before starting the run.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.GeneticWorker;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.behaviours.arbiters.HighestActivation;
import cz.cuni.ga.behaviours.arbiters.SequentialArbiter;
import cz.cuni.ga.behaviours.pogamut.medium.WanderAroud;
import cz.cuni.ga.exception.ProgramNotConstructable;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.math.DoubleConst;
import cz.cuni.ga.impl.RankSelector;
import cz.cuni.ga.impl.TypeAwareCrossover;
import cz.cuni.ga.impl.TypeAwareMutation;
import cz.cuni.ga.pogamut.TournamentFitness;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class performing the evolution.
 */
public class CTFTournamentEvolution extends CTFEvolution {
        
    /**
     * Observer created for individual i; it keeps a back-reference to the evolution so it can
     * publish its totals, and that reference is transient, so Java serialization skips it.
     */
    public static class CTFFitnessComputingObserver extends TournamentFitness.FitnessComputingObserver{
        transient CTFTournamentEvolution evol=null;
        AgentStats stats=null;
        public CTFFitnessComputingObserver(int i, CTFTournamentEvolution evol) {
            super(i);
            this.evol=evol;
            stats=new AgentStats();
        }
        
        /**
         * Each match's stats are summed into one total instead of replacing earlier ones; a failed
         * match (null stats) adds nothing.
         */
        @Override
        public void addAgentStats(AgentStats s){
            // Stats from each match are summed into one total rather than replacing earlier ones;
            // a failed match (null stats) adds nothing.
            if (s != null) stats.plus(s);
        }
        /**
         * Adds the accumulated stats object itself rather than a copy, so the list entry and this
         * observer share one AgentStats.
         */
        @Override
        public void end(){
            evol.actualPopStats.add(stats);
        }
    }
    
    /**
     * Overrides the inherited defaults for a tiny run: 2 individuals, a single generation and
     * 10000 ms experiments.
     */
    public CTFTournamentEvolution() {    
        indivsInPop=2;
        generations=1;
        experimentLength=10000;
    }

    @Override
    public ExperimentExecutor createExperimentExecutor() {
        return new JPPFExperimentExecutor();
    }

    @Override
    public void setupGeneticWorker(final GeneticWorker worker) {
        worker.addOperator(new TypeAwareCrossover(0.7));
        worker.addOperator(new TypeAwareMutation(0.3, generator));
        // The selector's fitness uses this object's executor, log and experimentLength, so they
        // must already be set when this runs; the anonymous subclass routes both the stat
        // conversion and observer creation back to this evolution instance.
        worker.setSelection(new RankSelector(new TournamentFitness(executor,log,experimentLength) {

            @Override
            protected double statToFitness(AgentStats stat) {
                // A failed match (null stats) adds nothing.
                return stat == null ? 0 : CTFTournamentEvolution.this.computeFitness(stat);
            }

            @Override
            protected FitnessComputingObserver createFitnessComputingObserver(int i) {
                return new CTFFitnessComputingObserver(i,CTFTournamentEvolution.this);
            }

        }, 2));
    }

    

    /**
     * Picks a sequential or a highest-activation arbiter with equal chance from the shared seeded
     * random, so tree shapes repeat for the same seed.
     */
    protected BehFunction randomArb(BehFunction first, BehFunction second) {
        if (random.nextDouble() < 0.5) return new SequentialArbiter(first, second);
        else return new HighestActivation(first, second);        
    }
    
    
    /**
     * creates new population of behaviours for the evolution. 
     * @return the population.
     */
    @Override
    public List<Function> createNewPop() {
        try{
            List<Function> l=new ArrayList<Function>();
            // For indivsInPop=2 this generates 6 behaviours; the loop reads indexes i, i+1 and
            // i+2, so it uses indexes 0 to 3, and neighbouring individuals share the same
            // behaviour objects.
            List<BehFunction> functions = generator.generateRandomPop(BehaviourResult.class, indivsInPop*3);
            // The competitive bot comes first, so the returned list holds indivsInPop+1 entries.
            l.add(competitiveBot());
            for (int i=0; i<indivsInPop; i++){
                // Each individual is three arbiters deep: two random behaviours combined, then a
                // third random behaviour combined with wandering at a fixed 0.3, and the two pairs
                // joined by another random arbiter.
                l.add(randomArb(randomArb(functions.get(i),functions.get(i+1)),
                        randomArb(functions.get(i+2), new WanderAroud(new DoubleConst(0.3)))));
            }
            return l;
        }catch(ProgramNotConstructable ex){
            Logger.getLogger(CTFTournamentEvolution.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    
    /**
     * Only "-resume" as the first argument sets resume; the argument count is printed to standard
     * output before the run starts.
     */
    public static void main(String[] args) throws IOException{
        CTFEvolution ev=new CTFTournamentEvolution();
        if(args.length>=1 && args[0].equals("-resume")){
            ev.resume=true;
        }
        System.out.print(args.length);
        ev.start();
    }
}
