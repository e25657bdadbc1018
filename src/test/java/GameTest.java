import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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
		assertEquals(GameView.buffer.getWidth(), ImageAssets.backgroundImage.getWidth());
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
	public void test11SecondMenuButtonEndsMidlet()
	{
		awaitStoppedPanel();
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		awaitMode(0);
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
