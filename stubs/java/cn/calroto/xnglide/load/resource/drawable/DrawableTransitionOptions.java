package cn.calroto.xnglide.load.resource.drawable;

/** Stand-in for the renamed image library's drawable transition: a cross-fade of a given length. */
public class DrawableTransitionOptions {
    public final int duration;

    private DrawableTransitionOptions(int duration) {
        this.duration = duration;
    }

    public static DrawableTransitionOptions withCrossFade(int duration) {
        return new DrawableTransitionOptions(duration);
    }
}
