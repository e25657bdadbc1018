/**
 * Holds the current mode and its argument as shared static state; once the mode is negative,
 * setMode leaves both unchanged.
 */
public final class GameMode {
  private static int currentMode = 0;
  
  private static int modeArg = 0;
  
  public static void setMode(int mode, int arg) {
    if (currentMode < 0)
      return; 
    currentMode = mode;
    modeArg = arg;
  }
  
  public static int getCurrentMode() {
    return currentMode;
  }
  
  public static int getModeArg() {
    return modeArg;
  }
  
  public static void resetModeArg(int value) {
    modeArg = 0;
  }
}
