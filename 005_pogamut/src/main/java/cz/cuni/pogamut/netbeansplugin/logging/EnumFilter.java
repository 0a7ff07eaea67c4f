package cz.cuni.pogamut.netbeansplugin.logging;

import cz.cuni.pogamut.util.EventRaisableSet;

import java.util.EnumSet;
import java.util.Set;

/**
 * Allows filtering based on accepted types of enum, by calling setAccepted(), isAccepted(), getEnumSet().
 */
public abstract class EnumFilter<OBJECTS, ENUM extends java.lang.Enum> implements LogRecordsSource.Filter<OBJECTS> {
    
    protected EventRaisableSet acceptedEnums = null;

    /**Initializes with all enum values to be accepted.
     * @param enumClass Class of accepted enums
     */
    public EnumFilter(Class enumClass) {
        // Every constant of enumClass starts out accepted, so a new filter lets everything
        // through.
        acceptedEnums = new EventRaisableSet(EnumSet.allOf(enumClass));
    }
    
    /**
     * Returns the accepted set itself, not a copy, so changes made through it change what the
     * filter accepts.
     */
    public Set<ENUM> getEnumSet() {
        return acceptedEnums;
    }
    
    /** Adds/removes a given type from accepted set.
     * @param type Type to adjust membership in accepted set.
     * @param accept Whether to put the given type in the accepted set.
     */
    public void setAccepted(ENUM type, boolean accept) {
        // Adding a type already present, or removing an absent one, leaves the set unchanged.
        if (accept) acceptedEnums.add(type);
        else acceptedEnums.remove(type);
    }
    
    /** Whether the given type is contained in the set of accepted types.
     * @param type type to check
     */
    public boolean isAccepted(ENUM type) {
        return acceptedEnums.contains(type);
    }
}
