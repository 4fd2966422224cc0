package cn.lorrolor.cockroach;

/** Starts the crash catcher for the chat window. */
public class CockroachManger {
    private static final CockroachManger INSTANCE = new CockroachManger();

    public static CockroachManger getInstance() {
        return INSTANCE;
    }

    public void initCockroach() {
        Cockroach.install();
    }
}
