package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.exceptions.PogamutException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Stand-in for the client API: an agent whose logic is a script (a Python file runs on Jython; the
 * engine is the javax.script one for the file's extension). The script runs once when the agent is
 * made, with {@code bot} (this agent), {@code body}, {@code memory}, {@code map} and {@code log}
 * at hand; the agent then calls the functions {@code prePrepareAgent}, {@code postPrepareAgent},
 * {@code doLogic} and {@code shutdownAgent} where the script defines them.
 */
public class ScriptedAgent extends Agent {
    protected final ScriptEngine engine;

    public ScriptedAgent(File script) throws IOException, ScriptException {
        String name = script.getName();
        engine = new ScriptEngineManager().getEngineByExtension(name.substring(name.lastIndexOf('.') + 1));
        if (engine == null) throw new ScriptException("No script engine runs " + script);
        engine.put("bot", this);
        engine.put("body", body);
        engine.put("memory", memory);
        engine.put("map", getMap());
        engine.put("log", log);
        Reader in = new FileReader(script);
        try {
            engine.eval(in);
        } finally {
            in.close();
        }
    }

    /** Calls the script's function; a script error is a PogamutException. */
    protected Object call(String function, Object... args) throws PogamutException {
        try {
            return ((Invocable) engine).invokeFunction(function, args);
        } catch (ScriptException e) {
            throw new PogamutException("The script failed in " + function + ": " + e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            throw new PogamutException("The script has no function " + function, e);
        }
    }

    private void callIfDefined(String function) throws PogamutException {
        if (engine.get(function) != null) call(function);
    }

    @Override
    protected void prePrepareAgent() throws PogamutException {
        callIfDefined("prePrepareAgent");
    }

    @Override
    protected void postPrepareAgent() throws PogamutException {
        callIfDefined("postPrepareAgent");
    }

    @Override
    protected void doLogic() throws PogamutException {
        callIfDefined("doLogic");
    }

    @Override
    protected void shutdownAgent() throws PogamutException {
        callIfDefined("shutdownAgent");
    }
}
