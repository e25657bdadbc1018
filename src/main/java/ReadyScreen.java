/**
 * Runs the ready screen once per frame. When the mode argument is nonzero it clears it, blanks the
 * screen for 200 ms and resets bird position, score, background, bird type and gameState; it then
 * draws the scene with the bird bobbing. Action code 8 while KeyInput.isPressed() is not -1, or a
 * pointer anywhere in the buffer, switches to mode 1 with argument -1.
 */
public final class ReadyScreen {
   private static int lastInputCode = 0;
   private static int scoreCenterX = 0;
   private static int scoreCenterY = 0;
   private static int birdStartX = 0;
   private static int birdStartY = 0;

   private static void handleInput() {
      lastInputCode = KeyInput.getGameAction();
      if (((8 == lastInputCode ? -1 : 0) & ~KeyInput.isPressed() | (KeyInput.isPointerInRect(0, 0, GameView.buffer.getWidth(), GameView.buffer.getHeight()) == 1 ? -1 : 0)) != 0) {
         GameMode.setMode(1, -1);
      }

   }

   public static void update() {
      // Clearing the argument first keeps the reset to a single frame.
      if (0 != GameMode.getModeArg()) {
         GameMode.resetModeArg(0);
         GameScene.paintFrameDelay(0, 0, 0, 200);
         GameScene.setScorePosition(scoreCenterX, scoreCenterY);
         GameScene.setBirdPosition(birdStartX, birdStartY);
         GameScene.pickBackground();
         GameScene.pickBirdType();
         GameScene.resetScore(0);
         GameScene.setGameState(0);
      }

      GameScene.drawBackground();
      GameScene.scrollGround();
      GameScene.animateBird();
      GameScene.updateBob();
      GameScene.drawPrompts();
      GameScene.drawScoreNumber(GameScene.getScore());
      lastInputCode = KeyInput.getGameAction();
      if (((8 == lastInputCode ? -1 : 0) & ~KeyInput.isPressed() | (KeyInput.isPointerInRect(0, 0, GameView.buffer.getWidth(), GameView.buffer.getHeight()) == 1 ? -1 : 0)) != 0) {
         GameMode.setMode(1, -1);
      }

   }

   private static void initGame() {
      GameMode.resetModeArg(0);
      GameScene.paintFrameDelay(0, 0, 0, 200);
      GameScene.setScorePosition(scoreCenterX, scoreCenterY);
      GameScene.setBirdPosition(birdStartX, birdStartY);
      GameScene.pickBackground();
      GameScene.pickBirdType();
      GameScene.resetScore(0);
      GameScene.setGameState(0);
   }

   static {
      // Positions come from the buffer size when the class first loads, so GameView.buffer must
      // already exist.
      scoreCenterX = GameView.buffer.getWidth() / 2;
      scoreCenterY = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, '\u2edf')));
      birdStartX = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 25000)));
      birdStartY = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, '\ubb7f')));
   }
}
