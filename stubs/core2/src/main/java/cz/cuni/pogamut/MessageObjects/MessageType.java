package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the types of the server's messages, with their group and shortcut. */
public enum MessageType {
    BEGIN(MessageGroup.SYNC, "BEG"), END(MessageGroup.SYNC, "END"), SELF(MessageGroup.SYNC, "SLF"),
    PLAYER(MessageGroup.SYNC, "PLR"), NAV_POINT(MessageGroup.SYNC, "NAV"), ITEM(MessageGroup.SYNC, "INV"),
    WEAPON(MessageGroup.SYNC, "WEA"), AMMO(MessageGroup.SYNC, "AMM"), HEALTH(MessageGroup.SYNC, "HEA"),
    ARMOR(MessageGroup.SYNC, "ARM"), SPECIAL(MessageGroup.SYNC, "SPE"), FLAG_INFO(MessageGroup.SYNC, "FLG"),
    AUTO_TRACE_RAY(MessageGroup.SYNC, "ATR"), DELETE_FROM_BATCH(MessageGroup.SYNC, "DEL"),
    BOT_KILLED(MessageGroup.EVENT, "DIE"), PLAYER_KILLED(MessageGroup.EVENT, "KIL"),
    BOT_DAMAGED(MessageGroup.EVENT, "DAM"), PLAYER_DAMAGED(MessageGroup.EVENT, "HIT"), SPAWN(MessageGroup.EVENT, "SPW"),
    INCOMMING_PROJECTILE(MessageGroup.EVENT, "PRJ"), WALL_COLLISION(MessageGroup.EVENT, "WAL"),
    HEAR_NOISE(MessageGroup.EVENT, "HRN"), GLOBAL_CHAT(MessageGroup.EVENT, "VMS"),
    ADD_WEAPON(MessageGroup.INVENTORY, "AIN"), ADD_AMMO(MessageGroup.INVENTORY, "AAM"),
    ADD_ITEM(MessageGroup.INVENTORY, "IPK"), CHANGED_WEAPON(MessageGroup.INVENTORY, "CWP"),
    PATH(MessageGroup.ANSWER, "PTH"), REACHABLE(MessageGroup.ANSWER, "RCH");

    private final MessageGroup group;
    private final String shortcut;

    MessageType(MessageGroup group, String shortcut) {
        this.group = group;
        this.shortcut = shortcut;
    }

    public MessageGroup getGroup() {
        return group;
    }

    public String getShortcut() {
        return shortcut;
    }
}
