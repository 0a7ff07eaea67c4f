package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent heard a shot. */
public class HearNoise extends MessageObject {
    public int sourceID;
    public Triple rotation;

    public HearNoise() {
        super(MessageType.HEAR_NOISE);
    }
}
