/**
 * pointerState holds InputCanvas.getPointerDown(). A 1 followed by 0 becomes 2
 * for exactly one poll, which marks a release.
 */
public final class KeyInput {
	////////////////////////////////////////////
	// Static data members
	////////////////////////////////////////////
	
	private static int pointerX = 0;
	private static int pointerY = 0;
	
	private static int prevPointerState;
	private static int pointerState;
	
	private static int gameAction;
	private static int pressed;
	
	////////////////////////////////////////////
	// Static constructor
	////////////////////////////////////////////
	
	static
	{
		prevPointerState = 0;
		pointerState = 0;
		gameAction = 0;
		pressed = 0;
	}
	
	////////////////////////////////////////////
	// Static methods
	////////////////////////////////////////////
	
	public static void poll()
	{
		// remember the previous pointer state, then read the current one
		prevPointerState = pointerState;
		pointerState = InputCanvas.getPointerDown();
		
		// a release right after a press is reported as state 2
		if((((prevPointerState == 0x1) ? ~0x0 : 0x0) & ((pointerState != 0) ? 0x0 : ~0x0)) != 0)
			pointerState = 0x2;
		
		// Coordinates are read whenever the state is positive, including the release poll.
		// Otherwise the last position is kept.
		if((pointerState > 0 ? ~0x0 : 0x0) != 0)
		{
			pointerX = InputCanvas.getPressX();
			pointerY = InputCanvas.getPressY();
		}
		
		// This must run before gameAction is overwritten. It records whether the previous poll had
		// an action, which lets callers spot a new press.
		pressed = (gameAction == 0) ? 0x0 : ~0x0;
		int pressedKey = GameView.keyCode;
		gameAction = pressedKey == 0 ? 0 : GameView.instance.getGameAction(pressedKey);
	}
	
	public static int isPointerInRect(final int X, final int Y, final int w, final int h)
	{
		// report the pointer state only if the pointer lies within the rectangle
		int status = 0;
		// All edges are inclusive, so the hit area is one pixel wider and taller than w by h. The
		// result is 0 while the pointer is up.
		if((((pointerState > 0) ? ~0x0 : 0x0) & ((pointerX < X) ? 0x0 : ~0x0) & ((pointerX > X + w) ? 0x0 : ~0x0) & ((pointerY < Y) ? 0x0 : ~0x0) & ((pointerY > Y + h) ? 0x0 : ~0x0)) != 0)
			status = pointerState;
		
		return status;
	}
	
	public static int getGameAction()
	{ return gameAction; }
	
	public static int isPressed()
	{ return pressed; }
	
	public static void init()
	{
		InputCanvas.install();
	}
}
