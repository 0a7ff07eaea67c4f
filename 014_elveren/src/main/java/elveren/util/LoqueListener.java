package elveren.util;

import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.MessageObject;

/**
 * Base of the modules' message listeners: hands each received message to processMessage.
 */
public abstract class LoqueListener implements RcvMsgListener {

	public void receiveMessage(RcvMsgEvent e) {
		processMessage(e.getMessage());
	}

	protected abstract void processMessage(MessageObject msg);
}
