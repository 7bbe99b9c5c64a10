// Stands in for the browser's applet host, which JDK 17 no longer has: it reads the
// <applet> tag and its <param>s from a page, puts the applet in a Frame of the tag's
// size, calls init() and start(), and stop() and destroy() when the window closes.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletHost implements AppletStub
{
	private Map<String, String> m_params = new HashMap<String, String>();
	private URL m_base = null;

	// the attribute's value in a tag's text
	private static String attribute(String tag, String name)
	{
		Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	// start the applet of the page as a browser would; the applet's parent is its Frame
	public static Applet start(String page) throws Exception
	{
		File file = new File(page).getAbsoluteFile();
		String html = new String(Files.readAllBytes(file.toPath()));

		Matcher tag = Pattern.compile("<applet([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
		if( !tag.find() )
			throw new IllegalArgumentException("no <applet> tag in " + page);

		AppletHost host = new AppletHost();
		host.m_base = file.getParentFile().toURI().toURL();
		Matcher param = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
		while( param.find() )
			host.m_params.put(attribute(param.group(1), "name"), attribute(param.group(1), "value"));

		String code = attribute(tag.group(1), "code").replaceAll("\\.class$", "");
		final Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		applet.setStub(host);
		applet.setPreferredSize(new Dimension(Integer.parseInt(attribute(tag.group(1), "width")),
		                                      Integer.parseInt(attribute(tag.group(1), "height"))));

		final Frame frame = new Frame(code);
		frame.add(applet);
		frame.pack();
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		frame.setVisible(true);

		applet.init();
		applet.start();
		return applet;
	}

	public static void main(String[] args) throws Exception
	{
		start(args[0]);
	}

	public boolean isActive()
	{
		// Always true in this stub, even after stop(). A browser's host gives false once the
		// applet is stopped.
		return true;
	}

	public URL getDocumentBase()
	{
		return m_base;
	}

	public URL getCodeBase()
	{
		return m_base;
	}

	public String getParameter(String name)
	{
		return m_params.get(name);
	}

	public AppletContext getAppletContext()
	{
		// Null in this stub, unlike a browser's host, which gives a context.
		return null;
	}

	public void appletResize(int width, int height)
	{
	}
}
