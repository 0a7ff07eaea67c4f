package com.anji.persistence;

import com.anji.integration.XmlPersistableChromosome;
import com.anji.neat.ConnectionAllele;
import com.anji.neat.NeuronAllele;
import com.anji.util.Configurable;
import com.anji.util.Properties;
import org.jgap.Allele;
import org.jgap.Chromosome;
import org.jgap.Configuration;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the neuro-evolution library: chromosomes as XML files, BASE/chromosome/chromosomeID.xml,
 * where BASE is the property persistence.base.dir.
 */
public class FilePersistence implements Persistence, Configurable {
    private File base = new File("db");

    public void init(Properties props) {
        String dir = props.getProperty("persistence.base.dir");
        if (dir != null) base = new File(dir.trim());
    }

    private File file(Object id) {
        return new File(new File(base, "chromosome"), "chromosome" + id + ".xml");
    }

    public void store(Chromosome chromosome) throws Exception {
        File f = file(chromosome.getId());
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new XmlPersistableChromosome(chromosome).toXml().getBytes(StandardCharsets.UTF_8));
    }

    public Chromosome loadChromosome(String id, Configuration config) {
        File f = file(id);
        if (!f.isFile()) return null;
        try {
            return chromosomeFromXml(config, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + f, e);
        }
    }

    /** Reads a chromosome from the XML that XmlPersistableChromosome writes. */
    public static Chromosome chromosomeFromXml(Configuration config, String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        List<Allele> alleles = new ArrayList<Allele>();
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            long id = Long.parseLong(e.getAttribute("id"));
            if (e.getTagName().equals("neuron")) {
                // The type is read by its enum name, as this stub's toXml writes it. The library's
                // own files, whose lower-case types such as in or out are not enum names, make
                // valueOf throw here.
                alleles.add(new NeuronAllele(id, NeuronAllele.Type.valueOf(e.getAttribute("type"))));
            } else if (e.getTagName().equals("connection")) {
                alleles.add(new ConnectionAllele(id, Long.parseLong(e.getAttribute("src-id")),
                        Long.parseLong(e.getAttribute("dest-id")), Double.parseDouble(e.getAttribute("weight"))));
            }
        }
        return new Chromosome(Long.valueOf(root.getAttribute("id")), alleles);
    }
}
