/*
 * Simulates a rigid beam resting on a red and a blue triangular support, loaded by its own weight
 * and by an orange and a black box, with seven sliders and direct dragging to change weights and
 * positions. init reads parameters and starts run on a separate thread, which loads two images,
 * builds the sliders, computes the state and only then creates the back buffer; the mouse handlers
 * and the scene branch of paint wait for that buffer. CalcState turns the slider values into
 * support forces and, when one force would be negative, starts a zTimer whose timerAction tilts
 * the beam step by step. Calculation turns the state into polygons and arrow points that paint
 * draws off screen.
 */
import com.maris.awt.Slider;
import com.maris.awt.zImageButton;
import com.maris.util.MMath;
import com.maris.util.Primitive;
import com.maris.util.zITimerListener;
import com.maris.util.zTimer;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class Sim22 extends Applet implements Runnable, zITimerListener
{
	 /**
	  * Text colour, set in init to the inverse of the background parameter colour; it stays null
	  * when no valid colour parameter is given.
	  */
	 protected Color      	 m_stringColor = null;
    protected Thread      m_loadData = null;

	 // media loading indicator
    protected Graphics    m_gr = null;

    // dynamic background buffer
	 private Graphics 	 backGC = null;
	 /**
	  * Whole scene is drawn into this image; it stays null until run has finished loading, and
	  * paint and the mouse handlers use that null to tell the loading phase apart.
	  */
	 private Image 		 backBuffer = null;

	 // media loadind and animation
	 protected int         m_loadProgress = 0;
	 private Image 	      m_bgImage = null;
	 private Image 		 m_sliderImage = null; //spraite sheet

	 /**
	  * action copies each slider's value into the matching m_ field below; positions run on a
	  * 0–100 scale along the beam, weights on 0–50.
	  */
	 private Slider m_sdBeamWt = null;
	 private Slider m_sdBoxOrangeWt = null;
	 private Slider m_sdBoxBlackWt = null;
	 private Slider m_sdBoxOrangePs = null;
	 private Slider m_sdBoxBlackPs = null;
	 private Slider m_sdSupRedPs = null;
	 private Slider m_sdSupBluePs = null;

	 /**
	  * True while the beam is tilting; timerAction clears it when the angle reaches a limit, and
	  * paint then stops the timer.
	  */
	 private boolean m_isRun = false;
	 private zTimer  timer = null;

	 private int	appWidth;
	 private int	appHeight;

	 private Font    font12 = null;

	 // CONSTANTS
   private static final int ROTATEABOUTRED = 0;
	private static final int ROTATEABOUTBLUE = 1;

	/**
	 * Values returned by HitTest and kept in m_ht to pick which object a drag moves.
	 */
	private static final int HT_NONE = 0;
   private static final int HT_ORANGE = 1;
	private static final int HT_BLACK = 2;
	private static final int HT_RED = 3;
	private static final int HT_BLUE = 4;
   
	// support dimention
	private static final int supW = 6;
	/**
	 * The beam rests on the support apex, supH above the ground line at yOrigin.
	 */
	private static final int supH = 23;
		
	/**
	 * Largest tilt; timerAction clamps m_currAngle to the range from -maxAngle to 0 about red and
	 * from 0 to maxAngle about blue.
	 */
	private static final double maxAngle = 0.175;
	 
	// beam origin
	private static final int xOrigin = 50; //pixels
	private static final int yOrigin = 95;

   // origin do diagrama
	private static final int xDiagramOrigin = 50; //pixels
   private static final int yDiagramOrigin = 130; //pixels
	
	// escala
	private static final double factor   = 2.3;
	/**
	 * Scales an unbalanced support force into the per-tick angle step m_da; a red force of -83.3
	 * gives a step of 0.0833.
	 */
	private static final double angleFactor = 0.001;

	// box size variation controls
	private static final double minBoxWeight = 0;
	private static final double maxBoxWeight = 50; 
	private static final int minBoxSize = 2;      //pixels
	private static final int maxBoxSize = 34;

	private static final double minBeamWeight = 0;
	private static final double maxBeamWeight = 50; 
	private static final int minBeamSize = 1;      //pixels
	private static final int maxBeamSize = 12;
	
	// polygons of the structures
   private int[] m_beamPX = new int[4];
   private int[] m_beamPY = new int[4];
	
   private int[] m_boxOrangePX = new int[4];
   private int[] m_boxOrangePY = new int[4];
	
   private int[] m_boxBlackPX = new int[4];
   private int[] m_boxBlackPY = new int[4];
   
	/**
	 * Support triangles hold the apex first, then the right and left base corners; HitTest relies
	 * on that order.
	 */
	private	int[] m_supRedPX  = new int[3];
	private	int[] m_supRedPY  = new int[3];
	
	private int[] m_supBluePX = new int[3];
	private int[] m_supBluePY = new int[3];
	
	// colors of the structures
	private static final Color boxOrangeColor = new Color(255, 199, 0);
	private static final Color boxBlackColor  = Color.black;
	private static final Color supRedColor    = Color.red;
	private static final Color supBlueColor   = Color.blue; 
	private static final Color beamColor      = new Color(127,127,127);
	private static final Color cmColor        = Color.white;

	// slider values
	private double m_beamWt      = 20;
	private double m_boxOrangeWt = 50;
	private double m_boxBlackWt  = 20;
	private double m_boxOrangePs = 50;
	private double m_boxBlackPs  = 80;
	private double m_supRedPs     = 20;
	private double m_supBluePs    = 80;

	// variable sizes
	private static final int beamL = (int) Math.round(100*factor); //pixels
	/**
	 * Initial thickness from the default weight 20: 1 + 11 * 20 / 50 = 5.4, cast to 5 pixels;
	 * Calculation recomputes it on every call.
	 */
	private int beamH = BoxBeamHeight(m_beamWt); //pixels
	
	// animation state
	private static final double deltat = 0.05;
	private double m_currTime = 0.0;
	/**
	 * Current tilt of the beam; zero means level.
	 */
	private double m_currAngle = 0.0;
	/**
	 * Angle added on each timer tick; its sign sets the tilt direction.
	 */
	private double m_da = 0.0;
	/**
	 * Support the beam pivots about; it keeps the last tipping side so a later return to level
	 * pivots around the same support.
	 */
	private int m_rotatePoint = 0;
	/**
	 * Support forces in the same units as the weights; CalcState keeps their sum equal to the
	 * total weight.
	 */
	private double m_blueForce = 0,
	               m_redForce = 0;

	/**
	 * Centre of mass along the beam in 0–100 position units.
	 */
	private double m_cmPos;

	/**
	 * Passed to every Primitive.vectorDraw call in paint.
	 */
	private static final Dimension hdVec = new Dimension(10, 6);
		
	//arrows
	private Point[] m_beamVec      = new Point[] { new Point(0, 0), new Point(0, 0) };
	private Point[] m_orangeWtVec  = new Point[] { new Point(0, 0), new Point(0, 0) };
	private Point[] m_blackWtVec   = new Point[] { new Point(0, 0), new Point(0, 0) };
	private Point[] m_blueForceVec = new Point[] { new Point(0, 0), new Point(0, 0) };
	private Point[] m_redForceVec  = new Point[] { new Point(0, 0), new Point(0, 0) };
	private Point m_cmPoint       = new Point(0, 0);

	/**
	 * Set only in mouseMove (and mouseUp through it), so during a drag it keeps the object that
	 * was under the pointer before the button went down.
	 */
	private int     m_ht = HT_NONE;

	// mouse position reference 
	private int m_xMouseDown = 0;

	// ***********************************************************************
   // ******************************* APPLET ********************************
   // ***********************************************************************
	
	private String m_mediaBase = null;
    
	/**
	 * Called once from run after the sliders exist; creating the buffer last lets the non-null
	 * test in paint and the mouse handlers imply that images and sliders are ready. If createImage
	 * returns null, backGC falls back to the applet's own Graphics.
	 */
	private synchronized void newBackBuffer()
	{
	   backBuffer = getParent().createImage(appWidth, appHeight);

		if( zUtil.sysIsMacOS() && zUtil.sysIsNetscape() )
			font12 = new Font("Arial", Font.PLAIN, 11);
		else
			font12 = new Font("Arial", Font.PLAIN, 12);
      
		// if not created, use screen
      if( backBuffer != null )
      	backGC = backBuffer.getGraphics();
      else
      	backGC = getGraphics();
	}

	/**
	 * Tests the point against bounding rectangles: supports first, then boxes. Boxes use corners 0
	 * and 2, top-left and bottom-right before rotation. The lighter box is drawn last and lies on
	 * top, so it is tested first: with orange 50 and black 20, black is checked before orange; on
	 * equal weights orange is checked first.
	 */
	private int HitTest(int x, int y)
	{
		if( m_supRedPX[2] <= x && m_supRedPX[1]>=x &&
			 m_supRedPY[0] <= y && m_supRedPY[1]>=y )
				return HT_RED;

		if( m_supBluePX[2] <= x && m_supBluePX[1]>=x &&
			 m_supBluePY[0] <= y && m_supBluePY[1]>=y )
				return HT_BLUE;

		// check for weight over the other (order does matter)
	   if( m_boxOrangeWt > m_boxBlackWt )
		{
			if( m_boxBlackPX[0] <= x && m_boxBlackPX[2]>=x &&
				 m_boxBlackPY[0] <= y && m_boxBlackPY[2]>=y )
	 	  		return HT_BLACK;

			if( m_boxOrangePX[0] <= x && m_boxOrangePX[2]>=x &&
				 m_boxOrangePY[0] <= y && m_boxOrangePY[2]>=y )
				return HT_ORANGE;
	   }
		else
		{
			if( m_boxOrangePX[0] <= x && m_boxOrangePX[2]>=x &&
				 m_boxOrangePY[0] <= y && m_boxOrangePY[2]>=y )
				return HT_ORANGE;

			if( m_boxBlackPX[0] <= x && m_boxBlackPX[2]>=x &&
				 m_boxBlackPY[0] <= y && m_boxBlackPY[2]>=y )
 	  			return HT_BLACK;
	   }
	   return HT_NONE;
	}

	/**
	 * Stops the timer here once timerAction has cleared m_isRun, so the final clamped frame is
	 * still drawn. Order: background, ground line, tilted beam, diagram bar, box weights, supports
	 * with force arrows, numbers, centre-of-mass cross, sliders, then one copy to the screen.
	 */
	public void paint(Graphics g)
	{
	   // draw the scene, or the loading progress while there is no back buffer
		if( backBuffer != null)
		{
			if( m_isRun == false && timer != null)
			{
				timer.stop();
				timer = null;
			}

			// anotation/background
			backGC.drawImage(m_bgImage, 0, 0, this);

			backGC.setColor(Color.black);
			backGC.fillRect(xOrigin, yOrigin, beamL, 2);

	 		backGC.setColor(beamColor);
		   backGC.fillPolygon(m_beamPX, m_beamPY, 4);

			// beam/box drawing
			backGC.fillRect(xDiagramOrigin, yDiagramOrigin, beamL, maxBeamSize);
			
			Primitive.vectorDraw(backGC, m_beamVec[0], m_beamVec[1], hdVec, 7);
			
			// The heavier box is drawn first so the lighter, smaller one stays visible on top; on
			// equal weights orange ends on top, the same order HitTest checks.
			if( m_boxOrangeWt > m_boxBlackWt )
			{
		 		backGC.setColor(boxOrangeColor);
   	  		backGC.fillPolygon(m_boxOrangePX, m_boxOrangePY, 4);
			
				Primitive.vectorDraw(backGC, m_orangeWtVec[0], m_orangeWtVec[1], hdVec, 7);

		 		backGC.setColor(boxBlackColor);
			   backGC.fillPolygon(m_boxBlackPX, m_boxBlackPY, 4);
			
				Primitive.vectorDraw(backGC, m_blackWtVec[0], m_blackWtVec[1], hdVec, 7);
			}
			else
			{
		 		backGC.setColor(boxBlackColor);
			   backGC.fillPolygon(m_boxBlackPX, m_boxBlackPY, 4);

				Primitive.vectorDraw(backGC, m_blackWtVec[0], m_blackWtVec[1], hdVec, 7);

		 		backGC.setColor(boxOrangeColor);
   	  		backGC.fillPolygon(m_boxOrangePX, m_boxOrangePY, 4);
			
				Primitive.vectorDraw(backGC, m_orangeWtVec[0], m_orangeWtVec[1], hdVec, 7);
			}
			
			// suport drawing
		 	backGC.setColor(supBlueColor);
		   backGC.fillPolygon(m_supBluePX, m_supBluePY, 3);
		   backGC.drawPolygon(m_supBluePX, m_supBluePY, 3);
			Primitive.vectorDraw(backGC, m_blueForceVec[0], m_blueForceVec[1], hdVec, 7);

		 	backGC.setColor(supRedColor);
		   backGC.fillPolygon(m_supRedPX, m_supRedPY, 3);
		   backGC.drawPolygon(m_supRedPX, m_supRedPY, 3);
			Primitive.vectorDraw(backGC, m_redForceVec[0], m_redForceVec[1], hdVec, 7);

			// Motion Data
		   backGC.setFont(font12);
			backGC.setColor(m_stringColor);
			// Positions and weights are shown rounded to whole numbers; the two support forces
			// below get two decimals.
			backGC.drawString(String.valueOf(Math.round(m_supRedPs)), 104, 235);
			backGC.drawString(String.valueOf(Math.round(m_supBluePs)), 104, 276);

			backGC.drawString(String.valueOf(Math.round(m_boxOrangePs)), 267, 235);
			backGC.drawString(String.valueOf(Math.round(m_boxBlackPs)), 267, 276);

			backGC.drawString(String.valueOf(Math.round(m_boxOrangeWt)), 442, 235);
			backGC.drawString(String.valueOf(Math.round(m_boxBlackWt)), 442, 276);

			backGC.drawString(String.valueOf(Math.round(m_beamWt)), 442, 194);

			backGC.drawString(zUtil.formatDouble(m_redForce, 2), 432, 62);
			backGC.drawString(zUtil.formatDouble(m_blueForce, 2), 432, 94);

  			backGC.setColor(cmColor);
			// A 7-pixel cross marks the centre of mass on the diagram bar.
			backGC.drawLine(m_cmPoint.x, m_cmPoint.y-3, m_cmPoint.x, m_cmPoint.y+3);
			backGC.drawLine(m_cmPoint.x-3, m_cmPoint.y, m_cmPoint.x+3, m_cmPoint.y);
						
			// images/strips
			m_sdBeamWt.draw(backGC);
			m_sdBoxOrangeWt.draw(backGC);
			m_sdBoxBlackWt.draw(backGC);
			m_sdBoxOrangePs.draw(backGC);
			m_sdBoxBlackPs.draw(backGC);
			m_sdSupRedPs.draw(backGC);
			m_sdSupBluePs.draw(backGC);

			// dump vack buffer on graphic object
		   g.drawImage(backBuffer, 0, 0, this);
	 	}
		else
		{
			// m_loadProgress counts loaded images, 0 to 2, adding one dot each.
			g.setColor(m_stringColor);
	    	String s   = "Loading media";
         for( int i = 0; i < m_loadProgress; i++)
         	s += " .";
  			g.drawRect(0, 0, appWidth-1, appHeight-1);
  			g.drawString(s, 20, 20);
		}
	 }

	/**
	 * Converts applet coordinates to the button's own by subtracting its location before calling
	 * inside; the Slider overload passes applet coordinates unchanged.
	 */
	protected boolean IsChangeCursor(zImageButton obj, int x, int y)
	{
		Point p = obj.location();
		if( obj.isEnabled() && obj.inside(x-p.x, y-p.y) == true )
		   return true;
		return false;
	}

	/**
	 * Reuses mouseMove so the hit state and cursor are refreshed at the release point.
	 */
	public boolean mouseUp(Event event, int x, int y)
  	{
    	return mouseMove(event, x, y);
  	}

	protected boolean IsChangeCursor(Slider obj, int x, int y)
	{
		if( obj.isEnabled() && obj.inside(x, y) == true )
		{
			return true;
		}
		return false;
	}

 	/**
 	 * Stops the timer so no further timerAction runs, then drops references to the buffer, images
 	 * and sliders.
 	 */
 	public void destroy()
    {
		this.removeAll();

		// stop the animation thread
	   if (timer != null)
 	  	{
 	  		timer.stop();
     	  timer = null;
      }

		// get rid of the loading thread
	   m_loadData = null;

      // get rid of the offscreen buffer
      backBuffer = null;
      backGC = null;

		m_bgImage = null;
		m_sliderImage = null;

		m_sdBeamWt = null;
		m_sdBoxOrangeWt = null;
		m_sdBoxBlackWt = null;

		m_sdBoxOrangePs = null;
		m_sdBoxBlackPs = null;

		m_sdSupRedPs = null;
		m_sdSupBluePs = null;
   }
    
    
  	/**************************************************************************
  	 * The variation is linear function between (0, minSize) and (maxWeight, maxSize).
	 ***************************************************************************/
    private static int BoxBeamHeight(double weight)
	 {
  			// Weight 20 gives 1 + 11 * 0.4 = 5.4, cast to 5; weight 0 gives 1 and weight 50 gives
  			// 12.
  			return (int) (minBeamSize + (maxBeamSize-minBeamSize) * (weight / maxBeamWeight));
  	 }

	/**
	 * Rebuilds every polygon and arrow from the current fields and m_currAngle, so it must run
	 * after any change to them and before paint. Positions are scaled by factor: the orange box at
	 * 50 gives xO = 115 pixels right of xOrigin.
	 */
	protected void Calculation()
	{
		int xO = (int) Math.round(m_boxOrangePs * factor);
		int xB = (int) Math.round(m_boxBlackPs * factor);
		int xR = (int) Math.round(m_supRedPs * factor);
		int xA = (int) Math.round(m_supBluePs * factor);
		int xC = (int) Math.round(m_cmPos * factor);
		
		beamH = BoxBeamHeight(m_beamWt); //pixels

		// beam rotation point
		int xRot = xOrigin + (m_rotatePoint==ROTATEABOUTRED ? xR : xA);
		int yRot = yOrigin-supH;

		// arrows
		m_cmPoint.move(xOrigin+xC, yDiagramOrigin+(maxBeamSize>>1));
		
		// Arrow lengths are half the weight or force in pixels; the beam weight arrow hangs below
		// the bar at its midpoint, x = 50 + 115 + 1 = 166.
		m_beamVec[0].x = xOrigin + (beamL >>> 1)+1;
		m_beamVec[0].y = yDiagramOrigin + maxBeamSize;
		m_beamVec[1].x = xOrigin + (beamL >>> 1)+1;
		m_beamVec[1].y = yDiagramOrigin + maxBeamSize + ((int) Math.round(m_beamWt) >> 1);

		// Box weight arrows end on the top of the bar; orange weight 50 gives a 25-pixel arrow
		// from y = 105 to 130.
		m_orangeWtVec[0].x = xOrigin + xO;
		m_orangeWtVec[0].y = yDiagramOrigin - ((int) Math.round(m_boxOrangeWt) >> 1);
		m_orangeWtVec[1].x = xOrigin + xO;
		m_orangeWtVec[1].y = yDiagramOrigin;

		m_blackWtVec[0].x = xOrigin + xB;
		m_blackWtVec[0].y = yDiagramOrigin - ((int) Math.round(m_boxBlackWt) >> 1);
		m_blackWtVec[1].x = xOrigin + xB;
		m_blackWtVec[1].y = yDiagramOrigin;

		// Support force arrows start below the bar and end on its bottom edge at y = 142.
		m_blueForceVec[0].x = xOrigin + xA;
		m_blueForceVec[0].y = yDiagramOrigin + maxBeamSize + ((int) Math.round(m_blueForce) >> 1);
		m_blueForceVec[1].x = xOrigin + xA;
		m_blueForceVec[1].y = yDiagramOrigin + maxBeamSize;

		m_redForceVec[0].x = xOrigin + xR;
		m_redForceVec[0].y = yDiagramOrigin + maxBeamSize + ((int) Math.round(m_redForce) >> 1);
		m_redForceVec[1].x = xOrigin + xR;
		m_redForceVec[1].y = yDiagramOrigin + maxBeamSize;

		// Chosen so the bottom edge of the level beam lies on the support apex at yOrigin - supH.
		int beamY = (yOrigin-supH-beamH); // top y
		
		// beam
		m_beamPX[0] = 0;
		m_beamPY[0] = 0;
		m_beamPX[1] = beamL;
		m_beamPY[1] = 0;
		m_beamPX[2] = m_beamPX[1];
		m_beamPY[2] = beamH;
		m_beamPX[3] = 0;
		m_beamPY[3] = m_beamPY[2];

		// points relative to 0Deg + shift
		Primitive.OffsetPoints(m_beamPX, m_beamPY, m_beamPX.length, xOrigin, beamY);
		
		// current rotation
		Primitive.RotatePoints(xRot, yRot, m_currAngle, m_beamPX, m_beamPY, m_beamPX.length);
		
		// orangeBox
		int s = BoxHalfSize(m_boxOrangeWt);

		// Each box is a square of side 2 * s centred on its position and resting on the beam top
		// (centre at beamY - s), then rotated about the same pivot so it tilts with the beam.
		m_boxOrangePX[0] = -s;
		m_boxOrangePY[0] = -s;
		m_boxOrangePX[1] = s;
		m_boxOrangePY[1] = -s;
		m_boxOrangePX[2] = s;
		m_boxOrangePY[2] = s;
		m_boxOrangePX[3] = -s;
		m_boxOrangePY[3] = s;
		
		// points relative to 0DeG
		Primitive.OffsetPoints(m_boxOrangePX, m_boxOrangePY, m_boxOrangePX.length, xOrigin+xO, beamY-s);
		Primitive.RotatePoints(xRot, yRot, m_currAngle, m_boxOrangePX, m_boxOrangePY, m_boxOrangePX.length);

		// blackBox

		s = BoxHalfSize(m_boxBlackWt);

		m_boxBlackPX[0] = -s;
		m_boxBlackPY[0] = -s;
		m_boxBlackPX[1] = s;
		m_boxBlackPY[1] = -s;
		m_boxBlackPX[2] = s;
		m_boxBlackPY[2] = s;
		m_boxBlackPX[3] = -s;
		m_boxBlackPY[3] = s;
		
		// points relative to 0DeG
		Primitive.OffsetPoints(m_boxBlackPX, m_boxBlackPY, m_boxBlackPX.length, xOrigin+xB, beamY-s);
		Primitive.RotatePoints(xRot, yRot, m_currAngle, m_boxBlackPX, m_boxBlackPY, m_boxBlackPX.length);

		// supports
		m_supRedPX[0] = 0;
    	m_supRedPY[0] = 0;
    	m_supBluePX[0] = 0;
    	m_supBluePY[0] = 0;
    	m_supRedPX[1] = supW;
    	m_supRedPY[1] = supH;
    	m_supBluePX[1] = supW;
    	m_supBluePY[1] = supH;
    	m_supRedPX[2] = -supW;
    	m_supRedPY[2] = supH;
    	m_supBluePX[2] = -supW;
    	m_supBluePY[2] = supH;

    	// points relative to 0DeG
		Primitive.OffsetPoints(m_supRedPX, m_supRedPY, m_supRedPX.length, xOrigin+xR, yOrigin-supH);
		Primitive.OffsetPoints(m_supBluePX, m_supBluePY, m_supBluePX.length, xOrigin+xA, yOrigin-supH);
   }
   	
	// paint directly, without clearing the screen first
 	public void update(Graphics g)
	{
		paint(g);
	}

 	/* CALLBACK DO LOOP DA ANIMACAO */
	public void timerAction(zTimer time)
	{
		// Called by the zTimer started in CalcState. Pivoting about red the angle stays between
		// -maxAngle and 0, about blue between 0 and maxAngle; reaching either end, fully tipped or
		// back to level, clears m_isRun so the next paint stops the timer. Steps of 0.0833 reach
		// 0.0833, 0.1667, then 0.25, clamped to 0.175.
		m_currAngle += m_da;
		
		if( m_rotatePoint == ROTATEABOUTRED)
		{
			if( m_currAngle >= 0 )
			{
				m_currAngle = 0;
   			m_isRun = false;
			}
			else if( m_currAngle < -maxAngle )
			{
				m_currAngle = -maxAngle;
   			m_isRun = false;
			}
   	}
   	else
   	{
   		if( m_currAngle <= 0 )
			{
				m_currAngle = 0;
   			m_isRun = false;
			}
			else if( m_currAngle > maxAngle )
			{
				m_currAngle = maxAngle;
   			m_isRun = false;
			}
		}
		
		Calculation();
		repaint();
   }
  
	// half of the box side, growing linearly with the weight
	private static int BoxHalfSize(double weight)
	{
		// Weight 50 gives 2 + 32 = 34, halved to 17; weight 20 gives 14.8, cast to 14, halved to
		// 7.
		return ((int) (minBoxSize + (maxBoxSize-minBoxSize) * (weight / maxBoxWeight)))>>>1;
	}
	
	/**
	 * Stores the rounded value of whichever slider fired in its field, recomputes forces and tilt,
	 * and repaints; returns true for every event, matching or not.
	 */
	public boolean action(Event evt,Object who)
  	{
    	if( m_sdBeamWt == who )
     	{
     		m_beamWt = Math.round(((Slider) who).getAbsolutPosition());
			CalcState();
		    repaint();
     	}
     	else if( m_sdBoxOrangeWt == who )
     	{
     		m_boxOrangeWt = Math.round(((Slider) who).getAbsolutPosition());
			CalcState();
		    repaint();
     	}
   		else if( m_sdBoxBlackWt == who )
    	{
    		m_boxBlackWt = Math.round(((Slider) who).getAbsolutPosition());
			CalcState();
		    repaint();
    	}
      else if( m_sdBoxOrangePs == who )
     	{
     		m_boxOrangePs = Math.round(((Slider) who).getAbsolutPosition());
			CalcState();
		    repaint();
     	}
   		else if( m_sdBoxBlackPs == who )
    	{
    		m_boxBlackPs = Math.round(((Slider) who).getAbsolutPosition());
			CalcState();
		    repaint();
    	}
		else if( m_sdSupRedPs == who )
    	{
    		m_supRedPs = Math.round(((Slider) who).getAbsolutPosition());
			CalcState();
		    repaint();
     	}
		else if( m_sdSupBluePs == who )
    	{
    		m_supBluePs = Math.round(((Slider) who).getAbsolutPosition());
			CalcState();
		    repaint();
     	}
		return true;
  	}
  
	/**
	 * Forwards the press to every slider and stores x as the reference mouseDrag measures from;
	 * the object to drag was already chosen by the last mouseMove.
	 */
	public boolean mouseDown(Event evt, int x, int y)
	{
		if( backBuffer != null )
		{
    		// strips
			m_sdBeamWt.mouseDown(x, y);
    		m_sdBoxOrangeWt.mouseDown(x, y);
    		m_sdBoxBlackWt.mouseDown(x, y);
    		m_sdBoxOrangePs.mouseDown(x, y);
    		m_sdBoxBlackPs.mouseDown(x, y);
    		m_sdSupRedPs.mouseDown(x, y);
			m_sdSupBluePs.mouseDown(x, y);
    		// memorize reference
    		m_xMouseDown = x;
    	}
      return true;
  	}
    
	/**
	 * Runs on m_loadData. Each loaded image raises m_loadProgress and repaints the loading text
	 * while m_gr exists. Sliders start at the same values as the field defaults, and CalcState
	 * fills the geometry before newBackBuffer makes the scene drawable.
	 */
	public void run()
	{
		m_loadProgress = 0;

		// load background
		m_bgImage=zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file1"));
		m_loadProgress++;
    		
		if( m_gr != null )
		   repaint();
		
		m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file2"));
		m_loadProgress++;
    		
		if( m_gr != null )
		   repaint();

		// init Sliders
		m_sdSupRedPs = new Slider(m_sliderImage, 10, 250, 160, 250, 50L, 0.0, 50.0, this);
		m_sdSupRedPs.setAbsolutPosition(20.0);
		m_sdSupRedPs.show();
		m_sdSupBluePs = new Slider(m_sliderImage, 10, 292, 160, 292, 50L, 50.0, 100.0, this);
		m_sdSupBluePs.setAbsolutPosition(80.0);
		m_sdSupBluePs.show();

		m_sdBoxOrangePs = new Slider(m_sliderImage, 178, 250, 328, 250, 100L, this);
		m_sdBoxOrangePs.setAbsolutPosition(50.0);
		m_sdBoxOrangePs.show();
		m_sdBoxBlackPs = new Slider(m_sliderImage, 178, 292, 328, 292, 100L, this);
		m_sdBoxBlackPs.setAbsolutPosition(80.0);
		m_sdBoxBlackPs.show();

		m_sdBoxOrangeWt = new Slider(m_sliderImage, 345, 250, 495, 250, 50L, 0.0, 50.0, this);
		m_sdBoxOrangeWt.setAbsolutPosition(50.0);
		m_sdBoxOrangeWt.show();
		m_sdBoxBlackWt = new Slider(m_sliderImage, 345, 292, 495, 292, 50L, 0.0, 50.0, this);
		m_sdBoxBlackWt.setAbsolutPosition(20.0);
		m_sdBoxBlackWt.show();

		m_sdBeamWt = new Slider(m_sliderImage, 345, 210, 495, 210, 50L, 0.0, 50.0, this);
		m_sdBeamWt.setAbsolutPosition(20.0);
		m_sdBeamWt.show();

		CalcState();

		// create background buffer
		newBackBuffer();

		if( zUtil.sysIsMacOS() )
		{
			try
			{
				Thread.sleep(500);
			}
			catch( Exception e)
			{
			}
		}
		
		repaint();
	}
    
	/**************************************************************************
	 * The applet methd list as follows:
	 *
	 * init()   - page loaded but not visible
	 * start()  - page visible
	 * stop()   - page not visible
	 * destroy()- before going out
    ***************************************************************************/
	public void init()
    {
		// Uses absolute positioning for the applet's children.
		this.setLayout(null);
        
		// pega o tamanho da janela do navigater (Applet.dim = applet size) 
		appHeight = size().height;
      appWidth  = size().width;
		m_gr = getGraphics();

		// tem as cores especificadas no parameter do applet - key == "background"
		// ex. <Applet><param name="background" value="#008080">
		String colorString = getParameter("background");
   	
		// Se tem, acerta a color de fundo e cria uma cor diferente para dar risco
		if ( colorString != null ) 
		{
	 		Color col = zUtil.parseHTMLColor(colorString);
       	if( col != null )
       	{
          setBackground(col);
          // The inverse keeps text readable: #008080, that is (0, 128, 128), gives (255, 127,
          // 127).
          m_stringColor = new Color(255-col.getRed(), 255-col.getGreen(), 255-col.getBlue());
       	}
		}
   	
		// file system
		m_mediaBase = getParameter("mediabase");
		if( m_mediaBase == null )
			m_mediaBase = "";

		// load the media in a separate thread
    m_loadData = new Thread(this);
    m_loadData.start();
  }
  
  //--------------------------------------------------------------------
  
   protected void CalcState()
   {
		// Center of gravity
		m_cmPos   = (50*m_beamWt + m_boxBlackPs*m_boxBlackWt + m_boxOrangePs*m_boxOrangeWt) / 
		            (m_beamWt + m_boxBlackWt + m_boxOrangeWt);
		
		// Forces come from moments about each support, with the beam weight acting at position 50.
		// Defaults: moment about red 600 + 1500 + 1200 = 3300, about blue -2100, d = 60, so blue
		// 55 and red 35, summing to the total 90; the centre of mass above is 5100 / 90 = 56.67. d
		// is moved off zero because both supports can sit at 50.
		double d = m_supBluePs - m_supRedPs;
		if( d == 0 )
		   d = 0.000000001;

		// support forces from the moments about each support
		double momentAboutRed = m_beamWt*(50-m_supRedPs) + m_boxOrangeWt*(m_boxOrangePs-m_supRedPs) + m_boxBlackWt*(m_boxBlackPs-m_supRedPs);
		double momentAboutBlue = m_beamWt*(50-m_supBluePs) + m_boxOrangeWt*(m_boxOrangePs-m_supBluePs) + m_boxBlackWt*(m_boxBlackPs-m_supBluePs);
		
		m_blueForce = momentAboutRed / d;
		m_redForce  = -momentAboutBlue / d;
		
		// A negative force means that support would have to pull, so the beam tips over the other
		// one, which then carries all the weight. Black 50 at 100, orange 0, beam 20, blue at 50,
		// red at 20: d = 30, red = -2500 / 30 = -83.3, so the beam pivots about blue in steps of
		// 0.0833 and blue carries 70.
		if( m_redForce < 0 )
		{
			// beam tips over the blue support
			m_isRun = true;
			m_da = -m_redForce * angleFactor;
      	m_rotatePoint = ROTATEABOUTBLUE;
			m_redForce = 0;
			m_blueForce = m_beamWt + m_boxOrangeWt + m_boxBlackWt;
		}
		else if( m_blueForce < 0 )
     	{
			// beam tips over the red support
			m_isRun = true;
			m_da = m_blueForce * angleFactor;
			m_rotatePoint = ROTATEABOUTRED;
			m_blueForce = 0;
			m_redForce = m_beamWt + m_boxOrangeWt + m_boxBlackWt;
		}
		else 
		{
			// Balanced but still tilted: step back toward level about the same pivot. About blue
			// with red now positive the step is negative, about red with blue positive it is
			// positive, and timerAction stops at zero.
			if( MMath.isZero(m_currAngle) == false )
			{
 			  	// rotate back to level
		  		m_isRun = true;
    		   m_da = (m_rotatePoint==ROTATEABOUTBLUE ? -m_redForce : m_blueForce) * angleFactor;
			}
		}
    	
		// When m_isRun is set and no timer exists, one is started with a 50L interval; in every
		// other case Calculation runs at once, and a timer that already exists keeps ticking with
		// the new m_da.
		if( m_isRun == true && timer == null )
		{
			// create a timer and start - it self call back for action
			timer = new zTimer(this, 50L);
			timer.start();
		}
	   else
		{
			// draw diagram just screen
			Calculation();
   		}
    }

	/**
	 * Divides horizontal pointer travel by factor to get position units and moves the object
	 * picked by m_ht, keeping its slider in step. Past a limit the value is clamped and the
	 * reference moves only by the pixels actually used: orange at 98, reference 300, pointer 310
	 * gives 102.35, so orange becomes 100 and the reference 304; orange stays put until the
	 * pointer moves back left of 304.
	 */
	public boolean mouseDrag(Event evt, int x, int y)
	{
		if( backBuffer != null )
		{
    		// strips
			m_sdBeamWt.mouseDrag(x, y);
    		m_sdBoxOrangeWt.mouseDrag(x, y);
    		m_sdBoxBlackWt.mouseDrag(x, y);
    		m_sdBoxOrangePs.mouseDrag(x, y);
    		m_sdBoxBlackPs.mouseDrag(x, y);
    		m_sdSupRedPs.mouseDrag(x, y);
			m_sdSupBluePs.mouseDrag(x, y);

			int l = x - m_xMouseDown;

			switch(m_ht)
			{
				case HT_ORANGE:
					{
						double newLen = m_boxOrangePs + l / factor;
						if( newLen < 0 )
						{
							m_xMouseDown -= (int) (m_boxOrangePs * factor);
							m_boxOrangePs = 0;
	  					}
	  					else if( newLen > 100 )
	  					{
	  						m_xMouseDown += (int) ((100 - m_boxOrangePs) * factor);
	  						m_boxOrangePs = 100;
	  					}
	  					else
	  					{
							m_xMouseDown = x;
							m_boxOrangePs = newLen;
	  					}
						m_sdBoxOrangePs.setAbsolutPosition(m_boxOrangePs);
						CalcState();
  						repaint();
					}
					break;
				case HT_BLACK:
					{
						double newLen = m_boxBlackPs + l / factor;
						if( newLen < 0 )
						{
							m_xMouseDown -= (int) (m_boxBlackPs * factor);
							m_boxBlackPs = 0;
	  					}
	  					else if( newLen > 100 )
	  					{
	  						m_xMouseDown += (int) ((100 - m_boxBlackPs) * factor);
	  						m_boxBlackPs = 100;
	  					}
	  					else
	  					{
							m_xMouseDown = x;
							m_boxBlackPs = newLen;
	  					}
						m_sdBoxBlackPs.setAbsolutPosition(m_boxBlackPs);
						CalcState();
  						repaint();
					}
					break;
				case HT_RED:
					{
						// Red is clamped to 0–50, matching its slider; the boxes above use 0–100.
						double newLen = m_supRedPs + l / factor;
						if( newLen < 0 )
						{
							m_xMouseDown -= (int) (m_supRedPs * factor);
							m_supRedPs = 0;
	  					}
	  					else if( newLen > 50 )
	  					{
	  						m_xMouseDown += (int) ((50 - m_supRedPs) * factor);
	  						m_supRedPs = 50;
	  					}
	  					else
	  					{
							m_xMouseDown = x;
							m_supRedPs = newLen;
	  					}
						m_sdSupRedPs.setAbsolutPosition(m_supRedPs);
						CalcState();
  						repaint();
					}
					break;
				case HT_BLUE:
					{
						// Blue's lower limit is 50, so on clamping the reference shifts by the
						// distance to 50 rather than to 0.
						double newLen = m_supBluePs + l / factor;
						if( newLen < 50 )
						{
							m_xMouseDown -= (int) ((m_supBluePs-50) * factor);
							m_supBluePs = 50;
	  					}
	  					else if( newLen > 100 )
	  					{
	  						m_xMouseDown += (int) ((100 - m_supBluePs) * factor);
	  						m_supBluePs = 100;
	  					}
	  					else
	  					{
							m_xMouseDown = x;
							m_supBluePs = newLen;
	  					}
						m_sdSupBluePs.setAbsolutPosition(m_supBluePs);
						CalcState();
  						repaint();
					}
					break;
			}
		}
    	return true;
    }
    
    /**
     * Updates slider hover state and m_ht, then shows a hand cursor over any enabled slider or
     * draggable object; the cursor changes only when the parent container is a Frame.
     */
    public boolean mouseMove(Event evt, int x, int y)
  	{
    	if( backBuffer != null )
    	{
    		// strips
    		m_sdBeamWt.mouseMove(x, y);
    		m_sdBoxOrangeWt.mouseMove(x, y);
    		m_sdBoxBlackWt.mouseMove(x, y);
    		m_sdBoxOrangePs.mouseMove(x, y);
    		m_sdBoxBlackPs.mouseMove(x, y);
    		m_sdSupRedPs.mouseMove(x, y);
			m_sdSupBluePs.mouseMove(x, y);
			m_ht = HitTest(x, y);
    		
			// hand cursor over the sliders and the draggable objects
			Container parent = this.getParent();
    		if( parent instanceof Frame )
	  		{
    			if( IsChangeCursor(m_sdBeamWt, x, y) ||
    				 IsChangeCursor(m_sdBoxOrangeWt, x, y) ||
    				 IsChangeCursor(m_sdBoxBlackWt, x, y) ||
	  				 IsChangeCursor(m_sdBoxOrangePs, x, y) ||
    				 IsChangeCursor(m_sdBoxBlackPs, x, y) ||
    				 IsChangeCursor(m_sdSupRedPs, x, y) ||
					 IsChangeCursor(m_sdSupBluePs, x, y) ||
					 m_ht != HT_NONE )
					((Frame) parent).setCursor(Frame.HAND_CURSOR);
				else
					((Frame) parent).setCursor(Frame.DEFAULT_CURSOR);
	  		}
	  	}
    	return true;
  	}
}
