/**
 * Draws and updates a scrolling scene onto GameView.graphics: background, two tiled ground copies,
 * the animated bird, two pipe slots, score digits and prompts, with every position and timer kept
 * in static fields. initLayout must run first because it derives sizes from the buffer and the
 * loaded images. Each moving part advances on its own millisecond timer against the clock
 * truncated to int, and the movement in scrollGround, animateBird and updatePipes is skipped while
 * gameState is -1. checkBirdCollision and updateScore read the same pipe arrays that updatePipes
 * fills.
 */
public final class GameScene {
   private static int scoreY = 0;
   private static int scoreCenterY = 0;
   private static int scoreX = 0;
   private static int scoreState = 0;
   private static int scoreMargin = 0;
   private static int readyX = 0;
   private static int readyY = 0;
   private static int fps = 0;
   private static int frameCounter = 0;
   private static int fpsWindowStart = 0;
   private static int displayedFps = 0;
   private static int spareCounter = 0;
   private static int backgroundType = 0;
   private static int logoX = 0;
   private static int logoY = 0;
   private static int groundX1 = 0;
   private static int groundX2 = 0;
   private static int groundY = 0;
   private static int scrollSpeed = 0;
   private static int scrollTime = 0;
   private static int overX = 0;
   private static int overY = 0;
   private static int birdY = 0;
   private static int birdState = 0;
   private static int birdX = 0;
   private static int birdFrame = 0;
   private static int birdType = 0;
   private static int animFrame = 0;
   private static int animTime = 0;
   private static int bobTime = 0;
   private static int bobDirection = 0;
   private static int bobSpeed = 0;
   private static int tapX = 0;
   private static int tapY = 0;
   private static String scoreText = new String();
   private static int score = 0;
   private static int scoreCenterX = 0;
   private static int[] pipeX = new int[2];
   /**
    * Indexes 0 and 1 hold the top-pipe heights of slots 0 and 1; indexes 2 and 3 hold the
    * bottom-pipe heights of the same slots.
    */
   private static int[] pipeHeights = new int[4];
   private static int pipeMoveTime = 0;
   private static int topPercent = 0;
   private static int pipeWidth = 0;
   /**
    * Highest active pipe slot, 0 or 1; the loops in updatePipes run up to and including it.
    */
   private static int pipeIndex = 0;
   private static int spawnOffset = 0;
   /**
    * -1 after startPipes, 0 after resetGame; updatePipes returns at once unless it is -1.
    */
   private static int pipeStarted = 0;
   /**
    * ~gameState is nonzero for every value but -1, so -1 freezes the timed movement here while
    * drawing goes on.
    */
   private static int gameState = 0;
   private static int[] pipeBottomY = new int[2];

   public static void drawFps(int x, int y) {
      ++frameCounter;
      // A window closes once more than 1000 ms have passed or the truncated clock went backwards.
      // Example: window start 5000, now 6001 gives -1001 < -1000, so fps takes the frame count.
      if (fpsWindowStart - (int)System.currentTimeMillis() < -1000 | (int)System.currentTimeMillis() < fpsWindowStart) {
         fps = frameCounter;
         fpsWindowStart = (int)System.currentTimeMillis();
         frameCounter = 0;
      }

      displayedFps = fps;
      GameView.graphics.setColor(255, 255, 255);
      GameView.graphics.drawString("FPS: " + displayedFps, 0, 0, 20);
   }

   public static void setGameState(int state) {
      gameState = state;
   }

   public static int getGameState() {
      return gameState;
   }

   public static void scrollGround() {
      // Steps at most once per 30 ms; the second test restarts the timer if the int clock wraps or
      // goes backwards.
      if (~gameState != 0 && ((int)System.currentTimeMillis() - scrollTime >= 30 | (int)System.currentTimeMillis() < scrollTime)) {
         scrollTime = (int)System.currentTimeMillis();
         groundX1 -= scrollSpeed;
         groundX2 -= scrollSpeed;
         // A copy fully past the left edge jumps to the buffer's right edge, so the two copies
         // take turns covering the width.
         if (groundX1 <= -ImageAssets.groundImage.getWidth()) {
            groundX1 = GameView.buffer.getWidth();
         }

         if (groundX2 <= -ImageAssets.groundImage.getWidth()) {
            groundX2 = GameView.buffer.getWidth();
         }
      }

      GameView.graphics.drawImage(ImageAssets.groundImage, groundX1, groundY, 20);
      GameView.graphics.drawImage(ImageAssets.groundImage, groundX2, groundY, 20);
   }

   public static void pickBackground() {
      backgroundType = (GameView.random.nextInt() & Integer.MAX_VALUE) % 2;
   }

   public static void drawBackground() {
      if (backgroundType != 0) {
         if (backgroundType == 1) {
            GameView.graphics.drawImage(ImageAssets.backgroundImage1, 0, 0, 20);
         }
      } else {
         GameView.graphics.drawImage(ImageAssets.backgroundImage0, 0, 0, 20);
      }
   }

   public static void drawLogo() {
      GameView.graphics.drawImage(ImageAssets.logoImage, logoX, logoY, 20);
   }

   public static void drawGameOver() {
      GameView.graphics.drawImage(ImageAssets.gameOverImage, overX, overY, 20);
   }

   public static void drawScoreImage() {
      GameView.graphics.drawImage(ImageAssets.scoreImage, scoreX, scoreY, 20);
   }

   public static int getScoreY() {
      return scoreY;
   }

   public static void setScoreY(int y) {
      scoreY = y;
   }

   public static void drawButton(int type, int x, int y, int pressed) {
      if (pressed != 0) {
         y += 2;
      }

      if (0 == type) {
         GameView.graphics.drawImage(ImageAssets.buttonImage0, x, y, 20);
      } else if (1 == type) {
         GameView.graphics.drawImage(ImageAssets.buttonImage1, x, y, 20);
      }

   }

   public static void animateBird() {
      // Cycles frames 0, 1, 2 every 155 ms; animTime is shared with updateBirdState, so calling
      // both in one frame makes each reset the other's timer.
      if (~gameState != 0 && ((int)System.currentTimeMillis() - animTime >= 155 | (int)System.currentTimeMillis() < animTime)) {
         animTime = (int)System.currentTimeMillis();
         ++animFrame;
         if (animFrame > 2) {
            animFrame = 0;
         }
      }

      if (0 == birdType) {
         GameView.graphics.drawImage(ImageAssets.birdFrames0[animFrame], birdX, birdY, 20);
      } else if (1 == birdType) {
         GameView.graphics.drawImage(ImageAssets.birdFrames1[animFrame], birdX, birdY, 20);
      } else if (2 == birdType) {
         GameView.graphics.drawImage(ImageAssets.birdFrames2[animFrame], birdX, birdY, 20);
      }

   }

   /**
    * Plays a one-shot sequence started by resetBirdState: frame 3 for 500 ms, frames 0, 1, 2 at
    * 115 ms each, frame 4, then frame 5 after 250 ms, held from then on. gameState is not checked.
    */
   public static void updateBirdState() {
      if (0 == birdState) {
         birdFrame = 3;
         if ((int)System.currentTimeMillis() - animTime >= 500 | (int)System.currentTimeMillis() < animTime) {
            birdFrame = 0;
            birdState = 1;
            animTime = (int)System.currentTimeMillis();
         }
      } else if (1 == birdState) {
         if ((int)System.currentTimeMillis() - animTime >= 115 | (int)System.currentTimeMillis() < animTime) {
            animTime = (int)System.currentTimeMillis();
            ++birdFrame;
            if (birdFrame > 2) {
               birdFrame = 4;
               birdState = 2;
               animTime = (int)System.currentTimeMillis();
            }
         }
      } else if (2 == birdState && ((int)System.currentTimeMillis() - animTime >= 250 | (int)System.currentTimeMillis() < animTime)) {
         animTime = (int)System.currentTimeMillis();
         ++birdFrame;
         if (birdFrame > 5) {
            birdFrame = 5;
         }
      }

      if (0 == birdType) {
         GameView.graphics.drawImage(ImageAssets.birdFrames0[birdFrame], birdX, birdY, 20);
      } else if (1 == birdType) {
         GameView.graphics.drawImage(ImageAssets.birdFrames1[birdFrame], birdX, birdY, 20);
      } else if (2 == birdType) {
         GameView.graphics.drawImage(ImageAssets.birdFrames2[birdFrame], birdX, birdY, 20);
      }

   }

   public static void resetBirdState() {
      birdState = 0;
      animTime = (int)System.currentTimeMillis();
   }

   public static void resetBirdFrame() {
      birdFrame = 0;
   }

   public static void pickBirdType() {
      birdType = (GameView.random.nextInt() & Integer.MAX_VALUE) % 3;
   }

   public static void updateBob() {
      // Every 100 ms bobSpeed moves by bobDirection, which flips once the speed passes 1 or -1.
      // From speed 0 and direction 1 the speeds run 1, 2, 1, 0, -1, -2, -1, 0 and sum to zero, so
      // birdY swings and returns; with bobDirection still 0 the bird stays put.
      if ((int)System.currentTimeMillis() - bobTime >= 100 | (int)System.currentTimeMillis() < bobTime) {
         bobTime = (int)System.currentTimeMillis();
         bobSpeed += bobDirection;
         if (bobSpeed > 1) {
            bobDirection = -bobDirection;
         }

         if (bobSpeed < -1) {
            bobDirection = Math.abs(bobDirection);
         }

         birdY += bobSpeed;
      }

   }

   public static void setBirdPosition(int x, int y) {
      birdX = x;
      birdY = y;
   }

   public static int getBirdCoord(int axis) {
      int coord = 0;
      if (0 == axis) {
         coord = birdX;
      } else if (1 == axis) {
         coord = birdY;
      }

      return coord;
   }

   public static void drawPrompts() {
      GameView.graphics.drawImage(ImageAssets.tapImage, tapX, tapY, 20);
      GameView.graphics.drawImage(ImageAssets.readyImage, readyX, readyY, 20);
   }

   public static void drawScoreNumber(int value) {
      scoreText = value + "";
      // Centers the digits on scoreCenterX. Example: value 42, 20-pixel digits and center 120 give
      // startX 120 - 2*20/2 = 100, so digits sit at x 100 and 120; scoreCenterY is their top edge.
      int startX = scoreCenterX - scoreText.length() * ImageAssets.digitImages[0].getWidth() / 2;

      for(int index = 0; scoreText.length() - 1 >= index; ++index) {
         int digit = ResourceUtil.parseIntOrZero(String.valueOf((char)ResourceUtil.charCodeAt(scoreText, index)));
         GameView.graphics.drawImage(ImageAssets.digitImages[digit], startX + index * ImageAssets.digitImages[0].getWidth(), scoreCenterY, 20);
      }

   }

   public static void setScorePosition(int x, int y) {
      scoreCenterX = x;
      scoreCenterY = y;
   }

   public static void resetScore(int value) {
      score = 0;
   }

   public static int getScore() {
      return score;
   }

   public static void updatePipes() {
      if (~pipeStarted != 0) {
         return;
      }

      // Slot 1 joins once slot 0, still on screen, has moved left of width minus (pipeWidth +
      // spawnOffset), which spaces the pipes; pipeIndex stays 1 until resetGame. Example: width
      // 240, pipeWidth 40, spawnOffset 100 gives threshold x 100.
      if (pipeX[0] <= GameView.buffer.getWidth() - (pipeWidth + spawnOffset) & pipeX[0] > 0) {
         pipeIndex = 1;
      }

      if (~gameState != 0 && ((int)System.currentTimeMillis() - pipeMoveTime >= 30 | (int)System.currentTimeMillis() < pipeMoveTime)) {
         pipeMoveTime = (int)System.currentTimeMillis();

         for(int index = 0; pipeIndex >= index; ++index) {
            pipeX[index] -= scrollSpeed;
         }
      }

      for(int index = 0; pipeIndex >= index; ++index) {
         // A pipe wholly off the left edge respawns at the right edge with a new gap: topPercent
         // runs 15 to 37 and the two heights always share 55 percent of the buffer height.
         // Example: height 320, ground 64, topPercent 20 give top 64, bottom 112, bottomY 144, an
         // 80-pixel gap.
         if (pipeX[index] <= -pipeWidth) {
            topPercent = 15 + (GameView.random.nextInt() & Integer.MAX_VALUE) % 23;
            pipeHeights[index] = FixedMath.roundToInt(FixedMath.toFixed(GameView.buffer.getHeight() * topPercent / 100));
            pipeHeights[index + 2] = FixedMath.roundToInt(FixedMath.toFixed(GameView.buffer.getHeight() * (55 - topPercent) / 100));
            pipeX[index] = GameView.buffer.getWidth();
            pipeBottomY[index] = GameView.buffer.getHeight() - ImageAssets.groundImage.getHeight() - pipeHeights[index + 2];
         }

         // The top pipe's body and cap both end at the gap's upper edge; the bottom pipe's body
         // and cap both start at pipeBottomY.
         GameView.graphics.drawImage(ImageAssets.pipeDownImage, pipeX[index], pipeHeights[index] - ImageAssets.pipeDownImage.getHeight(), 20);
         GameView.graphics.drawImage(ImageAssets.pipeUpImage0, pipeX[index], pipeHeights[index] - ImageAssets.pipeUpImage0.getHeight(), 20);
         GameView.graphics.drawImage(ImageAssets.pipeDownImage, pipeX[index], pipeBottomY[index], 20);
         GameView.graphics.drawImage(ImageAssets.pipeUpImage1, pipeX[index], pipeBottomY[index], 20);
      }

   }

   // Returns -1 when the two rectangles overlap, 0 otherwise.
   private static int rectsOverlap(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
      // Strict comparisons make touching edges count as overlap: right1 equal to left2 is not
      // separated, so the result is -1.
      return ~((left1 > right2 ? -1 : 0) | (right1 < left2 ? -1 : 0) | (top1 > bottom2 ? -1 : 0) | (bottom1 < top2 ? -1 : 0));
   }

   public static int checkBirdCollision() {
      // The box uses frame 0 of the first set for every bird type and frame.
      int birdRight = birdX + ImageAssets.birdFrames0[0].getWidth();
      int birdBottom = birdY + ImageAssets.birdFrames0[0].getHeight();

      // Slot 1 is tested even before it is active; parked at -pipeWidth its right edge is 0, left
      // of a bird with positive x.
      for(int index = 0; 1 >= index; ++index) {
         int pipeRight = pipeX[index] + pipeWidth;
         if ((rectsOverlap(birdX, birdY, birdRight, birdBottom, pipeX[index], 0, pipeRight, pipeHeights[index]) | rectsOverlap(birdX, birdY, birdRight, birdBottom, pipeX[index], pipeBottomY[index], pipeRight, pipeBottomY[index] + pipeHeights[index + 2])) != 0) {
            return -1;
         }
      }

      return 0;
   }

   public static void updateScore() {
      // Inside means the bird's left edge lies between a third of the way into a pipe and its
      // right edge. scoreState is 0 outside, 1 on entering and 2 once counted, so each pass adds
      // one point.
      if (birdX >= pipeX[0] + scoreMargin & birdX <= pipeX[0] + pipeWidth | birdX >= pipeX[1] + scoreMargin & birdX <= pipeX[1] + pipeWidth) {
         if (2 != scoreState) {
            scoreState = 1;
         }
      } else {
         scoreState = 0;
      }

      if (1 == scoreState) {
         ++score;
         scoreState = 2;
      }

   }

   public static void startPipes(int value) {
      pipeStarted = -1;
   }

   public static int getPipeStarted() {
      return pipeStarted;
   }

   public static void resetGame() {
      pipeStarted = 0;
      pipeIndex = 0;
      // Parking both slots at -pipeWidth, the respawn threshold, makes the first updatePipes after
      // startPipes place slot 0 at the right edge.
      pipeX[0] = -pipeWidth;
      pipeX[1] = -pipeWidth;
      GameView.graphics.setColor(115, 158, 58);
   }

   /**
    * Blocks the calling thread: serviceRepaints waits for the fill to be painted, then it sleeps
    * delay ms; any exception is rethrown unchecked.
    */
   public static void paintFrameDelay(int red, int green, int blue, int delay) {
      try {
         GameView.graphics.setColor(red, green, blue);
         GameView.graphics.fillRect(0, 0, GameView.buffer.getWidth(), GameView.buffer.getHeight());
         GameView.instance.repaint();
         GameView.instance.serviceRepaints();
         Thread.sleep(delay);
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /**
    * Needs the buffer and the loaded images, since 1x1 placeholders would give wrong offsets.
    */
   public static void initLayout() {
      GameView.graphics.setClip(0, 0, GameView.buffer.getWidth(), GameView.buffer.getHeight());
      groundX1 = 0;
      groundX2 = GameView.buffer.getWidth();
      groundY = GameView.buffer.getHeight() - ImageAssets.groundImage.getHeight();
      // Integer division by 10 truncates, so a rounded product below 10 yields a speed of 0.
      scrollSpeed = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 1499))) / 10;
      logoX = GameView.buffer.getWidth() / 2 - ImageAssets.logoImage.getWidth() / 2;
      logoY = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 1999)));
      bobDirection = 1;
      tapX = GameView.buffer.getWidth() / 2 - ImageAssets.tapImage.getWidth() / 2;
      tapY = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, 41999)));
      readyX = GameView.buffer.getWidth() / 2 - ImageAssets.readyImage.getWidth() / 2;
      readyY = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, 25000)));
      pipeWidth = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 18000)));
      spawnOffset = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.makeFixed(0, 41999)));
      scoreMargin = pipeWidth / 3;
      overX = GameView.buffer.getWidth() / 2 - ImageAssets.gameOverImage.getWidth() / 2;
      overY = FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, 21999)));
      scoreX = GameView.buffer.getWidth() / 2 - ImageAssets.scoreImage.getWidth() / 2;
      pickBackground();
      pickBirdType();
      // resetGame comes last because it uses pipeWidth computed above.
      resetGame();
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The erased cast throws the original throwable; returning RuntimeException lets callers
      // write throw sneakyThrow(e).
      throw (T) thrown;
   }
}
