package com.maris.util;

import java.util.Timer;
import java.util.TimerTask;

// calls its listener back every period, on its own thread, from start() until stop()
public class zTimer
{
	private zITimerListener m_listener = null;
	private long            m_period = 0;
	private Timer           m_timer = null;

	public zTimer(zITimerListener listener, long period)
	{
		m_listener = listener;
		m_period = period;
	}

	public synchronized void start()
	{
		// A daemon thread, so it does not keep the JVM alive.
		m_timer = new Timer(true);
		// The first call comes one period after start.
		m_timer.schedule(new TimerTask()
		{
			public void run()
			{
				m_listener.timerAction(zTimer.this);
			}
		}, m_period, m_period);
	}

	public synchronized void stop()
	{
		if( m_timer != null )
		{
			// A call already running when cancel is called still finishes.
			m_timer.cancel();
			m_timer = null;
		}
	}
}
