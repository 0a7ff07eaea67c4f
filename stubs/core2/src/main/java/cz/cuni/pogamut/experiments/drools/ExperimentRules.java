package cz.cuni.pogamut.experiments.drools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.kie.api.KieBase;
import org.kie.api.io.ResourceType;
import org.kie.api.runtime.KieSession;
import org.kie.internal.utils.KieHelper;

/**
 * Stand-in for the client API: the rules (Drools .drl text) that run an experiment, compiled by
 * Drools when they are read; the class loader, where given, is the one the rules' classes come
 * from.
 */
public class ExperimentRules {
    private final KieBase base;

    public ExperimentRules(InputStream drl) throws IOException {
        this(drl, ExperimentRules.class.getClassLoader());
    }

    public ExperimentRules(InputStream drl, ClassLoader classLoader) throws IOException {
        StringWriter text = new StringWriter();
        Reader in = new InputStreamReader(drl, StandardCharsets.UTF_8);
        try {
            char[] buffer = new char[4096];
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
        } finally {
            in.close();
        }
        KieHelper helper = new KieHelper();
        helper.setClassLoader(classLoader);
        base = helper.addContent(text.toString(), ResourceType.DRL).build();
    }

    KieSession newSession() {
        return base.newKieSession();
    }
}
