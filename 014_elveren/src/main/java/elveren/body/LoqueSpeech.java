/*
 * Turns game events into random chat lines the bot says to everyone. The constructor creates a
 * Listener that subscribes to four message types and sends each one to a handler. The handler
 * calls the matching speech method, which builds a list of lines and passes it to speech with a
 * base chance. speech scales that chance by main.optionSpeech and picks one line at random.
 * Repeated entries in a list make that line more likely to be chosen.
 */
package elveren.body;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.BotDamaged;
import cz.cuni.pogamut.MessageObjects.BotKilled;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.PlayerKilled;

import java.util.logging.Logger;

import elveren.Main;
import elveren.memory.LoqueMemory;
import elveren.util.LoqueListener;
import elveren.util.LoqueWeaponInfo;

/**
 * Manages Loque's speach
 */
public class LoqueSpeech {
	public void speechPoweredUp() {
		// Each entry has the same odds of being picked, so there is a one-in-five chance per line
		// once speech decides to talk.
		final String msgs[] = {
				"Show yourselves and fight!",
				"Here comes your death!",
				"Search and destroy!",
				"Get ready suckers!",
				"I feel lucky now!",
		};
		speech(msgs, 0.6);
	}

	private void speechScored(final String name) {
		// The weapon title is looked up before the roll so that it can go into the strings below.
		final String weapon = LoqueWeaponInfo.getInfo(memory.inventory.getCurrentWeapon()).title;
		final String msgs[] = {
				"Die, Bitch!",
				"Die, Bitch!",
				"Get a bigger gun!",
				"Die, die, die my darling!",
				"Did I blew your head apart?",
				"Try the respawn button, sucker..",
				"You play like a girl!",
				"You play like a girl!",
				"You play like a girl!",
				"You play like a girl!",
				"That was too easy",
				"And stay down!",
				"Anyone else want some?",
				"Anyone else want some?",
				"Burrrrn baby!",
				"Burrrrn baby!",
				"Burrrrn baby!",
				"Is that your best?",
				"Woooooohaaaaaaa!!",
				"Woooooohaaaaaaa!!",
				"Who's got it?! Who's got it?!",
				"Kiss my shiny metal ass!",
				"Kiss my shiny metal ass!",
				"Looooser..",
				"Seeya!",
				"Seeya!",
				"Seeya!",
				"That gotta hurt!",
				"That gotta hurt!",
				"You die too easily..",
				"Your programming is inferior.",
				"Haha! With a " + weapon + "!",
				"Haha! With a " + weapon + "!",
				"That was a " + weapon + " honey.. A " + weapon,
				"That was a " + weapon + " honey.. Just a " + weapon,
				"That was a " + weapon + " honey.. You know what's " + weapon + "?",
				"Gotcha, " + name + "!",
				"Gotcha, " + name + "!",
				"There ain't no space for both of us, " + name,
				"What a lovely day today, " + name + ", isn't it?",
				"Just kidding, " + name + ", just kidding",
				"Are we there yet? Yes. Really? No.",
		};
		// Duplicates weight the choice: with 42 entries, "You play like a girl!" appears 4 times
		// and has a 4/42 chance.
		speech(msgs, 0.8);
	}

	private void speechKilled(final String name) {
		final String msgs[] = {
				"With that? Are you kidding me?!",
				"Shit. Shit. Shit.",
				"That was close",
				"That was close",
				"That was close",
				"Nice one, " + name,
				"Nice one, " + name,
				"Nice one, " + name,
				"Critical failure! My system is going down.",
				"General protection fault! Respawning..",
				"Stop the game! I am too young to die!",
				"How the hell did you, " + name + ", got so many frags already?",
		};
		speech(msgs, 0.8);
	}

	private void speechSuicided() {
		final String msgs[] = {
				"Mon Dieu!",
				"I ain't ready for this shit..",
				"What was that?!",
				"What was that?!",
				"What was that?!",
				"That was unpleasant..",
				"That was unpleasant..",
				"That was unpleasant..",
				"That was unpleasant..",
				"Everything comes to an end..",
				"Holy Shit!",
				"Holy Shit!",
				"Holy Shit!",
				"Bring a sexton!",
				"Bring a sexton!",
				"Fatal error! Respawning..",
				"RuntimeException! Respawning..",
				"Segmentation fault. Terminating.",
				"SIGKILL",
				"SIGKILL",
				"SIGSEGV",
				"SIGSEGV",
		};
		speech(msgs, 1.0);
	}

	/**
	 * Time in epoch milliseconds before which enemy greetings are held back; zero lets the first
	 * sighting through.
	 */
	private long speechSeeEnemyNext = 0;

	private void speechSeeEnemy(final String name) {

		// A sighting inside the cooldown pushes it to 20 s from now. So after a sighting at t=0
		// sets 60000, sightings at 50000 and 65000 move it to 70000 and then 85000. Once the first
		// minute has passed, a greeting needs a gap of more than 20 s with no sightings.
		if (speechSeeEnemyNext > System.currentTimeMillis()) {
			speechSeeEnemyNext = System.currentTimeMillis() + 20000;
			return;
		}

		// The cooldown is set before the roll, so it starts even when nothing is said.
		speechSeeEnemyNext = System.currentTimeMillis() + 60000;

		final String msgs[] = {
				"Hi there, " + name,
				"Greetings, " + name,
				"Ahh, " + name + ", say hi to my gun!",
				"You're going down, " + name + "!",
				"Stop smiling, " + name + "!",
				"Time's up, " + name + "!",
				"Run, " + name + ", 'till you can!",
		};
		speech(msgs, 0.3);
	}

	private void speechDamaged(final String name) {
		final String msgs[] = {
				"What the f...!?",
				"That hurts!",
				"That hurts!",
				"Hey!",
				"Hey!",
				"Hey!",
				"Ouch!",
				"Ouch!",
				"Ouch!",
				"Medic!",
				"Medic!",
				"Medic!",
				"Hey! Stop nudging me!",
				"Ouch! You're gonna pay for this!",
		};

		// These lines don't use name, which may be null. At optionSpeech 1, only about one hit in
		// twenty gives a line.
		speech(msgs, 0.05);
	}

	private void speech(final String msgs[], final double chance) {
		// The effective chance is chance times optionSpeech. For example, 0.8 × 0.5 = 0.4; an
		// optionSpeech of 0 silences everything.
		if ((Math.random() < chance * main.optionSpeech)) {
			// Math.random() is below 1, so the index always falls within 0 to length-1.
			body.sendGlobalMessage(msgs[(int)(Math.random() * msgs.length)]);
		};
	}

	private final class Listener extends LoqueListener {
		private void msgPlayerKilled(final PlayerKilled msg) {
			// Only kills made by this bot count. An unknown victim is named with the literal text
			// "null".
			if (memory.self.hasID(msg.killerID)) {
				final Player info = memory.players.getPlayer(msg.playerID);
				final String name = (info == null) ? "null" : info.name;
				speechScored(name);
			}
		}

		private void msgBotKilled(final BotKilled msg) {
			// A death whose killer ID is the bot's own counts as suicide; any other killer is
			// named in the reply.
			if (memory.self.hasID(msg.killerID)) {
				speechSuicided();
			} else {
				final Player info = memory.players.getPlayer(msg.killerID);
				final String name = (info == null) ? "null" : info.name;
				speechKilled(name);
			}
		}

		private void msgPlayer(final Player msg) {
			if (memory.isEnemy(msg)) speechSeeEnemy(msg.name);
		}

		private void msgBotDamaged(final BotDamaged msg) {
			final Player info = memory.players.getPlayer(msg.idInstigator);
			final String name = (info == null) ? null : info.name;
			speechDamaged(name);
		}

		@Override
		protected void processMessage(final MessageObject msg) {
			// Only the four types registered in the constructor reach here; any other type is
			// ignored.
			switch (msg.type) {
			case PLAYER:
				msgPlayer((Player)msg);
				break;
			case PLAYER_KILLED:
				msgPlayerKilled((PlayerKilled)msg);
				break;
			case BOT_KILLED:
				msgBotKilled((BotKilled)msg);
				break;
			case BOT_DAMAGED:
				msgBotDamaged((BotDamaged)msg);
				break;
			}
		}

		private Listener() {
			// Each registration matches one switch case in processMessage.
			body.addTypedRcvMsgListener(this, MessageType.PLAYER_KILLED);
			body.addTypedRcvMsgListener(this, MessageType.BOT_KILLED);
			body.addTypedRcvMsgListener(this, MessageType.PLAYER);
			body.addTypedRcvMsgListener(this, MessageType.BOT_DAMAGED);
		}
	}

	private LoqueListener listener;
	protected Main main;
	protected LoqueMemory memory;
	protected AgentBody body;
	protected Logger log;

	/**
	 * @param main Main
	 * @param memory LoqueMemory
	 */
	public LoqueSpeech(final Main main, final LoqueMemory memory) {
		this.main = main;
		this.memory = memory;
		body = main.getBody();
		log = main.getLogger();
		// Created last because the Listener constructor registers on body, which must already be
		// assigned.
		listener = new Listener();
	}

}
