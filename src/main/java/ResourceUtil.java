/*
 * Resource, text and image helpers, most of which catch exceptions and return a fallback instead:
 * 0, the unchanged string, null, 1000, what was read so far, or a 1x1 image.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// ResourceUtil
public final class ResourceUtil
{
	/**
	 * A null or non-numeric string gives 0, the same as a parsed "0".
	 */
	public static int parseIntOrZero(String value)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * An index out of range or a null string gives 0.
	 */
	public static int charCodeAt(String s, int index)
	{
		try
		{
			return s.charAt(index);
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * An index out of range returns the string unchanged.
	 */
	private static String withCharAt(String string, int ch, int index)
	{
		try
		{
			StringBuffer b = new StringBuffer(string);
			b.setCharAt(index, (char) ch);
			return b.toString();
			
			
		}
		catch(Exception e)
		{
		
		}
		
		return string;
	}
	
	
	private static InputStream openResource(String name)
	{
		try
		{
			return MainMidlet.instance.getClass().getResourceAsStream(name);
		}
		catch(Exception e)
		{
			
		}
		
		return null;
	}
	
	private static void closeStream(InputStream stream)
	{
		try
		{
			stream.close();
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Data bytes come back signed, from -128 to 127, so 1000 cannot be mistaken for data and marks
	 * end of stream or an error.
	 */
	private static int readByte(InputStream stream)
	{
		try
		{
			byte[] data = new byte[2];
			int value = stream.read(data, 0, 1);
			
			if(value==-1)
			{
				return 1000;
			}
			
			return data[0];
		}
		catch(Exception e)
		{
			
		}
		
		return 1000;
	}
	
	/**
	 * Skips CR and LF bytes before the first other byte, then stops at the next CR or LF, so blank
	 * lines are passed over. Each byte becomes one char, so bytes above 127 turn into chars from
	 * U+FF80 up; end of stream returns what was read, possibly empty.
	 */
	private static String readLine(InputStream stream)
	{
		StringBuffer line = new StringBuffer();
		
		try
		{
			byte[] data = new byte[2];
			boolean read = false;
			
			while(true)
			{
				if(stream.read(data, 0, 1) == -1)
				{
					break;
				}
				if(data[0]==10||data[0]==13)
				{
					if(read)
					{
						break;
					}
				}
				else
				{
					read=true;
					line.append((char)data[0]);
				}
			}
					
		}
		catch(Exception e)
		{
			
		}
		
		return line.toString();
	}
	
	private static Image drawToNewImage(Image source, int x, int y, int width, int height)
	{
		Image image = Image.createImage(width, height);
		// Drawing at -x, -y with anchor 20 (top-left) puts source point (x, y) at the new image's
		// corner, so the image holds that region.
		image.getGraphics().drawImage(source, -x, -y, 20);
		return image;
	}	
	
	
	private static Image drawToNewImageSafe(Image source, int x, int y, int width, int height)
	{
		try
		{
			Image image = Image.createImage(width, height);
			image.getGraphics().drawImage(source, -x, -y, 20);
			return image;	
		
		}
		catch(Exception e)
		{
			
		}
		
		return Image.createImage(1,1);
	}
	
	private static Image cropBuffer(int x, int y, int width, int height) 
	{
		return drawToNewImageSafe(GameView.buffer, x, y, width, height);
	}

	
	private static Image createImageFromBytes(String data, int length)
	{
		Image image;
		
		try
		{
			image = Image.createImage(data.getBytes(), 0, length);
		}
		catch(Exception e)
		{
			image = Image.createImage(1,1);
		}
		
		return image;
	}
	
	
	
}
