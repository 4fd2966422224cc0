/*
 * Holds relative endpoint paths for guest identity and token, leave messages, quick questions, the
 * agent and visitor gateways, offline push and device-status reporting, and trail lookup; each one
 * starts with "/" and carries no host.
 */
package cn.lorrolor.http;

public class NResURL {

    public static final String ntid = "/guest/ntid";
    public static final String token = "/guest/token";
    /**
     * The trailing slash lets a further path segment be appended directly.
     */
    public static final String leave_msg = "/leaveMsg/addLeaveMsg/";
    public static final String fast_question = "/storage/fastQuestion";

    /**
     * 客服入口
     */
    public static final String server_kf = "/api/gate/kf/";


    /**
     * 访客入口
     */
    public static final String server_visitor = "/api/gate/visitant/";

    /*
     * 离线通知
     */
    /**
     * 上传AppSecret
     */
    public static final String uploadAppSecret = "/imstatus/uploadAppSecret";
    /**
     * 上报推送信息
     */
    public static final String reportPushInfo = "/imstatus/reportPushInfo";
    /**
     * 上报设备状态
     */
    public static final String reportDeviceStatus = "/imstatus/reportDeviceStatus";
    /**
     * 移除设备状态
     */
    public static final String removeDeviceStatus ="/imstatus/removeDeviceStatus";

    /**
     * 获取轨迹的接口
     */
   public static final String trail = "/enterprises/";

}
