package cz.cuni.amis.pogamut.base.utils.logging;

import java.util.logging.Logger;

/** Stand-in for the bot library: a named logger below a parent (the root logger when null). */
public class LogCategory extends Logger {
    public LogCategory(String name, Logger parent) {
        super(name, null);
        setParent(parent != null ? parent : Logger.getLogger(""));
    }
}
