package com.anji.nn;

import com.anji.integration.TranscriberException;
import com.anji.neat.ConnectionAllele;
import com.anji.neat.NeuronAllele;
import org.jgap.Allele;
import org.jgap.Chromosome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the neuro-evolution library: a neural net. Inputs pass their stimulus on unchanged;
 * hidden and output neurons sum their weighted inputs through the logistic function. In each
 * cycle the neurons are computed in order from the inputs on; a connection from a neuron not yet
 * computed in that cycle (a recurrent one) carries its value from the cycle before.
 */
public class AnjiNet {
    private final List<Long> inputs = new ArrayList<Long>(), outputs = new ArrayList<Long>(), order = new ArrayList<Long>();
    private final Map<Long, List<ConnectionAllele>> incoming = new HashMap<Long, List<ConnectionAllele>>();
    private final Map<Long, Double> values = new HashMap<Long, Double>();

    public AnjiNet(Chromosome chromosome) throws TranscriberException {
        Map<Long, NeuronAllele> neurons = new LinkedHashMap<Long, NeuronAllele>();
        for (Allele a : chromosome.getAlleles()) {
            if (a instanceof NeuronAllele) {
                neurons.put(a.getInnovationId(), (NeuronAllele) a);
                incoming.put(a.getInnovationId(), new ArrayList<ConnectionAllele>());
                values.put(a.getInnovationId(), 0.0);
            }
        }
        for (Allele a : chromosome.getAlleles()) {
            if (!(a instanceof ConnectionAllele)) continue;
            ConnectionAllele c = (ConnectionAllele) a;
            if (!neurons.containsKey(c.getSrcNeuronId()) || !neurons.containsKey(c.getDestNeuronId())) {
                throw new TranscriberException("Connection " + c.getInnovationId() + " joins unknown neurons");
            }
            incoming.get(c.getDestNeuronId()).add(c);
        }
        for (NeuronAllele n : neurons.values()) {
            if (n.getType() == NeuronAllele.Type.INPUT) inputs.add(n.getInnovationId());
            if (n.getType() == NeuronAllele.Type.OUTPUT) outputs.add(n.getInnovationId());
        }
        if (inputs.isEmpty() || outputs.isEmpty()) throw new TranscriberException("A net needs inputs and outputs");
        List<Long> done = new ArrayList<Long>(inputs);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (NeuronAllele n : neurons.values()) {
                long id = n.getInnovationId();
                if (done.contains(id)) continue;
                boolean ready = true;
                for (ConnectionAllele c : incoming.get(id)) ready &= done.contains(c.getSrcNeuronId());
                if (ready) {
                    done.add(id);
                    order.add(id);
                    grew = true;
                }
            }
        }
        for (Long id : neurons.keySet()) if (!done.contains(id)) order.add(id);
    }

    public synchronized double[] activate(double[] stimuli, int cycles) {
        for (int i = 0; i < inputs.size(); i++) values.put(inputs.get(i), i < stimuli.length ? stimuli[i] : 0);
        for (int cycle = 0; cycle < cycles; cycle++) {
            for (Long id : order) {
                double sum = 0;
                for (ConnectionAllele c : incoming.get(id)) sum += c.getWeight() * values.get(c.getSrcNeuronId());
                // In this stub every hidden and output neuron uses the same fixed logistic curve.
                // In the library, each neuron's activation function is stored in its gene and set
                // from the configuration.
                values.put(id, 1 / (1 + Math.exp(-4.9 * sum)));
            }
        }
        double[] out = new double[outputs.size()];
        for (int i = 0; i < out.length; i++) out[i] = values.get(outputs.get(i));
        return out;
    }
}
