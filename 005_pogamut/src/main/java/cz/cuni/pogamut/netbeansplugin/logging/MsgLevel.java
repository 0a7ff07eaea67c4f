package cz.cuni.pogamut.netbeansplugin.logging;

import java.util.logging.Level;

/**A special logging level for the log records representing Messages.
 *
 */
class MsgLevel extends Level {

    /**
     * Shared by every message and command record that InProxy and OutProxy create.
     */
    public static MsgLevel lvl = new MsgLevel();
    /** Log level number assigned to this level.*/
    public static final int GBMESAGE = 9853;

    public MsgLevel() {
        // Standard java.util.logging levels go up to SEVERE at 1000, so this level is above all of
        // them.
        super("GBMESSAGE", GBMESAGE);
    }
}
