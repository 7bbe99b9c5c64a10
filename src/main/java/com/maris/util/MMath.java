package com.maris.util;

public class MMath
{
	/**
	 * isZero(1e-9) is false, since the bound is strict.
	 */
	private static final double epsilon = 1e-9;

	// zero within rounding errors
	public static boolean isZero(double v)
	{
		return Math.abs(v) < epsilon;
	}
}
