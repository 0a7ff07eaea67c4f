package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the bot library: adrenaline combos, possible when the adrenaline is full. */
public class AdrenalineCombo {
    private final UT2004Bot<?, ?, ?> bot;

    public AdrenalineCombo(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    public boolean canPerformCombo() { return bot.getPawn().adrenaline() >= 100; }
    public boolean performDefensive() { return bot.getPawn().performCombo("Defensive"); }
    public boolean performBerserk() { return bot.getPawn().performCombo("Berserk"); }
}
