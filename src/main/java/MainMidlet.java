/*
 * The MIDlet entry point: the first startApp builds a GameView with its off-screen buffer and
 * graphics, shows it and starts one thread running it; later calls only repaint. destroyApp drops
 * those references and tells the platform the MIDlet has ended; GameView also calls it when the
 * game loop returns.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

// MainMidlet
public final class MainMidlet extends MIDlet implements CommandListener
{

	public static	MainMidlet 		instance = null;
	private 		GameView 		view = null;
	private			boolean 		started = false;
	
	private static	int				tick;
		
	// screens

	public static	Displayable 	current;

	private static	Command			command;
	private static	List 			list;
	private static	Form 			form;				
	private static	Alert 			alert;

	private			Display 		display;	
	private static	TextBox 		textBox;
	
	public final void startApp()
	{	
		display = Display.getDisplay(this);

		instance = this;
	
		if(view == null)
		{
			view = new GameView();
			GameView.instance = view;
			// The view has already switched to full-screen mode in its constructor, so the buffer
			// gets the full-screen size.
			GameView.buffer = Image.createImage(view.getWidth(), view.getHeight());
			GameView.graphics = GameView.buffer.getGraphics();
						
			new List("", 3);
			new Alert("", "", null, AlertType.INFO);
			new TextBox("", "", 2, 0);
			
			display.setCurrent(view); 
			
			try
			{
				view.setCommandListener(this);
			}
			catch(Exception e)
			{
			}
			
			form = new Form("");
			form.setCommandListener(this);
			
		}
		else
		{
			view.repaint();
			// serviceRepaints waits until the requested paint has been done.
			view.serviceRepaints();
		}
		
		// The flag keeps a later startApp, as after a pause, from starting a second game thread.
		if(!started)
		{
			new Thread(view).start();
			started = true;
		}
	}

	public final void pauseApp()
	{
	}

	public final void destroyApp(boolean unconditional)
	{
		view = null;
		GameView.buffer = null;
		GameView.graphics = null;
		form = null;
		instance = null;
		notifyDestroyed();
	}
	
	public final void commandAction(Command command, Displayable displayable)
	{	
	}

}
