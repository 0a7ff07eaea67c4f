package cz.cuni.amis.pogamut.unreal.communication.messages;

/** Stand-in for the bot library: the id of a game object, equal by its text. */
public final class UnrealId implements java.io.Serializable {
    private final String id;

    private UnrealId(String id) {
        this.id = id;
    }

    public static UnrealId get(String id) {
        return id == null ? null : new UnrealId(id);
    }

    public String getStringId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnrealId && ((UnrealId) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
