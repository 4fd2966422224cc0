package solid.ren.skinlibrary;

/**
 * Stand-in for the skin library's settings (not served by any registry): whether a skin may also
 * colour the status bar, and whether skin loading is logged.
 */
public class SkinConfig {
    private static boolean canChangeStatusColor;
    private static boolean debug;

    public static void setCanChangeStatusColor(boolean canChange) {
        canChangeStatusColor = canChange;
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }
}
