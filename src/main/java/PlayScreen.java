/**
 * Per-frame logic of the mode-1 screen, driven by GameLoop. All state is static, and crashed
 * holds only 0 or ~0 (-1).
 */
public final class PlayScreen {
	////////////////////////////////////////////
	// Static data members
	////////////////////////////////////////////
	
	private static int gravity; // fixed-point value added to velocity every fall step
	private static int velocity = 0; // fixed-point vertical velocity of the bird
	
	private static int flapVelocity; // fixed-point upward velocity given to the bird on a flap
	
	private static int maxFallSpeed; // maximum downward velocity (in pixels per frame)
	
	private static int crashed;
	
	private static int keyAction;
	private static int introStartTime; // time at which the play screen was entered, from System.currentTimeMillis()
	private static int lastFrameTime; // used to limit the falling animation to 20 FPS
	
	////////////////////////////////////////////
	// Static constructor
	////////////////////////////////////////////
	
	static
	{
		flapVelocity = 0;
		lastFrameTime = 0;
		
		gravity = 0;
		maxFallSpeed = 0;
		introStartTime = 0;
		crashed = 0;
		keyAction = 0;
		
		// The static block reads GameView.buffer and FixedMath, so the buffer must exist before
		// this class is first touched.
		int height = GameView.buffer.getHeight();
		int flap_fraction = FixedMath.makeFixed(0, 0x0c80);
		
		// Worked example: if height times flap_fraction rounds to 35, integer division gives 3 and
		// flapVelocity is toFixed(-3). A product below 10 makes flapVelocity, gravity and
		// maxFallSpeed all zero, so the bird neither flaps nor falls.
		flapVelocity = FixedMath.toFixed(-(FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(height), flap_fraction)) / 10));
		
		gravity = FixedMath.multiply(FixedMath.multiply(flapVelocity, FixedMath.toFixed(-1)), FixedMath.makeFixed(0, 0x05db));
		// With flapVelocity at toFixed(-3), maxFallSpeed is 6, twice the flap speed. The limit is
		// checked before gravity is added, so the speed can pass it by up to one gravity step.
		maxFallSpeed = FixedMath.roundToInt(flapVelocity) * -2;
	
	}
	
	////////////////////////////////////////////
	// Static methods
	////////////////////////////////////////////
	
	private static void updateState()
	{
		// Repeats the input, ground and intro-timer steps of update without moving or drawing the
		// bird. Nothing follows the early return, so it changes nothing.
		keyAction = KeyInput.getGameAction();
		
		if(~crashed != 0 && ((keyAction != 0x08 ? 0x0 : ~0x0) & ~KeyInput.isPressed() | (KeyInput.isPointerInRect(0, 0, GameView.buffer.getWidth(), GameView.buffer.getHeight()) != 0x2 ? 0x0 : ~0x0)) != 0)
		{
			velocity = flapVelocity;
			GameScene.resetBirdState();
		}
		
		if(crashed != 0)
		{
			 if((GameScene.getBirdCoord(1) < (GameView.buffer.getHeight() - ImageAssets.groundImage.getHeight()) - ImageAssets.birdFrames0[0].getHeight()  ? 0x0 : ~0x0) != 0)
			 {
				GameMode.setMode(3, -(0x1));
			 }
		}
		else if(((GameScene.getBirdCoord(1) < (GameView.buffer.getHeight() - ImageAssets.groundImage.getHeight()) - ImageAssets.birdFrames0[0].getHeight() ? 0x0 : ~0x0) | GameScene.getPipeStarted()) != 0)
		{
			velocity = FixedMath.divide(flapVelocity, FixedMath.toFixed(3));
			crashed = ~0x0;
			GameScene.setGameState(~0x0);
			GameScene.paintFrameDelay(0xff, 0xff, 0xff, 100);
		}
		
		if((((int)System.currentTimeMillis() - introStartTime < 3000 ? 0x0 : ~0x0) | ((int)System.currentTimeMillis() >= introStartTime ? 0x0 : ~0x0)) != 0)
		{
			if(~GameScene.getGameState() != 0)
				GameScene.startPipes(~0x0);
				
			GameScene.updateScore();
			return;
		}
	}
	
	/**
	 * Same 50 ms fall step and top/bottom clamps as in update.
	 */
	private static void clampScroll()
	{
		if((((int)System.currentTimeMillis() - lastFrameTime < 50 ? 0x0 : ~0x0) | ((int)System.currentTimeMillis() >= lastFrameTime ? 0x0 : ~0x0)) != 0)
		{
			lastFrameTime = (int)System.currentTimeMillis();
			if((velocity >= FixedMath.toFixed(maxFallSpeed) ? 0x0 : ~0x0) != 0)
				velocity += gravity;
			
			GameScene.setBirdPosition(GameScene.getBirdCoord(0), GameScene.getBirdCoord(1) + FixedMath.roundToInt(velocity));
		}
		
		// prevent bird from going above top of screen
		
		if((GameScene.getBirdCoord(1) >= -ImageAssets.birdFrames0[0].getHeight() ? 0x0 : ~0x0) != 0)
			GameScene.setBirdPosition(GameScene.getBirdCoord(0), -ImageAssets.birdFrames0[0].getHeight());
		
		// prevent bird from going below bottom of screen
		
		if((GameScene.getBirdCoord(1) < (GameView.buffer.getHeight() - (ImageAssets.birdFrames0[0].getHeight() + ImageAssets.groundImage.getHeight())) ? 0x0 : ~0x0) != 0)
			GameScene.setBirdPosition(GameScene.getBirdCoord(0), GameView.buffer.getHeight() - (ImageAssets.birdFrames0[0].getHeight() + ImageAssets.groundImage.getHeight()));
	}
	
	/**
	 * Order per frame: optional reset, flap, ground check, intro timer, fall, clamp, draw. The
	 * ground check runs before the move, so it sees the position clamped on the previous frame.
	 */
	public static void update()
	{
		// reset state if game mode argument is present
		
		if(GameMode.getModeArg() != 0)
		{
			// Clearing the argument makes this block run only once per setMode call with a nonzero
			// argument.
			GameMode.resetModeArg(0);
			
			crashed = 0;
			
			velocity = FixedMath.toFixed(0);
			
			// if a key is already held down, flap immediately
			if(KeyInput.isPressed() != 0)
			{
				velocity = flapVelocity;
				GameScene.resetBirdState();
			}
			
			introStartTime = (int)System.currentTimeMillis();
			
			GameScene.resetBirdFrame();
			GameScene.resetGame();
			GameScene.resetScore(0);
			GameScene.setGameState(0);
		}
		
		// flap on player input
		
		keyAction = KeyInput.getGameAction();
		
		if(~crashed != 0)
		{
			// A flap is game action 8 only on the frame it appears, or a pointer release (state 2)
			// anywhere on the buffer. isPressed() is -1 when the previous poll already had an
			// action, so a held key does not repeat.
			if((((keyAction == 0x08) ? ~0x0 : 0x0) & ~KeyInput.isPressed() | ((KeyInput.isPointerInRect(0, 0, GameView.buffer.getWidth(), GameView.buffer.getHeight()) == 0x2) ? ~0x0 : 0x0)) != 0)
			{
				velocity = flapVelocity;
				GameScene.resetBirdState();
			}
		}
		if(crashed != 0)
		{
			// The bottom clamp holds the bird exactly on this line. Reaching it once crashed is set
			// switches to mode 3 with a nonzero argument, so that screen resets.
			if((GameScene.getBirdCoord(1) < (GameView.buffer.getHeight() - ImageAssets.groundImage.getHeight()) - ImageAssets.birdFrames0[0].getHeight() ? 0x0 : ~0x0) != 0)
			{
				GameMode.setMode(3, -(0x1));
			}
		}
		else if((((GameScene.getBirdCoord(1) >= (GameView.buffer.getHeight() - ImageAssets.groundImage.getHeight()) - ImageAssets.birdFrames0[0].getHeight()) ? ~0x0 : 0x0) | GameScene.checkBirdCollision()) != 0)
		{
			// Reaching the ground line, or touching a pipe, runs this once. It gives a
			// kick of a third of the flap, a white flash, and game state -1. Game state -1 keeps
			// startPipes below from running again.
			velocity = FixedMath.divide(flapVelocity, FixedMath.toFixed(3));
			crashed = ~(0x0);

			GameScene.setGameState(~0x0);
			GameScene.paintFrameDelay(0xff, 0xff, 0xff, 100);
		}
		
		// once the intro delay has passed, start the pipes and update the score
		
		if(((((int)System.currentTimeMillis() - introStartTime >= 3000) ? ~0x0 : 0x0) | (((int)System.currentTimeMillis() >= introStartTime) ? 0x0 : ~0x0)) != 0)
		{
			// The pipes start after 3000 ms, or at once if the int-truncated clock has wrapped
			// below introStartTime. From then on the score updates every frame.
			if(~GameScene.getGameState() != 0)
				GameScene.startPipes(~0x0);
			
			GameScene.updateScore();
		}
		
		// fall while enforcing the terminal velocity limit
		
		if(((((int)System.currentTimeMillis() - lastFrameTime >= 50) ? ~0x0 : 0x0) | (((int)System.currentTimeMillis() < lastFrameTime) ? ~0x0 : 0x0)) != 0)
		{
			// One step at most every 50 ms. The "now < lastFrameTime" test forces a step after the
			// truncated clock wraps instead of freezing the fall.
			lastFrameTime = (int)System.currentTimeMillis();
			if(((velocity >= FixedMath.toFixed(maxFallSpeed)) ? 0x0 : ~0x0) != 0)
				velocity += gravity;
			
			GameScene.setBirdPosition(GameScene.getBirdCoord(0), GameScene.getBirdCoord(1) + 
			
			FixedMath.roundToInt(velocity));
		}
		
		// prevent bird from going above top of screen
		
		if(((GameScene.getBirdCoord(1) >= -(ImageAssets.birdFrames0[0].getHeight())) ? 0x0 : ~0x0) != 0)
			GameScene.setBirdPosition(GameScene.getBirdCoord(0), -(ImageAssets.birdFrames0[0].getHeight()));
		
		// prevent bird from going below bottom of screen
		
		if(((GameScene.getBirdCoord(1) < (GameView.buffer.getHeight() - (ImageAssets.birdFrames0[0].getHeight() + ImageAssets.groundImage.getHeight()))) ? 0x0 : ~0x0) != 0)
			GameScene.setBirdPosition(GameScene.getBirdCoord(0), GameView.buffer.getHeight() - (ImageAssets.birdFrames0[0].getHeight() + ImageAssets.groundImage.getHeight()));
		
		// display background, pipes, bird, and ground
		GameScene.drawBackground();
		// Pipes are drawn after the background and before the bird and ground, so the ground
		// covers them.
		GameScene.updatePipes();
		GameScene.updateBirdState();
		GameScene.scrollGround();
		GameScene.drawScoreNumber(GameScene.getScore());
		
  }
  
  /**
   * Same as the reset block in update.
   */
  private static void reset()
  {
    GameMode.resetModeArg(0);
    crashed = 0;
			velocity = FixedMath.toFixed(0);
			
			// if a key is already held down, flap immediately
			if(KeyInput.isPressed() != 0)
			{
				velocity = flapVelocity;
				GameScene.resetBirdState();
			}
			
			introStartTime = (int)System.currentTimeMillis();
			
			GameScene.resetBirdFrame();
			GameScene.resetGame();
			GameScene.resetScore(0);
			GameScene.setGameState(0);
  }
}
