/*
 * Process-wide key-value store reached through getDefault(), which always returns the one eagerly
 * built instance. getBot and setBot read and write an Agent under the key "ActiveBot".
 */
package cz.cuni.pogamut.netbeansplugin.options;

import cz.cuni.pogamut.Client.Agent;

import java.util.HashMap;

public class PogamutProperties {

    private static PogamutProperties instance = new PogamutProperties();
    HashMap<String, Object> map = new HashMap<String, Object>();
    
    protected PogamutProperties() {
        
    }
    
    public static PogamutProperties getDefault() {
        return instance;
    }
    
    /**
     * Returns the value previously stored under key, or null if there was none.
     */
    public Object setPropery(String key, Object obj){
        return map.put(key, obj);
    }
    
    public Object getProperty(String key){
        return map.get(key);
    }

    /**
     * Throws ClassCastException if something other than an Agent was stored under "ActiveBot"
     * through setPropery.
     */
    public Agent getBot() {
        return (Agent) getProperty("ActiveBot");
    }

    public Object setBot(Agent bot) {
        return setPropery("ActiveBot", bot);
    }

}
