package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a ray traced from the agent each batch (result: it hit a wall at hitLocation). */
public class AutoTraceRay extends MessageObject {
    public String UnrealID;
    public Triple from;
    public Triple to;
    public Triple hitLocation;
    public boolean result;

    public AutoTraceRay() {
        super(MessageType.AUTO_TRACE_RAY);
    }

    public String getUnrealID() {
        return UnrealID;
    }
}
