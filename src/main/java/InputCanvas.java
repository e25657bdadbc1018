/*
 * A GameView that also records touch input: pointer callbacks write press, release and drag
 * coordinates and a down flag into static fields, which the game reads through static getters.
 * install creates the canvas, gives GameView a new buffer and graphics sized to it, and makes it
 * the current screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

// InputCanvas
final class InputCanvas extends GameView implements Runnable
{
	private static int pressX;
	private static int pressY;
	private static int releaseX;
	private static int releaseY;
	private static int dragX;
	private static int dragY;
	private static int hasPointer;
	private static int hasPointerMotion;
	private static int pointerDown;
	
	/**
	 * The support flags are stored as 1 or 0 from what the device reports.
	 */
	InputCanvas()
	{
		hasPointer = 0;
		hasPointerMotion = 0;
		if ( hasPointerEvents() ) 
		{
			hasPointer = 1;
		}
		if ( hasPointerMotionEvents() ) 
		{
			hasPointerMotion = 1;
		}
	}
	
	public static void install()
	{
		instance = new InputCanvas();

		pressX = 0;
		pressY = 0;
		releaseX = 0;
		releaseY = 0;

		// Replaces any buffer and graphics already set, so drawing goes to an image sized to this
		// canvas.
		buffer = Image.createImage(instance.getWidth(), instance.getHeight());
		graphics = buffer.getGraphics();
		
		Display.getDisplay(MainMidlet.instance).setCurrent(instance);		
	}
	
	private static int getHasPointer() 
	{
		return hasPointer;
	}
	
	private static int getHasPointerMotion() 
	{
		return hasPointerMotion;
	}
	
	public static int getPressX() 
	{
		return pressX;
	}
	
	public static int getPointerDown() {
		return pointerDown;
	}

	public static int getPressY() 
	{
		return pressY;
	}

	private static int getDragX() 
	{
		return dragX;
	}
	
	private static int getDragY() 
	{
		return dragY;
	}
	private static int getReleaseX() 
	{
		return releaseX;
	}    
	private static int getReleaseY() 
	{
		return releaseY;
	}    	
	
	protected final void pointerPressed(int x, int y)
	{	
		pressX = x;
		pressY = y;
		pointerDown = 1;
	}
	
	protected final void pointerReleased(int x, int y)
	{			
		releaseX = x;
		releaseY = y;
		// Release clears the down flag but leaves the press and drag coordinates as they were.
		pointerDown = 0;
	}
	
	protected final void pointerDragged(int x, int y)
	{		
		dragX = x;
		dragY = y;
	}
	
}
