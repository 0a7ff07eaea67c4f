package cz.cuni.pogamut.cup2013.bot;

/**
 * The ranges the bot's weapons are preferred for; None when no range is preferred.
 */
enum WeaponRange {
	Close, Medium, Far, None
}
