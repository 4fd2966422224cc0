package cn.calroto.xnglide.request.target;

/**
 * Stand-in for the renamed image library's Target, named only in the listener's parameters (which
 * get null here: glide 3.7.0 keeps its own target).
 */
public interface Target<R> {
}
