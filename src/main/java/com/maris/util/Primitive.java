package com.maris.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

// drawing helpers on point arrays
public class Primitive
{
	// shift the first n points by (dx, dy)
	public static void OffsetPoints(int[] xs, int[] ys, int n, int dx, int dy)
	{
		for( int i = 0; i < n; i++ )
		{
			xs[i] += dx;
			ys[i] += dy;
		}
	}

	// turn the first n points about (xc, yc) by angle radians, screen coordinates (y down)
	public static void RotatePoints(int xc, int yc, double angle, int[] xs, int[] ys, int n)
	{
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);

		for( int i = 0; i < n; i++ )
		{
			int dx = xs[i] - xc;
			int dy = ys[i] - yc;
			// This is the usual rotation; with y down, a positive angle turns clockwise on screen.
			xs[i] = xc + (int) Math.round(dx*cos - dy*sin);
			ys[i] = yc + (int) Math.round(dx*sin + dy*cos);
		}
	}

	// arrow from -> to in the current color, with a head of head.width x head.height
	// when it is at least minLength pixels long
	public static void vectorDraw(Graphics g, Point from, Point to, Dimension head, int minLength)
	{
		g.drawLine(from.x, from.y, to.x, to.y);

		double len = from.distance(to);
		// The len == 0 test keeps a minLength of 0 or less from dividing by zero.
		if( len < minLength || len == 0 )
			return;

		double ux = (to.x - from.x) / len;
		double uy = (to.y - from.y) / len;
		// The base of the head lies head.width back from the tip along the line.
		double bx = to.x - ux*head.width;
		double by = to.y - uy*head.width;
		double hw = head.height / 2.0;

		// The two back corners lie head.height / 2 to each side, along the normal.
		int[] xs = { to.x, (int) Math.round(bx - uy*hw), (int) Math.round(bx + uy*hw) };
		int[] ys = { to.y, (int) Math.round(by + ux*hw), (int) Math.round(by - ux*hw) };
		g.fillPolygon(xs, ys, 3);
	}
}
