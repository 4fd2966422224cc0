/*
 * Builds outgoing IM messages in two wire forms, a JSON object and a protobuf NetworkMessage, and
 * turns received protobuf messages back into NIMMessage objects. initCreater must run before the
 * build methods. They read the user id, appkey, token and device from the stored client config,
 * and the session id and local max version from the stored logic manager. The message type decides
 * which payload is filled. Handshake, keepalive and disconnect payloads come from config and
 * manager state, while order and document payloads come from the NIMMessage itself. JSON errors
 * are printed and swallowed, so a partly built object can still be returned.
 */
package cn.lorrolor.network.message;

import android.text.TextUtils;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NIJsonObject;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf.NetworkMessage;
import cn.lorrolor.network.netcore.NIMLogicManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * message
 */
public class MessageCreater {

    /**
     * 客户端用户配置信息
     */
    private NIMClientConfig config;

    /**
     * Source of sessionId and localMaxVersion. Both are read at each build, so a message reflects
     * the manager's state at call time, not at init time.
     */
    private NIMLogicManager manager;

    /**
     * Leaves both fields null. Until initCreater runs, messageToJson throws NullPointerException,
     * and so does messageToProbuf for handshake, keepalive, disconnect, order and document types.
     */
    public MessageCreater() {

    }

    /**
     * @param config
     */
    public void initCreater(final NIMLogicManager manager, final NIMClientConfig config) {
        // Both references are stored rather than copied, so later changes to the caller's config
        // or manager show up in later messages.
        this.config = config;
        this.manager = manager;
    }

    /**
     * 根据设置的参数，创建一个json格式的消息对象
     *
     * @param type 传入message的一些特定的type值，用户创建一些特定的json数据对象
     * @return 返回创建的json对象
     */
    public JSONObject messageToJson(int type, NIMMessage nimMessage) {
        // Every type gets the same header: userid, siteid (taken from the appkey) and sessionid.
        // Only document, handshake and keepalive add a "message" entry, so any other type returns
        // just this header.
        JSONObject message = new JSONObject();
        try {
            message.put("userid", config.get_userId());
            message.put("siteid", config.get_appkey());
            message.put("sessionid", manager.sessionId);

            // The document entry is wrapped in a one-element JSONArray under "message". Its
            // sendTime is the current clock and its fromUser comes from config, not from
            // nimMessage.
            if (MessageType.MESSAGE_DOCUMENT == type) {
                try {

                    JSONArray _messageArray = new JSONArray();

                    NIJsonObject messageObject = new NIJsonObject();

                    NIJsonObject messageDoc = new NIJsonObject();
                    // A failure here is printed, but the partly filled object is still added to
                    // the array. The result can therefore hold a document entry that lacks the
                    // later fields.
                    try {
                        messageObject.put("messageid", nimMessage.getMessageid());
                        messageObject.put("type", nimMessage.getType());
                        messageObject.put("sendTime", System.currentTimeMillis());
                        messageObject.put("sendStatus", 1);
                        messageObject.put("fromUser", config.get_userId());
                        messageObject.put("toUser", nimMessage.getToUser());
                        // versionid, contentString and the subtype (sent under "type") go in the
                        // nested documentMessage, while the outer "type" stays the top-level
                        // message type.
                        messageDoc.put("versionid", nimMessage.getVersionid());
                        messageDoc.put("contentString", nimMessage.getContentString());
                        messageDoc.put("type", nimMessage.getSubType());
                        messageObject.put("documentMessage", messageDoc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    _messageArray.put(messageObject);
                    message.put("message", _messageArray);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == MessageType.MESSAGE_HANDSHAKE) {
                try {
                    JSONObject messageObject = new JSONObject();
                    messageObject.put("fromUser", config.get_userId());
                    messageObject.put("messageid", System.currentTimeMillis() + "" + "android");
                    messageObject.put("sendStatus", 1);
                    messageObject.put("type", MessageType.MESSAGE_HANDSHAKE);
                    messageObject.put("sendTime", 0);
                    JSONObject messagehandshake = new JSONObject();
                    messagehandshake.put("ip", "");
                    messagehandshake.put("appkey", config.get_appkey());
                    messagehandshake.put("sessionid", manager.sessionId);
                    // A null device throws NullPointerException, which this catch does not handle,
                    // so it leaves messageToJson.
                    messagehandshake.put("device", config.get_device().toString());
                    messagehandshake.put("userid", config.get_userId());
                    messagehandshake.put("token", config.get_token());
                    messageObject.put("handshakeMessage", messagehandshake);
                    message.put("message", messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (MessageType.MESSAGE_KEEPALIVE == type) {
                JSONObject messageObject = new JSONObject();
                messageObject.put("fromUser", config.get_userId());
                messageObject.put("type", MessageType.MESSAGE_KEEPALIVE);
                messageObject.put("messageid", System.currentTimeMillis() + "" + "android");

                JSONArray _messageArray = new JSONArray();

                JSONObject _messageKeep = new JSONObject();
                _messageKeep.put("sessionid", manager.sessionId);
                // lastversion carries the manager's localMaxVersion, not a value from nimMessage,
                // which this branch does not read.
                _messageKeep.put("lastversion", manager.localMaxVersion);

                messageObject.put("keepAliveMessage", _messageKeep);

                _messageArray.put(messageObject);


                message.put("message", _messageArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the complete object before returning it, including when a step above failed and was
        // swallowed.
        NLogger.t("IMCC-连接-消息").i("创建发送消息json  : %s ", message.toString());
        return message;
    }

    /**
     * 将消息文档转为pb数据对象
     *
     * @param nimMessage 消息文档内容
     * @return 转换后的pb对象
     */
    public NetworkMessage messageToProbuf(NIMMessage nimMessage) {
        // nimMessage is changed in place. For handshake, keepalive and disconnect, its messageid
        // is replaced by the millisecond clock. For those three plus order and document, its
        // fromUser is replaced by the configured user id.
        NetworkMessage.Builder builder = NetworkMessage.newBuilder();

        switch (nimMessage.getType()) {
            case MessageType.MESSAGE_HANDSHAKE:
                // 设置握手token
                String token = config.get_token();
                // An empty or null token falls back to the user id, so an unset token is sent as
                // the user id.
                if (TextUtils.isEmpty(token)) {
                    token = config.get_userId();
                }

                nimMessage.setMessageid(String.valueOf(System.currentTimeMillis()));
                nimMessage.setFromUser(config.get_userId());
                // Protobuf setters reject null, so appkey, device, ip, session id and user id must
                // all be set before a handshake is built.
                builder.setHandshakeMessage(NetworkMessage.HandshakeMessage.newBuilder()
                        .setAppkey(config.get_appkey())
                        .setDevice(config.get_device().toString())
                        .setIp(config.getIp())
                        .setSessionid(manager.sessionId)
                        .setToken(token)
                        .setUserid(config.get_userId()));
                break;
            case MessageType.MESSAGE_KEEPALIVE:
                nimMessage.setMessageid(String.valueOf(System.currentTimeMillis()));
                nimMessage.setFromUser(config.get_userId());

                // lastversion here, and versionid in the disconnect branch, both come from
                // manager.localMaxVersion rather than from nimMessage.
                builder.setKeepaliveMessage(NetworkMessage.KeepAliveMessage.newBuilder().setSessionid(manager.sessionId).setLastversion(manager.localMaxVersion));
                break;
            case MessageType.MESSAGE_DISCONNECT:
                nimMessage.setMessageid(String.valueOf(System.currentTimeMillis()));
                nimMessage.setFromUser(config.get_userId());

                // The disconnect content field carries the appkey.
                builder.setDisconnectMessage(NetworkMessage.DisconnectMessage.newBuilder().setSessionid(manager.sessionId).setContent(config.get_appkey()).setVersionid(manager.localMaxVersion));
                break;
            // Order and document keep the caller's messageid; only fromUser is overwritten. The
            // caller must therefore set messageid, plus content or contentString, or the
            // null-rejecting setters throw.
            case MessageType.MESSAGE_ORDER:
                nimMessage.setFromUser(config.get_userId());
                builder.setOrderMessage(NetworkMessage.OrderMessage.newBuilder().setType(nimMessage.getSubType()).setTargetid(nimMessage.getTargetid()).setExpire(nimMessage.getExpire()).setVersionid(nimMessage.getVersionid()).setValidtime(nimMessage.getValidtime()).setContent(nimMessage.getContent()));
                break;
            case MessageType.MESSAGE_DOCUMENT:
                nimMessage.setFromUser(config.get_userId());
                builder.setDocumentMessage(NetworkMessage.DocumentMessage.newBuilder().setContentString(nimMessage.getContentString()).setType(nimMessage.getSubType()).setVersionid(nimMessage.getVersionid()));
                break;
            // Other types, such as RESULT or REQUEST, get no payload. Only the common fields below
            // are set, from nimMessage as given.
            default:
                break;
        }

        // These three are set for every type without a null check, so messageid and fromUser must
        // be non-null by this point.
        builder.setMessageid(nimMessage.getMessageid());
        builder.setFromUser(nimMessage.getFromUser());
        builder.setType(nimMessage.getType());

        // The addressing fields are optional and are skipped when null, because protobuf setters
        // do not accept null.
        if (nimMessage.getToUser() != null) {
            builder.setToUser(nimMessage.getToUser());
        }

        if (nimMessage.getFromConversation() != null) {
            builder.setFromConversation(nimMessage.getFromConversation());
        }

        if (nimMessage.getToConversation() != null) {
            builder.setToConversation(nimMessage.getToConversation());
        }

        NLogger.t("IMCC-连接-消息").i("创建发送消息pb : %s ", builder.toString());


        return builder.build();
    }

    /**
     * 通过pb对象，构建一个imMessage对象，从而将其中有用的信息存放到对象中，准备使用
     *
     * @param networkMessage collected1session协议组织的数据文档对象
     * @return NIMMessage
     */
    public NIMMessage probufToMessage(NetworkMessage networkMessage) {
        // Header fields are copied whatever the type. Protobuf string getters return an empty
        // string for unset fields, so these strings come back empty rather than null.
        NIMMessage nimMessage = new NIMMessage();
        nimMessage.setMessageid(networkMessage.getMessageid());
        nimMessage.setFromUser(networkMessage.getFromUser());
        nimMessage.setToUser(networkMessage.getToUser());
        nimMessage.setFromConversation(networkMessage.getFromConversation());
        nimMessage.setToConversation(networkMessage.getToConversation());
        nimMessage.setType(networkMessage.getType());

        // Only order, document and result messages have their payload copied. Any other type, such
        // as handshake or keepalive, comes back with the header fields only.
        switch (networkMessage.getType()) {
            case MessageType.MESSAGE_ORDER:
                NetworkMessage.OrderMessage orderMessage = networkMessage.getOrderMessage();
                nimMessage.setVersionid(orderMessage.getVersionid());
                nimMessage.setContent(orderMessage.getContent());
                nimMessage.setExpire(orderMessage.getExpire());
                nimMessage.setTargetid(orderMessage.getTargetid());
                // The order's own type goes into subType, so type stays the top-level
                // MESSAGE_ORDER.
                nimMessage.setSubType(orderMessage.getType());
                nimMessage.setValidtime(orderMessage.getValidtime());
                break;
            case MessageType.MESSAGE_DOCUMENT:
                NetworkMessage.DocumentMessage documentMessage = networkMessage.getDocumentMessage();
                nimMessage.setContentString(documentMessage.getContentString());
                nimMessage.setSubType(documentMessage.getType());
                nimMessage.setVersionid(documentMessage.getVersionid());

                break;
            case MessageType.MESSAGE_RESULT:
                NetworkMessage.ResultMessage resultMessage = networkMessage.getResultMessage();
                // For a result, the result's type goes into subType and its content into content.
                nimMessage.setSubType(resultMessage.getType());
                nimMessage.setContent(resultMessage.getContent());

                break;
            default:
                break;
        }
        return nimMessage;
    }


}
