package cn.lorrolor.video;

/** The length of a clip once its player is prepared, in ms. */
public interface OnMediaplayerPrepared {
    void onDuration(int duration);
}
