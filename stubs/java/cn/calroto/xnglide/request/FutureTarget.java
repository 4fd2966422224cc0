package cn.calroto.xnglide.request;

import java.util.concurrent.Future;

/** Stand-in for the renamed image library's FutureTarget: the result of a download to come. */
public interface FutureTarget<R> extends Future<R> {
}
