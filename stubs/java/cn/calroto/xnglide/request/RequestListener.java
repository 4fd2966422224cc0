package cn.calroto.xnglide.request;

import cn.calroto.xnglide.load.DataSource;
import cn.calroto.xnglide.load.engine.GlideException;
import cn.calroto.xnglide.request.target.Target;

/**
 * Stand-in for the renamed image library's request listener. Returning false lets the image (or
 * the error image) be put into the view as usual.
 */
public interface RequestListener<R> {

    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
