package cz.cuni.pogamut.cup2013.bot;

/**
 * Which distance makes an item worth more: near the bot, near the enemy or far from the enemy.
 */
enum DistanceRate {
	NearMe, NearEnemy, FarEnemy
}
