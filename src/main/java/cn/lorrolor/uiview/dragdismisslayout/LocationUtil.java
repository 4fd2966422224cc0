package cn.lorrolor.uiview.dragdismisslayout;

import android.view.View;

/** Where views are on the screen. */
public class LocationUtil {

    /** The top-left corner of the view on the screen. */
    public static Location getRawLocation(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        Location location = new Location();
        location.x = xy[0];
        location.y = xy[1];
        return location;
    }
}
