package cz.cuni.utils;

/** Stand-in for the client API: hears each new value of a {@link Flag}, with the number given at registration. */
public interface FlagListener<T> {
    void flagChanged(T changedValue, int listenerParam);
}
