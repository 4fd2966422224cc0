package cn.lorrolor.trailcollector;

/** One visited page of a trail. */
public class TrailCollector {
    public String title;
    public String pagelevel;
    public String pageid;

    @Override
    public String toString() {
        return title + "/" + pagelevel + "/" + pageid;
    }
}
