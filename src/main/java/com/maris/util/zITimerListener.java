package com.maris.util;

// called back by a zTimer at each period
public interface zITimerListener
{
	/**
	 * This runs on the timer's own thread, not on the AWT event thread.
	 */
	public void timerAction(zTimer timer);
}
