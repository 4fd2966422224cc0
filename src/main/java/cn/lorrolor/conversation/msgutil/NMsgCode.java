/*
 * Gives each value of the "m" field of a business message a name, as an int constant. The 3xxx
 * block names requests this client sends, and each send class sets its msgCode from one of them,
 * such as 3005 when entering a conversation. The 5xxx block and 6201 name notices the server
 * pushes. Because they are interface fields, every constant is implicitly public, static and
 * final, so any class can read them without implementing the interface.
 */
package cn.lorrolor.conversation.msgutil;

/**
 * The "m" codes of the business protocol carried in IM documents: 3xxx are sent by this client,
 * 5xxx and 6xxx are told by the server.
 */
public interface NMsgCode {
    // sent
    int remoteSendMessage = 3001;
    int remoteOnPredictMessage = 3002;
    int remoteRequestChat = 3003;
    int remoteLeaveConversation = 3004;
    int remoteEnterConversation = 3005;
    int remoteJoinConversation = 3006;
    int remoteExitConversation = 3007;
    int remoteExitQueue = 3008;
    int remoteChangeUserStatus = 3009;
    int remoteGetUser = 3010;
    int remoteGetUserConversation = 3011;
    int remoteGetUserHistoryConversions = 3012;
    int remoteGetPendingConversation = 3013;
    int remoteEvaluationConversion = 3014;
    int remoteInviteEvaluationConverstion = 3015;
    int remoteSummaryConversation = 3016;
    int remoteRobotSwitchArtificial = 3017;
    int remoteStreamMedia = 3018;
    int remoteCallBackStreamMedia = 3019;
    int remoteLeaveStreamMedia = 3020;
    int remoteConversationAssociate = 3021;
    int remoteConversationAssociateResult = 3022;

    // received
    int remoteNotifyConversationInformation = 5001;
    /**
     * The received numbers are not contiguous: 5015 to 5019, 5023 to 5025 and 5027 to 5030 have no
     * names, and 6201 stands apart. A new code cannot be assumed to follow the last one.
     */
    int remoteNotifyQueueInformation = 5002;
    int remoteNotifySendMessage = 5003;
    int remoteNotifyOnPredictMessage = 5004;
    int remoteNotifyUserInformation = 5005;
    int remoteNotifyConversationMemberInfo = 5006;
    int remoteNotifyConversationTerminated = 5007;
    int remoteNotifyConversationList = 5008;
    int remoteNotifyUserHistoryConversations = 5009;
    int remoteNotifyGetGroupListResult = 5010;
    int remoteNotifyGetGroupUsersResult = 5011;
    int remoteNotifyCooperate = 5012;
    int remoteNotifyCooperateResult = 5013;
    int remoteNotifyPendingConversation = 5014;
    int remoteNotifyStreamMedia = 5020;
    int remoteNotifyCallBackStreamMedia = 5021;
    int remoteNotifyLeaveStreamMedia = 5022;
    int remoteNotifyRobotSwitchArtiFail = 5026;
    int remoteNotifyInviteConversationEvaluation = 5031;
    int remoteNotifySystemMessage = 6201;
}
