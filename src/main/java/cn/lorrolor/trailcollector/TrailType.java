package cn.lorrolor.trailcollector;

/** Where a visit trail comes from: the app itself or a push notification. */
public enum TrailType {
    none, push
}
