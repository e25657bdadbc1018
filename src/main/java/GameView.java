/*
 * A full-screen GameCanvas that paints the shared off-screen buffer and keeps the last pressed key
 * in a static field. Its run method creates the random source and a 25-slot int array, runs
 * GameLoop to the end and then destroys the MIDlet.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas implements Runnable
{

	public static GameView 		instance = null;
	public static Image 		buffer = null;
	public static Graphics 		graphics = null;
	public static Random 		random = null;
	
	public static int 	spareCounter = 0;
	
	public static int keyCode = 0;
	public static int[] slots = null;
	
	public GameView()
	{
		super(false);
		setFullScreenMode(true);

	}
	
	public void paint(Graphics g)
	{
		g.drawImage(buffer, 0, 0,20);
		
	}
	
	public void run()
	{
		try
		{
			startGame();
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void keyPressed(int keyCode)
	{
		GameView.keyCode = keyCode;
	}
	
	public void keyReleased(int keyCode)
	{
		// Any release clears the code, even while another key is still held.
		GameView.keyCode = 0;
	}
	
	private static void startGame()
	{		
		random = new Random();
		slots = new int[25];
		
		keyCode = 0;
		
		GameLoop.init();
		
		GameLoop.runLoop();
				
		MainMidlet.instance.destroyApp(true);
	}

}
