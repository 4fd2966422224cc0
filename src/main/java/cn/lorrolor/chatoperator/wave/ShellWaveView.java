package cn.lorrolor.chatoperator.wave;

import android.content.Context;
import android.util.AttributeSet;

/** The voice wave of the voice page: always moving, its height following the volume. */
public class ShellWaveView extends JDWaveView {

    public ShellWaveView(Context context) {
        this(context, null);
    }

    public ShellWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startPhaseShifting();
    }
}
