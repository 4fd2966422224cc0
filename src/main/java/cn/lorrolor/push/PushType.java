package cn.lorrolor.push;

/** The device push services the SDK can report messages through. */
public enum PushType {
    upush
}
