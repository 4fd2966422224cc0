package cn.lorrolor.utils.entity;

/**
 * The channels of {@link cn.lorrolor.utils.common.ObserverTools}; a channel's number is also the code
 * posted when only the event itself matters.
 */
public interface ObMsgBean {
    /** the message list */
    int CHAT_ADAPTER = 2001;
    /** the agent's avatar */
    int CHAT_AVATAR = 2002;
    /** the floating bubbles */
    int CHAT_BUBBLE = 2003;
    /** a picture taken */
    int CHAT_PHOTO_CHANGE = 2004;
    /** robot and human agent switched */
    int CHAT_ROBOT_CHANGE = 2005;
    /** video-call signals */
    int CHAT_VIDEO = 2006;
    /** video-call duration */
    int CHAT_VIDEO_TIME = 2007;
    /** speech recognition */
    int CHAT_VOICE_RECO = 2008;
    /** a voice message starts playing */
    int START_PLAY_VOICE = 2009;
    /** speech-to-text starts */
    int START_STT = 2010;
}
