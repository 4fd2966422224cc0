package cn.lorrolor.nsettings;

/** Settings of this device for the chat window. */
public class LocalConfig {
    /** show the agent's name over each message */
    public boolean isShowKFName;
}
