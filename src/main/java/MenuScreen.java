/**
 * Mode-0 screen. Hover flags hold -1 or 0, and a button acts on the frame its flag drops from -1
 * to 0.
 */
public final class MenuScreen
{
	////////////////////////////////////////////
	// Static data members
	////////////////////////////////////////////
	
	private static int buttonOneX = 0;
	private static int buttonOneY = 0;
	
	private static int buttonOneHover = 0;
	private static int buttonOnePrevHover = 0;
	
	private static int buttonTwoX = 0;
	private static int buttonTwoY = 0;
	
	private static int buttonTwoHover = 0;
	private static int buttonTwoPrevHover = 0;
	
	private static int lastAction = 0;
	
	private static int selectedIndex = 0;
	private static int highlightVisible = 0;
	
	private static int birdX = 0;
	private static int birdY = 0;
	
	////////////////////////////////////////////
	// Static constructor
	////////////////////////////////////////////
	
	static
	{
		// set up the bird's position on the menu
		birdX = (GameView.buffer.getWidth()/2) - ( ImageAssets.birdFrames0[0].getWidth()/2 );
		// The bird is placed back at this point each time the menu is entered.
		birdY = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, 0x9c40)));
		
		// set up the button coordinates
		buttonOneX = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 0x02710)));
		// Both buttons rest on the ground strip: their bottom edge is the height minus the
		// ground height.
		buttonOneY = (GameView.buffer.getHeight() - (ImageAssets.groundImage.getHeight()+(ImageAssets.buttonImage0).getHeight()));
		// Mirrors buttonOneX from the right edge. With width 240, a margin rounding to 24 and a
		// button 80 wide, this is 240 - (24 + 80) = 136.
		buttonTwoX = (GameView.buffer.getWidth() - (FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 0x02710))) + (ImageAssets.buttonImage1).getWidth()));
		buttonTwoY = (GameView.buffer.getHeight() - (ImageAssets.groundImage.getHeight()+(ImageAssets.buttonImage1).getHeight()));
	}
	
	////////////////////////////////////////////
	// Static methods
	////////////////////////////////////////////
	
	private static void drawHighlight()
	{
		// Same outline that update draws.
		if(highlightVisible != 0)
		{
			GameView.graphics.setColor( 150, 150, 150 );
			if((selectedIndex == 0 ? ~0x0 : 0x0) != 0)
				GameView.graphics.drawRect( buttonOneX, buttonOneY, (ImageAssets.buttonImage0).getWidth(), (ImageAssets.buttonImage0).getHeight() - 1 );
			else if((selectedIndex == 1 ? ~0x0 : 0x0) != 0)
				GameView.graphics.drawRect( buttonTwoX, buttonTwoY, (ImageAssets.buttonImage1).getWidth(), (ImageAssets.buttonImage1).getHeight() - 1 );
		}
	}
	
	/**
	 * Same hover, key and mode logic as update, without drawing. ~0x0 here equals the -0x1 used
	 * there.
	 */
	private static void updateButtons()
	{
		// reset last-frame button hover states
			buttonOnePrevHover = buttonOneHover;
			buttonTwoPrevHover = buttonTwoHover;
			
			// test if mouse click coordinates are within the bounds of Play button
			if((KeyInput.isPointerInRect( buttonOneX, buttonOneY, (ImageAssets.buttonImage0).getWidth(),
				(ImageAssets.buttonImage0).getHeight()) == 1 ? ~0x0 : 0x0) != 0)
				buttonOneHover = -1;
			else
				buttonOneHover = 0;
			
			// test if mouse click coordinates are within the bounds of Quit button
			if((KeyInput.isPointerInRect( buttonTwoX, buttonTwoY, (ImageAssets.buttonImage1).getWidth(),
				(ImageAssets.buttonImage1).getHeight()) == 1 ? ~0x0 : 0x0) != 0)
				buttonTwoHover = -1;
			else
				buttonTwoHover = 0;
			
			lastAction = KeyInput.getGameAction();
			if((lastAction == 0 ? 0x0 : ~0x0) != 0)
			{
				// we have key input; make the highlight visible
				highlightVisible = ~0x0;
				if(((lastAction == 2 ? ~0x0 : 0x0) & (selectedIndex == 1 ? ~0x0 : 0x0)) != 0)
					selectedIndex = 0;
				else if(((lastAction == 5 ? ~0x0 : 0x0) & (selectedIndex == 0 ? ~0x0 : 0x0)) != 0)
					selectedIndex = 1;
				else if((lastAction == 8 ? ~0x0 : 0x0) != 0)
				{
					if((selectedIndex == 0 ? ~0x0 : 0x0) != 0)
						buttonOneHover = -1;
					else if((selectedIndex == 1 ? ~0x0 : 0x0) != 0)
						buttonTwoHover = -1;
				}
			}
			
			// if either button has been released, adjust our current mode accordingly
			if((buttonOnePrevHover & ~buttonOneHover) != 0)
				GameMode.setMode(2, ~0x0);
			if((buttonTwoPrevHover & ~buttonTwoHover) != 0)
				GameMode.setMode(4, 0);
	}
	
	public static void update()
	{
		// reset state if game mode argument is present
		
		if(GameMode.getModeArg() != 0)
		{
			// Clearing the argument limits this setup to the first frame after a setMode with a
			// nonzero argument.
			GameMode.resetModeArg(0);
			
			// prepare for menu fade-in
			GameScene.paintFrameDelay(0, 0, 0, 200);
			selectedIndex = 0;
			GameScene.setBirdPosition(birdX, birdY);
			GameScene.setGameState(0);
		}
		
		// reset latest button states
		buttonOnePrevHover = buttonOneHover;
		// Hover is -1 only while the pointer is held (state 1) inside the button. The release poll
		// reports 2, so the flag drops to 0 and the action below fires. Sliding off a held button
		// drops it too.
		buttonTwoPrevHover = buttonTwoHover;
			
		// test if mouse click coordinates are within the bounds of button one
		if((KeyInput.isPointerInRect( buttonOneX, buttonOneY, (ImageAssets.buttonImage0).getWidth(),
			(ImageAssets.buttonImage0).getHeight()) == 1 ? ~0x0 : 0x0) != 0)
			buttonOneHover = -1;
		else
			buttonOneHover = 0;
		
		// test if mouse click coordinates are within the bounds of button two
		if((KeyInput.isPointerInRect( buttonTwoX, buttonTwoY, (ImageAssets.buttonImage1).getWidth(),
			(ImageAssets.buttonImage1).getHeight()) == 1 ? ~0x0 : 0x0) != 0)
			buttonTwoHover = -1;
		else
			buttonTwoHover = 0;
		
		// Action 2 selects the first button only from the second, and 5 the second only from the
		// first. Action 8 sets the selected hover, so the button fires on the first frame without
		// action 8.
		lastAction = KeyInput.getGameAction();
		// After any game action the highlight stays on; nothing in this class turns it off.
		if((lastAction == 0 ? 0x0 : ~0x0) != 0)
		{
			// we have key input; make the highlight visible
			highlightVisible = ~0x0;
			if(((lastAction == 2 ? ~0x0 : 0x0) & (selectedIndex == 1 ? ~0x0 : 0x0)) != 0)
				selectedIndex = 0;
			else if(((lastAction == 5 ? ~0x0 : 0x0) & (selectedIndex == 0 ? ~0x0 : 0x0)) != 0)
				selectedIndex = 1;
			else if((lastAction == 8 ? ~0x0 : 0x0) != 0)
			{
				if((selectedIndex == 0 ? ~0x0 : 0x0) != 0)
					buttonOneHover = -1;
				else if((selectedIndex == 1 ? ~0x0 : 0x0) != 0)
					buttonTwoHover = -1;
			}
		}
		
		// if either button has been released, adjust our current mode accordingly
		if((buttonOnePrevHover & ~(buttonOneHover)) != 0)
			GameMode.setMode(2, -0x1);
		// Argument 0 means no reset block runs, and mode 4 ends GameLoop.runLoop.
		if((buttonTwoPrevHover & ~(buttonTwoHover)) != 0)
			GameMode.setMode(4, 0);
		
		// display background
		GameScene.drawBackground();
		
		// display logo
		GameScene.drawLogo();
		
		// draw buttons
		GameScene.drawButton(0, buttonOneX, buttonOneY, buttonOneHover);
		// The ground, the highlight and the bird are drawn after the buttons, so they stay on top.
		GameScene.drawButton(1, buttonTwoX, buttonTwoY, buttonTwoHover);
		
		// scroll ground behind the menu
		GameScene.scrollGround();
		
		// draw our highlight around the selected button (if visible)
		if(highlightVisible != 0)
		{
			GameView.graphics.setColor( 150, 150, 150 );
			// drawRect spans y to y+h, so height minus 1 keeps the outline's bottom edge on the
			// button's last row.
			if((selectedIndex == 0 ? ~0x0 : 0x0) != 0)
				GameView.graphics.drawRect( buttonOneX, buttonOneY,(ImageAssets.buttonImage0).getWidth(), (ImageAssets.buttonImage0).getHeight()-1 );
			else if((selectedIndex == 1 ? ~0x0 : 0x0) != 0)
				GameView.graphics.drawRect( buttonTwoX, buttonTwoY, (ImageAssets.buttonImage1).getWidth(), (ImageAssets.buttonImage1).getHeight()-1 );
		}
		
		// animate the bird and bounce up/down as well
		GameScene.animateBird();
		GameScene.updateBob();
  }
  
  /**
   * Same as update's reset block.
   */
  private static void reset()
  {
			GameMode.resetModeArg(0);
			
			// prepare for menu fade-in
			GameScene.paintFrameDelay(0, 0, 0, 200);
			selectedIndex = 0;
			GameScene.setBirdPosition(birdX, birdY);
			GameScene.setGameState(0);
			
  }
}
