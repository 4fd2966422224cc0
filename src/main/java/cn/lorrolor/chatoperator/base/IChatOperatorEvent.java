package cn.lorrolor.chatoperator.base;

/** The states of the input bar's extension area. */
public interface IChatOperatorEvent {

    enum ExtensionStatus {
        HIDE, INPUT, VOICE, STT_EDIT, STT_SEND, EMOJI, PLUS, ALBUM
    }
}
