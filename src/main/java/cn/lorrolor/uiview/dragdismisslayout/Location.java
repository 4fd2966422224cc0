package cn.lorrolor.uiview.dragdismisslayout;

/** A point on the screen. */
public class Location {
    public int x;
    public int y;
}
