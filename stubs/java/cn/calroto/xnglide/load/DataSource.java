package cn.calroto.xnglide.load;

/** Stand-in for the renamed image library's DataSource: where a loaded image came from. */
public enum DataSource {
    LOCAL,
    REMOTE,
    MEMORY_CACHE
}
