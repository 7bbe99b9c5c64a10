package com.maris.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**************************************************************************
 * A knob on a track from (x1, y1) to (x2, y2), drawn by its owner into its
 * own buffer. Its value runs from min to max in steps equal steps. The image
 * is a sprite sheet: the knob at rest and pressed, side by side. A change
 * made with the mouse is sent to the listener as an ACTION_EVENT whose arg
 * is the slider.
 ***************************************************************************/
public class Slider
{
	private Image     m_sprites = null;
	private Component m_listener = null;

	private int    m_x1, m_y1, m_x2, m_y2;
	private long   m_steps;
	private double m_min, m_max;
	private double m_value;

	// knob frame size
	private int m_knobW, m_knobH;

	private boolean m_isShown = false;
	private boolean m_isPressed = false;

	public Slider(Image sprites, int x1, int y1, int x2, int y2, long steps, double min, double max, Component listener)
	{
		m_sprites = sprites;
		m_x1 = x1;
		m_y1 = y1;
		m_x2 = x2;
		m_y2 = y2;
		m_steps = steps;
		m_min = min;
		m_max = max;
		m_value = min;
		m_listener = listener;

		// The sheet holds two frames side by side, so each is half its width; an odd width loses a
		// column.
		m_knobW = sprites.getWidth(null) / 2;
		m_knobH = sprites.getHeight(null);
	}

	public Slider(Image sprites, int x1, int y1, int x2, int y2, long steps, Component listener)
	{
		// The value runs from 0 to steps, so each step is worth exactly 1.
		this(sprites, x1, y1, x2, y2, steps, 0.0, steps, listener);
	}

	public void show()
	{
		m_isShown = true;
	}

	// a slider takes the mouse once it is shown
	public boolean isEnabled()
	{
		return m_isShown;
	}

	public void setAbsolutPosition(double value)
	{
		// Clamped to min..max but not snapped to a step, and no event is posted.
		m_value = Math.max(m_min, Math.min(m_max, value));
	}

	public double getAbsolutPosition()
	{
		return m_value;
	}

	public void draw(Graphics g)
	{
		if( m_isShown == false )
			return;

		// knob centred at its fraction of the track
		double t = (m_value - m_min) / (m_max - m_min);
		int x = (int) Math.round(m_x1 + (m_x2 - m_x1) * t) - m_knobW/2;
		int y = (int) Math.round(m_y1 + (m_y2 - m_y1) * t) - m_knobH/2;
		int sx = m_isPressed ? m_knobW : 0;
		g.drawImage(m_sprites, x, y, x + m_knobW, y + m_knobH, sx, 0, sx + m_knobW, m_knobH, m_listener);
	}

	// on the knob or the track
	public boolean inside(int x, int y)
	{
		return Math.min(m_x1, m_x2) - m_knobW/2 <= x && Math.max(m_x1, m_x2) + m_knobW/2 >= x &&
		       Math.min(m_y1, m_y2) - m_knobH/2 <= y && Math.max(m_y1, m_y2) + m_knobH/2 >= y;
	}

	// put the knob at the nearest step to the point, and tell the listener
	private void moveTo(int x, int y)
	{
		int dx = m_x2 - m_x1;
		int dy = m_y2 - m_y1;
		// Fraction of the track at the point's projection onto it: on a track at x 10..160, x 100
		// gives 90 / 150 = 0.6.
		double t = ((x - m_x1) * dx + (y - m_y1) * dy) / (double) (dx*dx + dy*dy);
		t = Math.max(0.0, Math.min(1.0, t));

		// Snap to the nearest step: 50 steps on 0..50 with t 0.6 gives 30.
		double value = m_min + Math.round(t * m_steps) * (m_max - m_min) / m_steps;
		// A drag that stays within one step posts nothing.
		if( value != m_value )
		{
			m_value = value;
			m_listener.postEvent(new Event(this, Event.ACTION_EVENT, this));
		}
	}

	public void mouseDown(int x, int y)
	{
		if( isEnabled() && inside(x, y) )
		{
			m_isPressed = true;
			moveTo(x, y);
			m_listener.repaint();
		}
	}

	public void mouseDrag(int x, int y)
	{
		// Once pressed, the knob follows the mouse even off the track.
		if( m_isPressed )
			moveTo(x, y);
	}

	// the mouse is up: release, and show the knob at rest
	public void mouseMove(int x, int y)
	{
		if( m_isPressed )
		{
			m_isPressed = false;
			m_listener.repaint();
		}
	}
}
