package cz.cuni.pogamut.MessageObjects;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Stand-in for the client API: a message from the server; its data are public fields. */
public abstract class MessageObject implements Serializable, Cloneable {
    public MessageType type;

    protected MessageObject(MessageType type) {
        this.type = type;
    }

    public MessageType getType() {
        return type;
    }

    @Override
    public MessageObject clone() {
        try {
            return (MessageObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The shortcut and the fields, e.g. "SLF {ID 3} {health 100} ...". */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(type.getShortcut());
        for (Class<?> c = getClass(); c != MessageObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !Modifier.isPublic(f.getModifiers())) continue;
                try {
                    b.append(" {").append(f.getName()).append(' ').append(f.get(this)).append('}');
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return b.toString();
    }
}
