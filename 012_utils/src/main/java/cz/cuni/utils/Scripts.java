package cz.cuni.utils;

import java.io.File;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * Finds the script engines that run script files.
 */
public class Scripts {

    /**
     * @return the engine for the file's extension, or null when none runs it
     */
    public static ScriptEngine getScriptEngine(File file) {
        String name = file.getName();
        if (name.lastIndexOf('.') < 0) return null;
        return new ScriptEngineManager().getEngineByExtension(name.substring(name.lastIndexOf('.') + 1));
    }
}
