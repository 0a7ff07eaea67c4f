package cz.cuni.utils;

import cz.cuni.pogamut.Client.Agent;

import java.util.prefs.Preferences;

/**
 * Settings label. Agent settings that are kept through the agent restarts.
 */
public class Settings
{

    public enum Setting {

        /**
         * Minimal frequency of agent updates
         */
        SERVER_UPDATE_FREQUENCY ("ServerUpdateFrequency", 0.5f),
        /**
         * Preferred parser type
         */
        PREFERRED_PARSER_TYPE ("PreferredParserType", "REMOTE"),
        /**
         * Platform directory
         */
        PLATFORM_DIR ("PlatformDir", ""),
        /**
         * Logs window behavior
         */
        LOG_WIN_BEHAVIOR ("LogWinBehavior", "NEW"),
        /**
         * Show welcome screen on start
         */
        SHOW_WELCOME ("ShowWelcomeScreen", true),
        /**
         * Enables platform debug features
         */
        PLATFORM_DEBUG ("PlatfromDebugFeatures", false),
        /**
         * Force simple view (not editor) on launch
         */
        FORCE_SIMPLE_ON_STARTUP ("ForceSimpleViewOnStartup", true);


        /**
         * Key under the user preferences node; changing it leaves earlier stored values unread, so
         * get returns the default.
         */
        public String key = null;
        public Object def = null;

        Setting(String key, Object def) {
            this.key = key;
            this.def = def;
        }
    }

    /**
     * All preferences, use this to store your parameters.
     * It has get, put and all methods of java.util.prefs.Preferences
     */
    protected static final Preferences pref = Preferences.userNodeForPackage(Agent.class);

    /**
     * Get all preferences.
     * @return the preferences node
     */
    public static Preferences getPrefecences() {
        // Same node that get and set use, shared per user.
        return pref;
    }

    /**
     * Get the setting
     * @param setting setting to read
     * @return stored value, or the setting's default, or null for an unsupported type
     */
    public static Object get(Setting setting) {
        // The default's runtime type picks the accessor, e.g. 0.5f makes SERVER_UPDATE_FREQUENCY
        // read through getFloat; a null default returns null.
        Object def = setting.def;

        // pick the accessor by the type of the default value
        if (String.class.isInstance(def))
            return pref.get(setting.key, (String)def);

        else if (Integer.class.isInstance(def))
            return pref.getInt(setting.key, (Integer)def);
        
        else if (Float.class.isInstance(def))
            return pref.getFloat(setting.key, (Float)def);

        else if (Boolean.class.isInstance(def))
            return pref.getBoolean(setting.key, (Boolean)def);

        else
            return null;
    }

    /**
     * Dispatches on the value's own type, not on the default's; get reads with the default's
     * accessor, so pass a value of the same type as the setting's default.
     */
    public static void set(Setting setting, Object val) {

        if (String.class.isInstance(val))
            pref.put(setting.key, (String)val);

        else if (Integer.class.isInstance(val))
            pref.putInt(setting.key, (Integer)val);

        else if (Float.class.isInstance(val))
            pref.putFloat(setting.key, (Float)val);

        else if (Boolean.class.isInstance(val))
            pref.putBoolean(setting.key,  (Boolean)val);

        else {
            // A null value or an unsupported type is not stored.
            System.err.println("Trying to write wrong setting.");
        }
    }
    
}
