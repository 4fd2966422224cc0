/*
 * Connects the SDK to the NIMClient messaging client. init reads the site id, the IM server
 * addresses from SDKCoreManager and the device's machine id, builds an NIMClientConfig and starts
 * the client with this object as its callback. Only after that succeeds does it set isInit and
 * wake threads blocked in publishMessage, which waits on the same lock until then. Arriving
 * messages and send results go to SDKCoreManager, and login status goes to every registered
 * OnIMCallback.
 */
package cn.lorrolor.imcloud;

import android.text.TextUtils;

import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.io.OnIMCallback;
import cn.lorrolor.network.imInf.NIMCallback;
import cn.lorrolor.network.imInf.NIMClient;
import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 云通信功能管理类
 */
public class NIMManager implements NIMCallback {

	/**
	 * Lazily created singleton. It is volatile, so double-checked locking publishes it safely.
	 */
	private static volatile NIMManager imManager;

	/**
	 * Shared by every instance. It is a copy-on-write set, so onLoginStatus iterates a snapshot
	 * while other threads add or remove callbacks.
	 */
	private static final Set<OnIMCallback> imCallbackSet = new CopyOnWriteArraySet<OnIMCallback>();

	/**
	 * Serves both as the monitor serialising init with publishing and as the wait/notify channel
	 * between them.
	 */
	private byte[] lock = new byte[] {};
	/**
	 * Set only after nimClient.init returns without throwing; publishMessage loops on it.
	 */
	public boolean isInit = false;

	private NIMClient nimClient;

	public static NIMManager getInstance() {
		if (imManager == null)
			synchronized (NIMManager.class) {
				if (imManager == null) {
					imManager = new NIMManager();
					// The lifecycle dispatcher is registered once, when the singleton is created,
					// so it hears login status before any caller adds callbacks.
					imCallbackSet.add(NImLifecycleManager.IM_CALLBACK_DISPATCHER);
				}
			}
		return imManager;
	}

	private NIMManager() {
		nimClient = NIMClient.getInstance();
	}

	private void initXNIMCC() {
		/**
		 * 对象lock用于同步线程 初始化成功后isInit=true lock.notifyAll() 等待发生在publishMessage中的lock.wait()
		 * 此时锁已经被释放
		 */
		synchronized (lock) {
			try {
				String siteId = GlobalUtilFactory.siteId;
				// Each early return here leaves isInit false, so any publishMessage caller keeps
				// waiting until a later init succeeds.
				if (TextUtils.isEmpty(siteId))
					return;
				/*
				 * 获取IM服务器地址，缺少参数时不做处理，不抛出异常。
				 */
				Map<String, String> serverResponse = SDKCoreManager
						.getInstance().getServer("IM连接");
				if (serverResponse == null) {
					return;
				}
				String im_http = serverResponse.get("im_http");
				if (TextUtils.isEmpty(im_http)) {
					return;
				}
				String im_server = serverResponse.get("im_server");
				if (TextUtils.isEmpty(im_server)) {
					return;
				}
				NLogger.t("IM连接").i(
						"IM连接地址im_http：%s；im_server: %s", im_http, im_server);

				// 唯一设备ID
				GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
				if (globalUtil == null
						|| TextUtils.isEmpty(globalUtil.getMachineId()))
					return;
				// The parts are joined without separators: a machine id "abc" gives
				// "AD_abcV_3_1_7".
				String clientId = "AD_"
						+ globalUtil.getMachineId()
						+ "V_3_1_7";
				NIMClientConfig nimClientConfig = new NIMClientConfig();
				nimClientConfig.set_userId(SDKCoreManager.getInstance()
						.getNtid());
				nimClientConfig.set_userName(SDKCoreManager.getInstance()
						.getUserName());
				nimClientConfig.set_appkey(GlobalUtilFactory.siteId);
				nimClientConfig.set_token(SDKCoreManager.getInstance()
						.getToken());
				nimClientConfig.set_portraitUri("");
				nimClientConfig.set_http_serverUrl(im_http);
				nimClientConfig.set_mqtt_brokerUrl(im_server);
				nimClientConfig.set_mqtt_clientId(clientId);
				nimClientConfig.setConnectionType(0);
				nimClientConfig.setVersion("V_3_1_7");
				nimClientConfig._device.id = globalUtil.getMachineId();
				/*
				 * 初始化nim实例
				 */
				nimClient.init(nimClientConfig, this);
				// 资源已经就绪，打开标记
				isInit = true;
				// 通知等待线程
				lock.notifyAll();
				NLogger.t("IM连接").i(
						"IM连接 clientid = " + clientId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void addIMCallback(OnIMCallback onIMCallback) {
		imCallbackSet.add(onIMCallback);
	}

	public void disconnectXNIMCC() {
		try {
			if (nimClient != null) {
				nimClient.disconnectAllConnection();
				// Exceptions from disconnecting are caught and printed, so callers never see a
				// failure.
				imCallbackSet.remove(SDKCoreManager.getInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 调用初始化im连接
	 */
	public void init() {
		initXNIMCC();
	}

	@Override
	public void onLoginStatus(String siteid, int i) {
		// CopyOnWriteArraySet accepts null, so a null added through addIMCallback is skipped here.
		for (OnIMCallback onIMCallback : imCallbackSet) {
			if (onIMCallback != null) {
				onIMCallback.onLoginStatus(siteid, i);
			}
		}
		NLogger.t("IM连接").i("im连接结果i=" + i);
	}

	@Override
	public void onMessageArrived(NIMMessage nimMessage) {
		// The message's site id is what SDKCoreManager receives as the setting id.
		String msgjson = nimMessage.getContentString();
		String SDKSettingId = nimMessage.getSiteid();
		SDKCoreManager.getInstance().receiveMessage(SDKSettingId, msgjson);
	}

	/*
	 * 监听消息发送结果
	 */
	@Override
	public void onMessageSendStatus(String messageId, boolean success) {
		SDKCoreManager.getInstance().onSendMsgStatus(messageId, success);
	}

	/**
	 * Blocks while holding the lock until initialization finishes. The wait is in a loop, so a
	 * spurious wakeup does not publish before init.
	 */
	public void publishMessage(NIMMessage message) {
		/**
		 * lock不仅仅用于同步线程，在下面的wait也会用到 lock.wait()会释放对象的锁
		 */
		synchronized (lock) {
			try {
				// 初始化之前，等待初始化完成的通知
				while (!isInit)
					lock.wait();
				// wait releases the lock so initXNIMCC can enter; the publish itself still runs
				// under the lock, so publishes happen one at a time. An interrupt while waiting
				// lands in the catch, and that message is dropped.
				nimClient.pulishMessage(GlobalUtilFactory.siteId, message);
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void removeIMCallback() {
		// Also removes the lifecycle dispatcher, which getInstance adds only when it first creates
		// the singleton.
		imCallbackSet.clear();
	}

}
