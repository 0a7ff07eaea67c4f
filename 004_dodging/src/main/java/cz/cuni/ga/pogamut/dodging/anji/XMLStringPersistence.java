package cz.cuni.ga.pogamut.dodging.anji;

import com.anji.integration.XmlPersistableChromosome;
import com.anji.persistence.FilePersistence;
import com.anji.util.DummyConfiguration;

import org.jgap.Chromosome;

/**
 * Converts chromosomes to and from XML strings.
 */
public class XMLStringPersistence
{   
    /**
     * Transcodes chromosome and returns it as a string.
     */
    public static String save(Chromosome chromosome)
    {
        XmlPersistableChromosome xmlCh = new XmlPersistableChromosome(
            chromosome);
        // This is the string that descriptors carry, and load turns it back into a chromosome.
        return xmlCh.toXml();
    }

    /**
     * Loads chromosome from string.
     */
    public static Chromosome load(String xml) throws Exception
    {
        // Descriptors call this under their shared lock while transcribing.
        return FilePersistence.chromosomeFromXml(
            new DummyConfiguration(), xml);
    }


}
