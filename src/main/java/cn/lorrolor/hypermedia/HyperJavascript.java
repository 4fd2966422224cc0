/*
 * Java methods here are exposed to script in a hosting WebView page through the
 * @JavascriptInterface annotation. Each handler logs its argument under the "超媒体" tag and hands it
 * on to the NSDKMsgUtils singleton, which decides what the app does. OpenLorroLorPage instead
 * chooses between two fixed actions by the page string.
 */
package cn.lorrolor.hypermedia;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * 与网页Hyper.js交互的javascript方法实现类
 */
public class HyperJavascript {
	Context context;

	WebView webview;

	int clicknum = 0;

	public HyperJavascript() {
	}

	/**
	 * The context and webview are only stored here; the handler methods never read them.
	 */
	public HyperJavascript(Context context, WebView webview) {
		this.context = context;
		this.webview = webview;
	}

	/**
	 * 超媒体信息点击
	 * 
	 * @param mode
	 * @param clicknums
	 * @param content
	 */
	@JavascriptInterface
	public void SendMessage(int mode, int clicknums, String content) {
		NLogger.t("超媒体").i("超媒体交互mode: %s; content: %s; clicknums: %s", mode, content,
				clicknums);
		@SuppressWarnings("unused")
		long currentTimeMillis = System.currentTimeMillis();
		// Only content is forwarded; mode and clicknums reach nothing but the log line.
		NSDKMsgUtils.getInstance().sendHyperText(content);
	}

	/**
	 * 打开新的网页
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void OpenWebUrl(String url) {
		NLogger.t("超媒体").i("超媒体交互url=" + url);
		NSDKMsgUtils.getInstance().setHyperMsg(url);
	}

	/**
	 * 打开其他页面，参数为JSON字符串
	 */
	@JavascriptInterface
	public void OpenOtherPage(final String jsonStr) {
		// The catch keeps any exception from the forwarding call from propagating back into the
		// page's script call; it is only printed.
		try {
			NLogger.t("超媒体").i("超媒体交互jsonStr=" + jsonStr);
			NSDKMsgUtils.getInstance().setHyper4OpenOtherPage(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void OpenDialog(final String jsonStr) {
		// 空实现
	}

	@JavascriptInterface
	public void Openkeyboard(final String edittext) {
		// 空实现
	}

	/**
	 * 打开NTalker内部页面
	 */
	@JavascriptInterface
	public void OpenLorroLorPage(String page) {
		NLogger.t("超媒体").i("超媒体交互page=" + page);
		// "leavemsg" opens the leave-message page, "apprise" the rating page.
		// A null page throws NullPointerException here.
		if (page.equals("leavemsg")) {
			NSDKMsgUtils.getInstance().setHyperMsg("leavemsg");
		} else if (page.equals("apprise")) {
			// The listener may be unset, in which case an "apprise" request is silently dropped.
			if (NSDKMsgUtils.getInstance().nChatUICoreListener != null) {
				// The current conversation id comes from the global util, not from the page.
				NSDKMsgUtils.getInstance().nChatUICoreListener.onNotifyInviteEvaluate(GlobalUtilFactory.getGlobalUtil().converId);
			}
		}
	}

	/**
	 * 评价状态
	 */
	static public String rate = "";

}
