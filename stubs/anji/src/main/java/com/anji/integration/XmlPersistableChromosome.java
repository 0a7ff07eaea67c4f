package com.anji.integration;

import com.anji.neat.ConnectionAllele;
import com.anji.neat.NeuronAllele;
import org.jgap.Allele;
import org.jgap.Chromosome;

/** Stand-in for the neuro-evolution library: a chromosome written as XML (neurons and connections). */
public class XmlPersistableChromosome {
    private final Chromosome chromosome;

    public XmlPersistableChromosome(Chromosome chromosome) {
        this.chromosome = chromosome;
    }

    public String toXml() {
        StringBuilder b = new StringBuilder("<chromosome id=\"" + chromosome.getId() + "\">\n");
        for (Allele a : chromosome.getAlleles()) {
            if (a instanceof NeuronAllele) {
                // Each neuron is written with only its id and the enum name of its type (INPUT,
                // HIDDEN or OUTPUT). The library also writes each neuron's activation function and
                // gives the type in lower case, such as in or out.
                b.append("  <neuron id=\"").append(a.getInnovationId()).append("\" type=\"")
                        .append(((NeuronAllele) a).getType()).append("\"/>\n");
            } else if (a instanceof ConnectionAllele) {
                ConnectionAllele c = (ConnectionAllele) a;
                b.append("  <connection id=\"").append(c.getInnovationId()).append("\" src-id=\"").append(c.getSrcNeuronId())
                        .append("\" dest-id=\"").append(c.getDestNeuronId()).append("\" weight=\"").append(c.getWeight())
                        .append("\"/>\n");
            }
        }
        return b.append("</chromosome>\n").toString();
    }
}
