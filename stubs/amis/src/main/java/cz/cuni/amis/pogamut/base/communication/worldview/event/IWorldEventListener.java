package cz.cuni.amis.pogamut.base.communication.worldview.event;

/** Stand-in for the bot library: hears world events of one class. */
public interface IWorldEventListener<T> {
    void notify(T event);
}
