package cz.cuni.amis.utils.flag;

/** Stand-in for the bot library: hears every new value of a {@link Flag}. */
public interface FlagListener<T> {
    void flagChanged(T changedValue);
}
