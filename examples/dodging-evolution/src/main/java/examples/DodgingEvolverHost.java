package examples;

import com.anji.neat.ConnectionAllele;
import com.anji.neat.NeuronAllele;
import com.anji.persistence.Persistence;
import com.anji.util.Properties;
import org.jgap.Allele;
import org.jgap.BulkFitnessFunction;
import org.jgap.Chromosome;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The evolver's part (the host program of the neuro-evolution library, which cannot be had here)
 * for the dodging fitness, and no more: it reads the properties (a resource or file, argument 1,
 * dodging.properties by default), makes popul.size chromosomes of stimulus.size inputs joined to
 * response.size outputs with random weights (seed: argument 2), stores them, loads the fitness
 * function by name, lets it evaluate them and prints each fitness.
 */
public class DodgingEvolverHost {

    public static void main(String[] args) throws Exception {
        String resource = args.length > 0 ? args[0] : "dodging.properties";
        // The evolver configures its logging from the same file; the fitness finds it there.
        System.setProperty("log4j.configuration", resource);
        Properties props = new Properties();
        props.loadFromResource(resource);
        Random random = new Random(args.length > 1 ? Long.parseLong(args[1]) : 1);
        int inputs = props.getIntProperty("stimulus.size"), outputs = props.getIntProperty("response.size");

        Persistence db = (Persistence) props.singletonObjectProperty("persistence");
        List<Chromosome> chromosomes = new ArrayList<Chromosome>();
        for (long id = 1; id <= props.getIntProperty("popul.size"); id++) {
            List<Allele> alleles = new ArrayList<Allele>();
            for (int i = 0; i < inputs + outputs; i++) {
                alleles.add(new NeuronAllele(i, i < inputs ? NeuronAllele.Type.INPUT : NeuronAllele.Type.OUTPUT));
            }
            long innovation = inputs + outputs;
            for (int i = 0; i < inputs; i++) {
                for (int o = inputs; o < inputs + outputs; o++) {
                    alleles.add(new ConnectionAllele(innovation++, i, o, random.nextGaussian() * 2));
                }
            }
            Chromosome c = new Chromosome(id, alleles);
            db.store(c);
            chromosomes.add(c);
        }

        BulkFitnessFunction fitness = (BulkFitnessFunction) props.singletonObjectProperty("fitness_function");
        fitness.evaluate(chromosomes);
        for (Chromosome c : chromosomes) {
            System.out.println("chromosome " + c.getId() + " fitness " + c.getFitnessValue()
                    + " of " + fitness.getMaxFitnessValue());
        }
    }
}
