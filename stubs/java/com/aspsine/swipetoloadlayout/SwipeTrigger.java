package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout's header/footer callbacks (the library is not served). */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
