package cn.calroto.xnglide.load.engine;

/** Stand-in for the renamed image library's load failure, carrying glide 3.7.0's exception. */
public class GlideException extends Exception {

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
