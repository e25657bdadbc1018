/**
 * Mode-3 screen. The score panel rises, then the best and current scores and two buttons appear.
 * scrolling is -1 while the panel rises and 0 once it stops.
 */
public final class GameOverScreen
{
	////////////////////////////////////////////
	// Static data members
	////////////////////////////////////////////

	private static int scrolling = 0;
	private static int lastScrollTime = 0; // time of the last scroll step, from System.currentTimeMillis()
	private static int riseStep = 0;

	// button states
	private static int buttonOneY;
	private static int buttonOneX;
	private static int buttonOneHover;
	private static int prevButtonOneHover;
	
	private static int buttonTwoY;
	private static int buttonTwoX;
	private static int buttonTwoHover;
	private static int prevButtonTwoHover;

	private static int lastAction = 0;

	private static int bestScore = 0; // best saved score

	private static int bestScoreX, scoreX; // x coordinates of the best score and the current score numbers
	private static int scoresY; // y coordinate of both score numbers
	
	private static int selectedIndex = 0;
	private static int highlightVisible = 0;
	
	////////////////////////////////////////////
	// Static constructor
	////////////////////////////////////////////

	static
	{
		riseStep = 0;
		
		lastScrollTime = 0;
		scrolling = 0;
		lastAction = 0;
		bestScore = 0;
		
		bestScoreX  = 0;
		scoreX  = 0;
		scoresY  = 0;
		
		buttonOneX = 0;
		buttonOneY = 0;
		buttonOneHover = 0;
		prevButtonOneHover = 0;
		
		buttonTwoX = 0;
		buttonTwoY = 0;
		buttonTwoHover = 0;
		prevButtonTwoHover = 0;
		selectedIndex = 0;
		highlightVisible = 0;
		
		int height_divider = FixedMath.makeFixed(0, 0x8ca0);
		
		// Worked example: with height 320 and a product rounding to 180, (320 - 180) / 6 = 23. The
		// stop threshold, height - 6 * riseStep, is then 182, just above the final y of 180,
		// which is why the panel is snapped when it stops.
		riseStep = (GameView.buffer.getHeight() - FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), height_divider))) / 6;
		
		// set up the score number coordinates
		bestScoreX = ((GameView.buffer.getWidth() / 2) - ImageAssets.scoreImage.getWidth()/2) + FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(ImageAssets.scoreImage.getWidth()), FixedMath.makeFixed(0, 0x7530)));
		// Both numbers share this y, which is measured from the stop threshold, not from the
		// snapped panel position.
		scoresY  = ((GameView.buffer.getHeight() - (riseStep * 6))) + FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(ImageAssets.scoreImage.getHeight()), FixedMath.makeFixed(0, 0x9c40)));
		scoreX = ((GameView.buffer.getWidth() / 2) - ImageAssets.scoreImage.getWidth()/2) + FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(ImageAssets.scoreImage.getWidth()), FixedMath.makeFixed(0, 0x1116f)));
		
		// set up the button coordinates
		buttonOneX = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 0x02710)));
		buttonOneY = (GameView.buffer.getHeight() - (ImageAssets.groundImage.getHeight() + ImageAssets.buttonImage0.getHeight()));
		buttonTwoX = (GameView.buffer.getWidth() - (FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 0x02710))) + ImageAssets.buttonImage1.getWidth()));
		buttonTwoY = (GameView.buffer.getHeight() - (ImageAssets.groundImage.getHeight() + ImageAssets.buttonImage1.getHeight()));
	}

	////////////////////////////////////////////
	// Static methods
	////////////////////////////////////////////
	
	
	private static void drawHighlight()
	{
		if(highlightVisible != 0)
		{
			GameView.graphics.setColor( 150, 150, 150 );
			if((selectedIndex == 0 ? ~0x0 : 0x0) != 0)
				GameView.graphics.drawRect( buttonOneX, buttonOneY, (ImageAssets.buttonImage0).getWidth(), (ImageAssets.buttonImage0).getHeight()-1 );
			else if((selectedIndex == 1 ? ~0x0 : 0x0) != 0)
				GameView.graphics.drawRect( buttonTwoX, buttonTwoY, (ImageAssets.buttonImage1).getWidth(), (ImageAssets.buttonImage1).getHeight()-1 );
		}
	}
	
	/**
	 * Same rising and button logic as update, without drawing.
	 */
	private static void updateScroll()
	{
		// are we scrolling yet?
		if(scrolling != 0)
		{
			// yes - scroll the score panel up by riseStep
			if((((((int)System.currentTimeMillis() - lastScrollTime) >= 55) ? ~0x0 : 0x0) |
					 
				(((int)System.currentTimeMillis() < lastScrollTime) ? ~0x0 : 0x0)) != 0)
			{
				lastScrollTime = (int)System.currentTimeMillis();
				GameScene.setScoreY(GameScene.getScoreY() - riseStep);
			}		
				
			// once the panel has risen far enough, stop scrolling and update the best score
			if(((GameScene.getScoreY() > (GameView.buffer.getHeight() - (riseStep * 6))) ? 0x0 : ~0x0) != 0)
			{
				GameScene.setScoreY(FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, 0x8ca0))));
				scrolling = 0;
				
				// get player's saved best score
				bestScore = ResourceUtil.parseIntOrZero(SaveStore.loadText(1));
				
				// no saved best score: clear the save data
				if(((bestScore != 0) ? 0x0 : ~0x0) != 0)
				{
					SaveStore.clearSaveData();
				}
				
				// compare player's score with best saved score
				if(((bestScore < GameScene.getScore()) ? ~0x0 : 0x0) != 0)
				{
					// player beat his/her record; save new score
					SaveStore.saveText(Integer.toString(GameScene.getScore()), 1);
					
					// our saved-score (bestScore) is now what we just had
					bestScore = GameScene.getScore();
				}
			}
		}
		else
		{
			// reset latest button states
			prevButtonOneHover = buttonOneHover;
			prevButtonTwoHover = buttonTwoHover;

			// test if mouse click coordinates are within the bounds of Play button
			if((KeyInput.isPointerInRect( buttonOneX, buttonOneY, (ImageAssets.buttonImage0).getWidth(),
				(ImageAssets.buttonImage0).getHeight()) == 1 ? ~0x0 : 0x0) != 0)
				buttonOneHover = -1;
			else
				buttonOneHover = 0;

			// test if mouse click coordinates are within the bounds of Menu button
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
			if((prevButtonOneHover & ~buttonOneHover) != 0)
				GameMode.setMode(2, -0x1);
			if((prevButtonTwoHover & ~buttonTwoHover) != 0)
				GameMode.setMode(0, -0x1);
			
		}
	}
	
	public static void update()
	{

			// reset state if game mode argument is present
			if(GameMode.getModeArg() != 0)
			{
				// Runs once per entry. The panel starts with its bottom edge at the bottom of the
				// buffer.
				GameMode.resetModeArg(0);

				// start the score panel at the bottom of the screen
				GameScene.setScoreY(GameView.buffer.getHeight() - ImageAssets.scoreImage.getHeight());

				// start scrolling
				scrolling = -1;
				selectedIndex = 0;
			}
			
			if(scrolling != 0)
			{
				// scroll the score panel up by riseStep
				if((((((int)System.currentTimeMillis() - lastScrollTime) >= 55) ? ~0x0 : 0x0) | (((int)System.currentTimeMillis() < lastScrollTime) ? ~0x0 : 0x0)) != 0)
				{
					// One step at most every 55 ms. The "now < lastScrollTime" test forces a step
					// if the int-truncated clock wraps, instead of stalling the rise.
					lastScrollTime = (int)System.currentTimeMillis();
					GameScene.setScoreY(GameScene.getScoreY() - riseStep);
				}
				
				// once the panel has risen far enough, stop scrolling and update the best score
				
				if(((GameScene.getScoreY() > (GameView.buffer.getHeight() - (riseStep * 6))) ? 0x0 : ~0x0) != 0)
				{
					// Snaps to the exact height-fraction position, which stepping can pass by up
					// to one riseStep. If riseStep is 0 the threshold equals the height, so
					// the first frame snaps and the rise cannot run forever.
					GameScene.setScoreY(FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, 0x8ca0))));
					// Clearing scrolling here means the best-score load and save happen once per
					// entry. A parsed best of 0 clears the save data. The strict comparison below
					// leaves a tie unsaved.
					scrolling = 0;
					
					// get player's saved best score
					bestScore = ResourceUtil.parseIntOrZero(SaveStore.loadText(1));
					
					// no saved best score: clear the save data
					if(((bestScore != 0) ? 0x0 : ~0x0) != 0)
					{
						SaveStore.clearSaveData();
					}
					
					// compare player's score with best saved score
					if(((bestScore < GameScene.getScore()) ? ~0x0 : 0x0) != 0)
					{
						// player beat his/her record; save new score
						SaveStore.saveText(Integer.toString(GameScene.getScore()), 1);
						
						// our saved-score (bestScore) is now what we just had
						bestScore = GameScene.getScore();
					}
				}
				}
				else
				{
					// reset latest button states
					prevButtonOneHover = buttonOneHover;
					// Input is ignored while the panel rises. Hover and key states update only
					// after it stops.
					prevButtonTwoHover = buttonTwoHover;

					// test if mouse click coordinates are within the bounds of Play button
					if((KeyInput.isPointerInRect( buttonOneX, buttonOneY, (ImageAssets.buttonImage0).getWidth(),
						(ImageAssets.buttonImage0).getHeight()) == 1 ? ~0x0 : 0x0) != 0)
						buttonOneHover = -1;
					else
						buttonOneHover = 0;

					// test if mouse click coordinates are within the bounds of Menu button
					if((KeyInput.isPointerInRect( buttonTwoX, buttonTwoY, (ImageAssets.buttonImage1).getWidth(),
						(ImageAssets.buttonImage1).getHeight()) == 1 ? ~0x0 : 0x0) != 0)
						buttonTwoHover = -1;
					else
						buttonTwoHover = 0;
					
					// Same key rules as the menu. The highlight stays on once any action is seen.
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
					if((prevButtonOneHover & ~buttonOneHover) != 0)
						GameMode.setMode(2, -0x1);
					// The first button replays (mode 2), the second returns to the menu (mode 0).
					// Both pass -1, so the target screen runs its reset block.
					if((prevButtonTwoHover & ~buttonTwoHover) != 0)
						GameMode.setMode(0, -0x1);
					
				}
				
				
			// display background, pipes, bird, and ground
			GameScene.drawBackground();
			// Pipes and bird keep updating behind the panel.
			GameScene.updatePipes();
			GameScene.updateBirdState();
			GameScene.scrollGround();
			
			// show the "Game over" title
			GameScene.drawGameOver();

			// display score image
			GameScene.drawScoreImage();
			
			// once scrolling has finished, show the scores and buttons
			if(~scrolling != 0) {
			
				// display the best saved score
				GameScene.setScorePosition(bestScoreX, scoresY);
				// The position is set before each drawScoreNumber because one shared position
				// serves both numbers.
				GameScene.drawScoreNumber(bestScore);
				
				// display the player's current score
				GameScene.setScorePosition(scoreX, scoresY);
				GameScene.drawScoreNumber(GameScene.getScore());
				
				// Buttons and highlight appear only once the panel stops, the same time input
				// starts being accepted.
				GameScene.drawButton(0, buttonOneX, buttonOneY, buttonOneHover);
				GameScene.drawButton(1, buttonTwoX, buttonTwoY, buttonTwoHover);

				// draw our highlight around the selected button (if visible)
				if(highlightVisible != 0)
				{
					GameView.graphics.setColor( 150, 150, 150 );
					if((selectedIndex == 0 ? ~0x0 : 0x0) != 0)
						GameView.graphics.drawRect( buttonOneX, buttonOneY,(ImageAssets.buttonImage0).getWidth(), (ImageAssets.buttonImage0).getHeight()-1 );
					else if((selectedIndex == 1 ? ~0x0 : 0x0) != 0)
						GameView.graphics.drawRect( buttonTwoX, buttonTwoY, (ImageAssets.buttonImage1).getWidth(), (ImageAssets.buttonImage1).getHeight()-1 );
				}
			}
   }
   
   /**
    * Same as update's reset block.
    */
   private static void reset()
   {
		GameMode.resetModeArg(0);
		// start the score panel at the bottom of the screen
		GameScene.setScoreY(GameView.buffer.getHeight() - ImageAssets.scoreImage.getHeight());
		// start scrolling
		scrolling = -1;
		selectedIndex = 0;
   }

}
