/*
 * Loads, crops and scales the game's images into public static fields that GameScene draws. The
 * field initializers and the static block give every field a 1x1 placeholder, so all are non-null
 * before loadImages runs. loadImages then replaces them through loadImage, which crops a strip
 * from a sprite sheet and optionally scales it to percentages of GameView.buffer, so the buffer
 * must exist first.
 */
import java.io.IOException;
import javax.microedition.lcdui.Image;

public final class ImageAssets {
   public static Image backgroundImage0 = Image.createImage(1, 1);
   public static Image backgroundImage1 = Image.createImage(1, 1);
   public static Image logoImage = Image.createImage(1, 1);
   public static Image groundImage = Image.createImage(1, 1);
   public static Image buttonImage0 = Image.createImage(1, 1);
   public static Image buttonImage1 = Image.createImage(1, 1);
   public static Image tapImage = Image.createImage(1, 1);
   public static Image readyImage = Image.createImage(1, 1);
   public static Image gameOverImage = Image.createImage(1, 1);
   public static Image scoreImage = Image.createImage(1, 1);
   /**
    * Six frames per bird set: 0 to 4 from that set's sheet, 5 from bird_3.png.
    */
   public static Image[] birdFrames0 = new Image[6];
   public static Image[] birdFrames1;
   public static Image[] birdFrames2;
   public static Image[] digitImages;
   public static Image pipeUpImage0;
   public static Image pipeUpImage1;
   public static Image pipeDownImage;

   private static Image loadImage(String path, int x, int y, int width, int height, int widthPercent, int heightPercent) throws IOException {
      Image image = Image.createImage(path);
      // With x, width and height all 0 the whole image is kept.
      if (0 == x & 0 == width & 0 == height) {
         width = image.getWidth();
         height = image.getHeight();
      }

      // The crop always starts at row 0 and applies no transform.
      image = Image.createImage(image, x, 0, width, height, 0);
      // Percentages are fixed-point and scaling happens only when both are positive. Example:
      // buffer 240x320 with 12 and 6 percent targets about 28.8 by 19.2 before roundToInt.
      if (widthPercent > FixedMath.toFixed(0) & heightPercent > FixedMath.toFixed(0)) {
         int scaledWidth = FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getWidth()), FixedMath.divide(widthPercent, FixedMath.toFixed(100)));
         int scaledHeight = FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.divide(heightPercent, FixedMath.toFixed(100)));
         image = ImageUtil.scaleImage(image, FixedMath.roundToInt(scaledWidth), FixedMath.roundToInt(scaledHeight));
      }

      return image;
   }

   public static void loadImages() {
      try {
         backgroundImage0 = loadImage("/splash_0.png", 0, 0, 0, 0, FixedMath.toFixed(100), FixedMath.toFixed(100));
         backgroundImage1 = loadImage("/splash_1.png", 0, 0, 0, 0, FixedMath.toFixed(100), FixedMath.toFixed(100));
         logoImage = loadImage("/logo.png", 0, 0, 0, 0, FixedMath.toFixed(62), FixedMath.toFixed(10));
         // The ground is not cropped; it is scaled to the full buffer width.
         Image source = Image.createImage("/background.png");
         groundImage = ImageUtil.scaleImage(source, GameView.buffer.getWidth(), FixedMath.roundToInt(FixedMath.multiply(FixedMath.toFixed(GameView.buffer.getHeight()), FixedMath.makeFixed(0, 20000))));
         buttonImage0 = loadImage("/button_0.png", 0, 0, 0, 0, FixedMath.toFixed(36), FixedMath.toFixed(14));
         buttonImage1 = loadImage("/button_1.png", 0, 0, 0, 0, FixedMath.toFixed(36), FixedMath.toFixed(14));
         tapImage = loadImage("/tap.png", 0, 0, 0, 0, FixedMath.toFixed(40), FixedMath.toFixed(22));
         readyImage = loadImage("/ready.png", 0, 0, 0, 0, FixedMath.toFixed(52), FixedMath.toFixed(10));
         gameOverImage = loadImage("/over.png", 0, 0, 0, 0, FixedMath.toFixed(66), FixedMath.toFixed(10));
         scoreImage = loadImage("/score.png", 0, 0, 0, 0, FixedMath.toFixed(78), FixedMath.toFixed(26));

         int index;
         Image frame;
         // The sheet holds 34x24 cells side by side, so cell n starts at x n*34, e.g. 102 for
         // frame 3.
         for(index = 0; 4 >= index; ++index) {
            frame = loadImage("/bird_0.png", index * 34, 0, 34, 24, FixedMath.toFixed(12), FixedMath.toFixed(6));
            birdFrames0[index] = frame;
         }

         for(index = 0; 4 >= index; ++index) {
            frame = loadImage("/bird_1.png", index * 34, 0, 34, 24, FixedMath.toFixed(12), FixedMath.toFixed(6));
            birdFrames1[index] = frame;
         }

         for(index = 0; 4 >= index; ++index) {
            frame = loadImage("/bird_2.png", index * 34, 0, 34, 24, FixedMath.toFixed(12), FixedMath.toFixed(6));
            birdFrames2[index] = frame;
         }

         // bird_3.png holds one 34x34 cell per set at x 0, 34 and 68, scaled to 8 percent height
         // instead of 6.
         frame = loadImage("/bird_3.png", 0, 0, 34, 34, FixedMath.toFixed(12), FixedMath.toFixed(8));
         birdFrames0[5] = frame;
         frame = loadImage("/bird_3.png", 34, 0, 34, 34, FixedMath.toFixed(12), FixedMath.toFixed(8));
         birdFrames1[5] = frame;
         frame = loadImage("/bird_3.png", 68, 0, 34, 34, FixedMath.toFixed(12), FixedMath.toFixed(8));
         birdFrames2[5] = frame;

         // Cell n of numbers.png, at x n*24, is the image drawScoreNumber uses for digit n.
         for(index = 0; 9 >= index; ++index) {
            frame = loadImage("/numbers.png", index * 24, 0, 24, 36, FixedMath.toFixed(10), FixedMath.toFixed(10));
            digitImages[index] = frame;
         }

         pipeUpImage0 = loadImage("/uptube_0.png", 0, 0, 0, 0, FixedMath.toFixed(18), FixedMath.toFixed(5));
         pipeUpImage1 = loadImage("/uptube_1.png", 0, 0, 0, 0, FixedMath.toFixed(18), FixedMath.toFixed(5));
         pipeDownImage = loadImage("/downtube.png", 0, 0, 0, 0, FixedMath.toFixed(18), FixedMath.toFixed(40));
      } catch (IOException error) {
         throw sneakyThrow(error);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // birdFrames1 and birdFrames2 are sized to match birdFrames0.
      for(int index = 0; 5 >= index; ++index) {
         birdFrames0[index] = Image.createImage(1, 1);
      }

      birdFrames1 = new Image[birdFrames0.length];
      for(int index = 0; 5 >= index; ++index) {
         birdFrames1[index] = Image.createImage(1, 1);
      }

      birdFrames2 = new Image[birdFrames0.length];
      for(int index = 0; 5 >= index; ++index) {
         birdFrames2[index] = Image.createImage(1, 1);
      }

      digitImages = new Image[10];
      for(int index = 0; 9 >= index; ++index) {
         digitImages[index] = Image.createImage(1, 1);
      }

      pipeUpImage0 = Image.createImage(1, 1);
      pipeUpImage1 = Image.createImage(1, 1);
      pipeDownImage = Image.createImage(1, 1);
   }
}
