/*
 * Image helpers: cropping through Image.createImage and nearest-neighbour scaling of ARGB pixels,
 * plus private wrappers that forward to the shared GameView graphics.
 */
import javax.microedition.lcdui.Image;

// ImageUtil
public final class ImageUtil 
{
	private static void copyArea(int x_src, int y_src, int width, int height, int x_dest, int y_dest, int anchor)
	{
		GameView.graphics.copyArea(x_src, y_src, width, height, x_dest, y_dest, anchor);
	}

	private static void setGrayScale(int value)
	{
		GameView.graphics.setGrayScale(value);
	}
	
	private static void translate(int x, int y)
	{
		GameView.graphics.translate(x, y);
	}

	private static int getTranslateX()
	{
		return GameView.graphics.getTranslateX();
	}
	private static int getTranslateY()
	{
		return GameView.graphics.getTranslateY();
	}
	
	public static Image cropImage(Image image, int x, int y, int width, int height, int anchor)
	{
		// Transform 0 takes the region without rotation or mirroring.
		return Image.createImage(image, x, y, width, height, 0);
	}

	// nearest-neighbour scaling of an ARGB pixel array
	private static int[] imageScale(int[] pix, int w, int h, int w2, int h2)
   { 
	  int[] temp = new int[w2*h2] ; 
      for (int i=0;i<h2;i++) { 
         // Each target pixel takes the source pixel at row i*h/h2 and column j*w/w2, truncated, so
         // halving a width of 4 reads columns 0 and 2.
         int y = i*h/h2 ; 
         for (int j=0;j<w2;j++) { 
            temp[w2*i+j] = pix[w*y + j*w/w2] ; 
         } 
      } 
      return temp ; 
   } 
	
	public static Image scaleImage(Image source, int targetWidth, int targetHeight) 
	{
		Image newImage = null;
		int[] inputPixels = new int[source.getWidth()*source.getHeight()];
		source.getRGB(inputPixels,0,source.getWidth(),0,0,source.getWidth(),source.getHeight());

		int[] outputPixels = imageScale(inputPixels,source.getWidth(),source.getHeight(),targetWidth,targetHeight);
		// true keeps the alpha channel that getRGB read.
		newImage = Image.createRGBImage(outputPixels,targetWidth,targetHeight,true);

		
		
		return newImage;		
	}
}
