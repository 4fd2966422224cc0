package cn.lorrolor.imfsm;

/**
 * The states of the IM link's life cycle.
 */
public interface NImLifecycleStatus {
    /** no link, nothing pending */
    int IDLE = 0;
    /** a link is being opened */
    int ESTABLISH = 1;
    /** the link is kept */
    int KEEP = 2;
    /** the link is released when the decay timer runs out */
    int DECAY = 3;

    class Helper {
        public static String name(int status) {
            switch (status) {
                case IDLE:
                    return "闲置";
                case ESTABLISH:
                    return "建立";
                case KEEP:
                    return "保持";
                case DECAY:
                    return "衰减";
                default:
                    return "未知状态";
            }
        }
    }
}
