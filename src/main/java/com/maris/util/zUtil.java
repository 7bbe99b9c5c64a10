package com.maris.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Locale;

public class zUtil
{
	// the image at base + name, fully loaded before it returns
	public static Image loadImage(Component comp, URL base, String name)
	{
		try
		{
			Image img = comp.getToolkit().getImage(new URL(base, name));
			MediaTracker tracker = new MediaTracker(comp);
			tracker.addImage(img, 0);
			// This blocks until the image is loaded or has failed. A failed load still returns the
			// image; only an exception gives null.
			tracker.waitForID(0);
			return img;
		}
		catch( Exception e )
		{
			return null;
		}
	}

	// "#RRGGBB" to a color, null for anything else
	public static Color parseHTMLColor(String s)
	{
		// A null string throws. For example, "#E0E0E0" gives an opaque 0xE0E0E0.
		if( !s.matches("#[0-9A-Fa-f]{6}") )
			return null;
		return new Color(Integer.parseInt(s.substring(1), 16));
	}

	// the value with that many decimals and a point as separator
	public static String formatDouble(double value, int decimals)
	{
		// + 0.0 turns -0.0 into 0.0
		return String.format(Locale.US, "%." + decimals + "f", value + 0.0);
	}

	public static boolean sysIsMacOS()
	{
		// A missing property gives "", so this never throws.
		return System.getProperty("os.name", "").startsWith("Mac");
	}

	public static boolean sysIsNetscape()
	{
		return System.getProperty("java.vendor", "").startsWith("Netscape");
	}
}
