package cz.cuni.pogamut.cup2013.bot;

/**
 * Whether an item is worth more where the enemy sees it (Visible), where it does not (Hide), or
 * either way (None).
 */
enum VisibilityRate {
	None, Visible, Hide
}
