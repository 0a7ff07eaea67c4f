package cz.cuni.pogamut.posh.palette.external;

import cz.cuni.pogamut.posh.palette.ActionsChildren;
import cz.cuni.pogamut.posh.palette.SensesChildren;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * Hands the methods of the bot's behaviour class (the Class in the lookup) to the palette's
 * children as the external actions and senses: each public instance method that the class
 * declares is an action when it returns nothing (void) and a sense when it returns a value. With
 * no behaviour class in the lookup there is nothing external.
 */
public class BehaviourInterfaceBuilder implements Runnable {

    protected final Lookup lookup;

    public BehaviourInterfaceBuilder(Lookup lookup) {
        this.lookup = lookup;
    }

    public void run() {
        Class<?> behaviour = lookup.lookup(Class.class);
        List<Method> actions = new ArrayList<Method>();
        List<Method> senses = new ArrayList<Method>();
        if (behaviour != null) {
            for (Method m : behaviour.getDeclaredMethods()) {
                if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers())) continue;
                if (m.getReturnType() == void.class) actions.add(m);
                else senses.add(m);
            }
        }
        lookup.lookup(ActionsChildren.class).setExternalActions(actions);
        lookup.lookup(SensesChildren.class).setExternalSenses(senses);
    }
}
