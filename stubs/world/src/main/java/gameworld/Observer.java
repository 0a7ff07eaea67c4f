package gameworld;

/** Stand-in game server: hears the match's events; called on the world's thread, so it must not block. */
public interface Observer {
    void event(WorldEvent e);
}
