import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless host, as the phone does, and plays it through
 * the current canvas. The tests run in name order on one game; quitting ends it, so it comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	@BeforeClass
	public static void launch()
	{
		Headless.main(new String[] {"--appclassloader", "system", "MainMidlet"});
	}

	@Test
	public void test01LaunchShowsMenuWithImagesScaledToScreen()
	{
		await("the images", () -> GameView.instance instanceof InputCanvas && ImageAssets.pipeDownImage.getWidth() > 1);
		assertEquals(0, GameMode.getCurrentMode());
		assertEquals(GameView.buffer.getWidth(), ImageAssets.groundImage.getWidth());
	}

	@Test
	public void test02RightThenLeftThenFireOnFirstButtonOpensGetReady()
	{
		press(Canvas.RIGHT);
		press(Canvas.LEFT);
		press(Canvas.FIRE);
		awaitMode(2);
		assertEquals(0, GameScene.getScore());
	}

	@Test
	public void test03TapOnGetReadyStartsRun()
	{
		tap(GameView.buffer.getWidth() / 2, GameView.buffer.getHeight() / 2);
		awaitMode(1);
	}

	@Test
	public void test04RunWithoutFlapsEndsOnGroundBeforePipesStart()
	{
		awaitMode(3);
		assertEquals(0, GameScene.getPipeStarted());
		assertEquals(GameView.buffer.getHeight() - ImageAssets.groundImage.getHeight() - ImageAssets.birdFrames0[0].getHeight(), GameScene.getBirdCoord(1));
	}

	@Test
	public void test05ReplayOnGameOverOpensGetReadyAndFireStartsRun()
	{
		replay();
	}

	@Test
	public void test06FlapsKeepRunGoingAfterPipesStart()
	{
		long start = System.currentTimeMillis();
		steer(() -> System.currentTimeMillis() - start >= 4000);
		assertEquals(1, GameMode.getCurrentMode());
		assertEquals(0, GameScene.getGameState());
		assertEquals(~0x0, GameScene.getPipeStarted());
	}

	@Test
	public void test07PassingGapScoresOneAndPipeTouchEndsRunAndBestIsSaved()
	{
		// Every gap then has its top pipe down to 26 percent of the height.
		GameView.random = new Random()
		{
			public int nextInt()
			{
				return 11;
			}
		};
		replay();
		steer(() -> GameScene.getScore() == 1);
		// Flapping to the top of the screen runs into a top pipe, so the run ends above the ground.
		long deadline = System.currentTimeMillis() + 10000;
		while(GameScene.getGameState() == 0 && System.currentTimeMillis() < deadline)
			press(Canvas.FIRE);
		assertEquals(~0x0, GameScene.getGameState());
		assertTrue(GameScene.getBirdCoord(1) < GameView.buffer.getHeight() - ImageAssets.groundImage.getHeight() - ImageAssets.birdFrames0[0].getHeight());
		awaitStoppedPanel();
		assertEquals(1, GameScene.getScore());
		assertEquals("1", SaveStore.loadText(1));
	}

	@Test
	public void test08LowerScoreLeavesBestAndMenuButtonReturnsToMenu()
	{
		replay();
		awaitStoppedPanel();
		assertEquals(0, GameScene.getScore());
		assertEquals("1", SaveStore.loadText(1));
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		awaitMode(0);
	}

	@Test
	public void test09BirdCollisionCountsTouchingEdgesOnly()
	{
		int mode = pause();
		try
		{
			// Both pipes wait off the left edge: their right edge is x 0 and their top pieces start at y 0.
			GameScene.resetGame();
			int birdHeight = ImageAssets.birdFrames0[0].getHeight();
			GameScene.setBirdPosition(0, -birdHeight);
			assertEquals(~0x0, GameScene.checkBirdCollision());
			GameScene.setBirdPosition(1, -birdHeight);
			assertEquals(0, GameScene.checkBirdCollision());
			GameScene.setBirdPosition(0, -birdHeight - 1);
			assertEquals(0, GameScene.checkBirdCollision());
		}
		finally
		{
			GameMode.setMode(mode, 0);
		}
	}

	@Test
	public void test10ScoreCountsOnePassThroughPipeOnce()
	{
		int mode = pause();
		try
		{
			GameScene.resetGame();
			GameScene.resetScore(0);
			int width = GameView.buffer.getWidth();
			for(int x = -width; x <= width; x++)
			{
				GameScene.setBirdPosition(x, 0);
				GameScene.updateScore();
			}
			assertEquals(1, GameScene.getScore());
		}
		finally
		{
			GameMode.setMode(mode, 0);
		}
	}

	@Test
	public void test11SecondMenuButtonEndsMidlet()
	{
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		awaitMode(4);
		await("the MIDlet to end", () -> MainMidlet.instance == null);
	}

	@Test
	public void test12PointerPressThenReleaseReadsAsStateTwoForOnePoll()
	{
		// The game thread has ended, so polls happen here alone.
		InputCanvas canvas = (InputCanvas) GameView.instance;
		canvas.pointerPressed(5, 5);
		KeyInput.poll();
		assertEquals(1, KeyInput.isPointerInRect(0, 0, 10, 10));
		assertEquals(0, KeyInput.isPointerInRect(6, 6, 10, 10));
		canvas.pointerReleased(5, 5);
		KeyInput.poll();
		assertEquals(2, KeyInput.isPointerInRect(0, 0, 10, 10));
		KeyInput.poll();
		assertEquals(0, KeyInput.isPointerInRect(0, 0, 10, 10));
	}

	/** From a run or game over, waits for the panel, replays, and starts the next run with FIRE. */
	private static void replay()
	{
		awaitStoppedPanel();
		press(Canvas.FIRE);
		awaitMode(2);
		press(Canvas.FIRE);
		awaitMode(1);
	}

	/**
	 * Flaps whenever the bird sinks to a line that keeps it inside a gap whose top pipe ends at 26
	 * percent of the height. A flap lifts the bird about 21 px, and a fall step can carry it up to
	 * 7 px past the line, so the line lies 7 px below the middle of the bird's room in the gap.
	 */
	private static void steer(BooleanSupplier until)
	{
		int height = GameView.buffer.getHeight();
		int birdHeight = ImageAssets.birdFrames0[0].getHeight();
		int highest = height * 26 / 100 + 1;
		int lowest = height - ImageAssets.groundImage.getHeight() - height * 29 / 100 - birdHeight - 1;
		int line = (highest + lowest) / 2 + 7;
		long deadline = System.currentTimeMillis() + 15000;
		while(!until.getAsBoolean())
		{
			if(GameMode.getCurrentMode() != 1 || GameScene.getGameState() != 0 || System.currentTimeMillis() > deadline)
				fail("the run ended or stalled, score " + GameScene.getScore());
			if(GameScene.getBirdCoord(1) >= line)
			{
				press(Canvas.FIRE);
				sleep(60);
			}
			sleep(2);
		}
	}

	/** Sets a mode that no screen has, so the loop leaves the game's state alone until it is set back. */
	private static int pause()
	{
		int mode = GameMode.getCurrentMode();
		GameMode.setMode(5, 0);
		// Longer than the longest pause inside a screen's frame, so that frame has ended.
		sleep(300);
		return mode;
	}

	/** Holds the key until the game has polled it, then releases it until the game sees that. */
	private static void press(int action)
	{
		int code = GameView.instance.getKeyCode(action);
		GameView.instance.keyPressed(code);
		await("the key to be seen", () -> KeyInput.getGameAction() == action);
		GameView.instance.keyReleased(code);
		await("the key to be released", () -> KeyInput.getGameAction() == 0);
	}

	private static void tap(int x, int y)
	{
		InputCanvas canvas = (InputCanvas) GameView.instance;
		canvas.pointerPressed(x, y);
		await("the press to be seen", () -> KeyInput.isPointerInRect(x, y, 0, 0) == 1);
		canvas.pointerReleased(x, y);
		await("the release to be seen", () -> KeyInput.isPointerInRect(x, y, 0, 0) == 0);
	}

	/** Waits on game over until the panel has stopped rising, which is when its buttons take keys. */
	private static void awaitStoppedPanel()
	{
		awaitMode(3);
		int y;
		do
		{
			y = GameScene.getScoreY();
			sleep(200);
		}
		while(y != GameScene.getScoreY());
	}

	private static void awaitMode(int mode)
	{
		await("mode " + mode, () -> GameMode.getCurrentMode() == mode);
	}

	private static void await(String what, BooleanSupplier condition)
	{
		long deadline = System.currentTimeMillis() + 10000;
		while(!condition.getAsBoolean())
		{
			if(System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what + " in mode " + GameMode.getCurrentMode());
			sleep(2);
		}
	}

	private static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch(InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
