package com.travel.maintab.event;

/** Posted on the EventBus to pause (true) the running offline package download. */
public class FilePauseEvent {
	private final boolean pause;

	public FilePauseEvent(boolean pause) {
		this.pause = pause;
	}

	public boolean isPause() {
		return pause;
	}
}
