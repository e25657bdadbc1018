public final class GameLoop {
	
	/**
	 * Shows a black screen before loading. Images must load before any screen class is first used,
	 * because their static blocks read image sizes.
	 */
	public static void init()	
	{
		KeyInput.init();
		
		// clear the screen to black
		GameView.graphics.setColor(0, 0, 0);
		GameView.graphics.fillRect(0, 0, GameView.buffer.getWidth(), GameView.buffer.getHeight());
		
		// show the cleared screen
		GameView instance = GameView.instance;
		instance.repaint();
		instance.serviceRepaints();
		
		// load the game content and set up the current scene
		ImageAssets.loadImages();
		// The nonzero argument in the following setMode makes MenuScreen run its reset block on
		// the first frame.
		GameScene.initLayout();
		
		// switch to the menu mode
		GameMode.setMode(0, ~0x0);
			
	}
	
	public static void runLoop()
	{
		// Runs until mode 4. Input is polled once per iteration, before the mode's update, so each
		// screen sees one state.
		while((GameMode.getCurrentMode() == 4 ? 0x0 : ~0x0) != 0)
		{
			KeyInput.poll();

			// tick the game as dictated by the current mode
			if((GameMode.getCurrentMode() == 0 ? ~0x0 : 0x0) != 0)
				MenuScreen.update();
			else if((GameMode.getCurrentMode() == 2 ? ~0x0 : 0x0) != 0)
				ReadyScreen.update();
			else if((GameMode.getCurrentMode() == 1 ? ~0x0 : 0x0) != 0)
				PlayScreen.update();
			else if((GameMode.getCurrentMode() == 3 ? ~0x0 : 0x0) != 0)
				GameOverScreen.update();
			
			GameScene.drawFps(0, 0);
			
			// flush our graphics to the actual screen
			GameView instance = GameView.instance;
			instance.repaint();
			instance.serviceRepaints();
		}
	}
}
