/*
 * Runs Sim22 under AppletHost from its HTML page and checks it from outside: mouse events go
 * through the AWT event queue, and results are read from Sim22's private fields by reflection.
 * Each test starts its own applet and waits for the back buffer before sending input. After each
 * test the Frame is closed, so the host stops and destroys the applet.
 */
import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import com.maris.awt.Slider;

// Sim22 started from its page by the host, driven with AWT mouse events
public class Sim22Test
{
	/**
	 * Set by start(); close() assumes it is set, so every test must call start() first.
	 */
	private Applet m_applet = null;

	private void start(String page) throws Exception
	{
		m_applet = AppletHost.start(page);
		// Until the back buffer exists, the applet may not be ready for mouse input or drawing.
		waitFor(() -> get("backBuffer") != null);
	}

	@After
	public void close() throws Exception
	{
		Frame frame = (Frame) m_applet.getParent();
		// The host's window listener reacts to WINDOW_CLOSING by calling stop() and destroy() and
		// disposing the Frame.
		EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	}

	private Object get(String name)
	{
		try
		{
			// Looks the field up on Sim22 itself, so inherited fields are not found and raise an
			// AssertionError.
			Field f = Sim22.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(m_applet);
		}
		catch( ReflectiveOperationException e )
		{
			throw new AssertionError(e);
		}
	}

	private double value(String name)
	{
		// Unboxes, so the field must hold a Double; a null value fails with a
		// NullPointerException.
		return (Double) get(name);
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls at most 200 times, 50 ms apart, so a condition gets about ten seconds before the
		// assertion fails.
		for( int i = 0; i < 200 && !condition.getAsBoolean(); i++ )
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	private void mouse(int id, int x, int y) throws Exception
	{
		// invokeAndWait returns only after the applet has handled the event, so the next check
		// sees its effect.
		EventQueue.invokeAndWait(() -> m_applet.dispatchEvent(
			new MouseEvent(m_applet, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false)));
	}

	// hover, press, drag and release
	private void drag(int x, int y, int toX, int toY) throws Exception
	{
		mouse(MouseEvent.MOUSE_MOVED, x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_DRAGGED, toX, toY);
		mouse(MouseEvent.MOUSE_RELEASED, toX, toY);
	}

	private int cursor()
	{
		// The cursor is read from the Frame, which is the applet's parent under AppletHost.
		return ((Frame) m_applet.getParent()).getCursorType();
	}

	@Test
	public void startsFromThePageWithTheFirstScene() throws Exception
	{
		start("web/Sim22.html");
		assertEquals(35.0, value("m_redForce"), 1e-9);
		assertEquals(55.0, value("m_blueForce"), 1e-9);
		assertTrue(((Image) get("m_bgImage")).getWidth(null) > 0);
		assertTrue(((Image) get("m_sliderImage")).getWidth(null) > 0);
		// the page's background and its inverse for the text
		assertEquals(new Color(0xE0E0E0), m_applet.getBackground());
		assertEquals(new Color(0x1F1F1F), get("m_stringColor"));
	}

	@Test
	public void aBackgroundThatIsNotAColourIsIgnored() throws Exception
	{
		String page = new String(Files.readAllBytes(Paths.get("web/Sim22.html")))
			.replace("#E0E0E0", "grey").replace("\"media/\"", "\"../web/media/\"");
		Files.write(Paths.get("target/grey.html"), page.getBytes());
		start("target/grey.html");
		assertNull(get("m_stringColor"));
	}

	@Test
	public void draggingASliderChangesItsValueAndTheForces() throws Exception
	{
		start("web/Sim22.html");
		// red support knob at 20 on 10..160 for 0..50
		mouse(MouseEvent.MOUSE_MOVED, 70, 250);
		assertEquals(Frame.HAND_CURSOR, cursor());
		drag(70, 250, 100, 250);
		// The track runs 10..160 for 0..50, so x 100 gives (100 - 10) / 150 * 50 = 30.
		assertEquals(30.0, value("m_supRedPs"), 1e-9);
		assertEquals(42.0, value("m_redForce"), 1e-9);
		assertEquals(48.0, value("m_blueForce"), 1e-9);
		// the slider below took no part
		assertEquals(80.0, value("m_supBluePs"), 1e-9);

		// beyond the track's end it stops at its maximum
		drag(100, 250, 400, 250);
		// The track ends at x 160; the knob stops at the maximum of 50.
		assertEquals(50.0, value("m_supRedPs"), 1e-9);
		mouse(MouseEvent.MOUSE_MOVED, 300, 180);
		assertEquals(Frame.DEFAULT_CURSOR, cursor());
	}

	@Test
	public void draggingABoxMovesItWithinTheBeamAndItsSliderFollows() throws Exception
	{
		start("web/Sim22.html");
		// black box at 80: x 50 + 80 * 2.3, centred 7 pixels above the beam's top at 67
		mouse(MouseEvent.MOUSE_MOVED, 234, 60);
		assertEquals(Frame.HAND_CURSOR, cursor());
		// A drag far to the right clamps the box at 100, the maximum.
		drag(234, 60, 500, 60);
		assertEquals(100.0, value("m_boxBlackPs"), 1e-9);
		assertEquals(100.0, ((Slider) get("m_sdBoxBlackPs")).getAbsolutPosition(), 1e-9);
		assertEquals(28.333, value("m_redForce"), 1e-3);
		assertEquals(61.667, value("m_blueForce"), 1e-3);
	}

	@Test
	public void theBeamTipsOverASupportAndTurnsBack() throws Exception
	{
		start("web/Sim22.html");
		// orange box from 50 to 95 with its slider (178..328 for 0..100): beyond the blue support
		drag(253, 250, 321, 250);
		assertEquals(95.0, value("m_boxOrangePs"), 1e-9);
		assertEquals(0.0, value("m_redForce"), 1e-9);
		assertEquals(90.0, value("m_blueForce"), 1e-9);
		// The beam turns step by step: the angle is positive but still below 0.175 before it
		// reaches 0.175.
		waitFor(() -> value("m_currAngle") > 0);
		assertTrue(value("m_currAngle") < 0.175);
		waitFor(() -> value("m_currAngle") == 0.175);
		int[] ys = (int[]) get("m_beamPY");
		assertTrue(ys[1] > ys[0]);

		drag(321, 250, 253, 250);
		waitFor(() -> value("m_currAngle") == 0);
		// Once the beam is level again, the timer field is cleared.
		waitFor(() -> get("timer") == null);

		// orange box to 0 and the red support to 50: the load is left of it
		drag(253, 250, 100, 250);
		drag(70, 250, 160, 250);
		waitFor(() -> value("m_currAngle") == -0.175);
		assertEquals(0.0, value("m_blueForce"), 1e-9);
		ys = (int[]) get("m_beamPY");
		assertTrue(ys[0] > ys[1]);
	}

	@Test
	public void closingTheWindowStopsTheTimer() throws Exception
	{
		start("web/Sim22.html");
		drag(253, 250, 321, 250);
		waitFor(() -> value("m_currAngle") > 0);
		close();
		// a tick already under way may still land
		Thread.sleep(100);
		double angle = value("m_currAngle");
		Thread.sleep(300);
		assertEquals(angle, value("m_currAngle"), 0);
		assertFalse(m_applet.getParent().isDisplayable());
	}
}
