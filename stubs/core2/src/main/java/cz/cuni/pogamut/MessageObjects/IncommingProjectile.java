package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a projectile flies at the agent (time: seconds to impact). */
public class IncommingProjectile extends MessageObject {
    public int ID;
    public Triple origin;
    public Triple direction;
    public Triple velocity;
    public Triple location;
    public double time;
    public double damageRadius;

    public IncommingProjectile() {
        super(MessageType.INCOMMING_PROJECTILE);
    }
}
