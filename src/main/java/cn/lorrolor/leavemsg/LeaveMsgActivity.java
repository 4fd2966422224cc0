/*
 * Collects a visitor's leave-a-message form (name, phone, email, content) and submits it as a JSON
 * string through NSDKMsgUtils.sendLeaveMsg. onCreate binds the views and hides all four input
 * rows, then setLeaveMsgBySettings reads the conversation manager's leave-message settings to
 * decide which rows, hints, icons and required flags apply and whether the notice bar and submit
 * button show. The submit handler validates the fields, using either fixed rules or the per-field
 * required flags computed at setup, builds the JSON, sends it and opens a dialog whose confirm
 * closes the page. Two text watchers filter characters in the first field after a 700 ms pause and
 * cap the content field at 200 characters.
 */
package cn.lorrolor.leavemsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.msgutil.LeaveMessageBody;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.XNGeneralDialog;

import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.xnchatui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 留言界面，主要实现留言内容的设置以及留言内容的提交
 */
public class LeaveMsgActivity extends NBaseActivity {

    /**
     * Row containers; each one stays GONE unless a setting with show == 1 makes it visible in
     * setLeaveMsgContentHeight.
     */
    private LinearLayout rl_leavemsg1, rl_leavemsg2, rl_leavemsg3, rl_leavemsg4;
    private LinearLayout ll_notice;
    private EditText et_leavemsg1, et_leavemsg2, et_leavemsg3, et_leavemsg4;
    private RelativeLayout rl_noticemore;
    private TextView tv_notice, tv_submit;
    private ImageView iv_noticemoreup, iv_noticemoredown, iv_leaveicon1, iv_leaveicon2, iv_leaveicon3, iv_leaveicon4;
    /**
     * Chooses the submit path: true means fixed validation (content and name required, plus phone
     * or email); false means the per-field rules taken from the settings list.
     * setLeaveMsgBySettings sets it to false whenever a settings list is present.
     */
    private boolean leave_flag = true;
    private InputMethodManager imm;
    /**
     * Holds the notice text's line count, not a pixel height; it is read once on the first global
     * layout to decide whether the notice gets collapsed to three lines.
     */
    private int tvContentHeight;
    /**
     * Screen height in pixels, used only to place the filter toast halfway down the screen.
     */
    private int height;
    private int mState = 0;// 公告栏的状态，0收缩，1展开
    /**
     * Debounce timer for mTextWatcher, created at the end of onCreate; the watcher dereferences
     * it, so it must exist before the first edit of et_leavemsg1.
     */
    private CountdownTimer xnTimer;
    //设置后的规则，默认可用
    boolean textNeedInput = false;
    /**
     * These flags are true only when the matching setting is both shown and required, as computed
     * by checkIsNeedToInput; checkToast uses them to reject empty fields.
     */
    boolean nameNeedInput = false;
    boolean phoneNeedInput = false;
    boolean emailNeedInput = false;
    String leaveInfo1 = "";
    String leaveInfo2 = "";
    String leaveInfo3 = "";
    String leaveInfo4 = "";

    private GlobalUtil globalUtil;
    /**
     * Conversation manager holding the leave-message settings and the site and agent ids sent with
     * the message; both setup and submit read it through this field.
     */
    NConversationManager chatdata = null;

    @Override
    protected int initLayout() {
        return R.layout.nt_activity_leavemsgpage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resizes the window when the soft keyboard opens, so the lower input rows and the submit
        // button stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        globalUtil = GlobalUtilFactory.getGlobalUtil();

        rl_leavemsg1 = $(R.id.rl_leavemsg1);
        rl_leavemsg2 = $(R.id.rl_leavemsg2);
        rl_leavemsg3 = $(R.id.rl_leavemsg3);
        rl_leavemsg4 = $(R.id.rl_leavemsg4);


        rl_noticemore = $(R.id.rl_noticemore);
        ll_notice = $(R.id.ll_notice);
        tv_submit = $(R.id.tv_submit);
        tv_notice = $(R.id.tv_notice);
        et_leavemsg1 = $(R.id.et_leavemsg1);
        et_leavemsg2 = $(R.id.et_leavemsg2);
        et_leavemsg3 = $(R.id.et_leavemsg3);
        et_leavemsg4 = $(R.id.et_leavemsg4);
        iv_noticemoredown = $(R.id.iv_noticemoredown);
        iv_noticemoreup = $(R.id.iv_noticemoreup);
        iv_leaveicon1 = $(R.id.iv_leaveicon1);
        iv_leaveicon2 = $(R.id.iv_leaveicon2);
        iv_leaveicon3 = $(R.id.iv_leaveicon3);
        iv_leaveicon4 = $(R.id.iv_leaveicon4);
        TextView tv_closeleave = $(R.id.tv_closeleave);

        // All rows start hidden; only the settings decide which ones reappear, so a missing or
        // empty settings list leaves the form with no input rows.
        rl_leavemsg1.setVisibility(View.GONE);
        rl_leavemsg2.setVisibility(View.GONE);
        rl_leavemsg3.setVisibility(View.GONE);
        rl_leavemsg4.setVisibility(View.GONE);

        // 设置textview单行省略号模式
        TextUtils.TruncateAt ta = TextUtils.TruncateAt.valueOf("END");
        // The end ellipsis takes effect once maxLines is clamped to 3 in the layout listener or
        // the collapse branch of the notice toggle.
        tv_notice.setEllipsize(ta);

        // 设置键盘输入类型
        et_leavemsg1.addTextChangedListener(mTextWatcher);
        // Only the phone field gets a numeric keypad; the first and last fields get watchers
        // instead of input types.
        et_leavemsg2.setInputType(InputType.TYPE_CLASS_PHONE);
        et_leavemsg3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_leavemsg4.addTextChangedListener(mContextWatcher);


        // 获取屏幕的高度
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();
        // The field must be assigned before setLeaveMsgBySettings runs, because that method reads
        // both its parameter and the chatdata field (isAvailableLeavemsg, and later the settings
        // list inside checkToast).
        chatdata = NSDKMsgUtils.getInstance().getConversationManager();

        // 绑定界面，如果所有的下拉选项都不存在，则不显示
        setLeaveMsgBySettings(chatdata);

        //改变离线消息标示
        NSDKMsgUtils.getInstance().changeMsgStatus();

        // 点击”关闭”按钮的时候,直接结束当前留言页
        tv_closeleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 公告栏的查看更多的状态显示
        rl_noticemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-state toggle: 1 (expanded) collapses to three lines with the down arrow, and
                // 0 (collapsed) removes the line limit and shows the up arrow. mState records
                // which way the next click goes.
                if (mState == 1) {
                    tv_notice.setMaxLines(3);
                    tv_notice.requestLayout();
                    iv_noticemoreup.setVisibility(View.GONE);
                    iv_noticemoredown.setVisibility(View.VISIBLE);
                    mState = 0;

                } else if (mState == 0) {
                    tv_notice.setMaxLines(Integer.MAX_VALUE);
                    tv_notice.requestLayout();
                    iv_noticemoreup.setVisibility(View.VISIBLE);
                    iv_noticemoredown.setVisibility(View.GONE);
                    mState = 1;
                }
            }
        });

        // 提交的按钮
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Name comes from the first field, content from the fourth, phone from the
                    // second and email from the third. These are the same four fields checkToast
                    // checks in order 0 to 3.
                    String name = et_leavemsg1.getText().toString().trim();
                    String content = et_leavemsg4.getText().toString().trim();
                    String phone = et_leavemsg2.getText().toString().trim();
                    String email = et_leavemsg3.getText().toString().trim();
                    LeaveMessageBody body;
                    // 自定义后的留言字段提交
                    if (leave_flag) {

                        // Each failed check shows its toast, opens the same showTip dialog used
                        // after a send, and returns without sending.
                        if (TextUtils.isEmpty(content)) {
                            setToastTips(getResources().getString(R.string.xn_tt_leavemsgtip_content));
                            showTip();
                            return;
                        }

                        if (TextUtils.isEmpty(name)) {
                            setToastTips(getResources().getString(R.string.xn_tt_leavemsgtip_name));
                            showTip();
                            return;
                        }

                        // At least one contact is required; either phone or email alone is enough.
                        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                            setToastTips(getResources().getString(R.string.xn_tt_leavemsgtip_phoneormail));
                            showTip();
                            return;
                        }

                        // 检验其合法性留言的电话号码,转化为正则表达式来处理
                        if (!TextUtils.isEmpty(phone)) {
                            // checkNumber returns true for an invalid number, so this branch
                            // rejects. For example, "12345678901" passes (11 digits starting with
                            // 1), while "2345" is rejected.
                            if (checkNumber(phone)) {
                                setToastTips(getResources().getString(R.string.xn_tt_leavemsgtip_truephone));
                                showTip();
                                return;
                            }
                        }

                        // 检验其合法性留言的邮箱,正则表达式来处理
                        if (TextUtils.isEmpty(email) == false) {
                            if (checkEmail(email)) {
                                setToastTips(getResources().getString(R.string.xn_tt_leavemsgtip_trueemail));
                                showTip();
                                return;

                            }
                        }

                        // The fixed-rule payload carries the visitor name from SDKCoreManager, not
                        // the typed name, and uses terminal "Android" with no ip or forbidden
                        // keys.
                        JSONObject object = new JSONObject();
                        object.put("siteid", chatdata.sellerId);
                        object.put("kfid", chatdata.waiterId);
                        object.put("templateid", globalUtil.templateId);
                        object.put("content", content);
                        object.put("leavemessageid", MsgUtils.getMsgId());
                        object.put("guestid", SDKCoreManager.getInstance().getNtid());
                        object.put("guestname", SDKCoreManager.getInstance().getUserName());
                        object.put("email", email);
                        object.put("phone", phone);
                        object.put("submittime", globalUtil.getTime_millis());
                        object.put("start_page_url", "");
                        object.put("start_page_titl", "");
                        object.put("terminal", "Android");
                        NSDKMsgUtils.getInstance().sendLeaveMsg(object.toString());

                    } else {
                        //设置后的留言字段提交
                        body = new LeaveMessageBody();
                        // Fields are checked in order 0 to 3 (first to fourth EditText), and
                        // checking stops at the first failure. A required field left empty turns
                        // its hint red, and a malformed phone or email shows a toast; either way
                        // nothing is sent and no dialog opens.
                        if (checkToast(textNeedInput, et_leavemsg1, body, 0)) {
                            if (checkToast(nameNeedInput, et_leavemsg2, body, 1)) {
                                if (checkToast(phoneNeedInput, et_leavemsg3, body, 2)) {
                                    if (!checkToast(emailNeedInput, et_leavemsg4, body, 3)) {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                        // 将提交数据子集成为json
                        JSONObject object = new JSONObject();
                        object.put("siteid", chatdata.sellerId);
                        object.put("kfid", chatdata.waiterId);
                        object.put("templateid", globalUtil.templateId);
                        object.put("content", content);
                        object.put("leavemessageid", MsgUtils.getMsgId());
                        object.put("guestid", SDKCoreManager.getInstance().getNtid());
                        // Name fallback chain: the typed name, then the SDK user name, then
                        // "guest" followed by the machine id. For example, with both names empty
                        // and machine id 42 (illustrative), guestname becomes "guest42".
                        if (TextUtils.isEmpty(name)) {
                            name = SDKCoreManager.getInstance().getUserName();
                            if (TextUtils.isEmpty(name)) {
                                name = "guest" + globalUtil.getMachineId();
                            }
                        }
                        object.put("guestname", name);
                        object.put("email", email);
                        object.put("phone", phone);
                        object.put("submittime", globalUtil.getTime_millis());
                        object.put("start_page_url", "");
                        object.put("start_page_titl", "");
                        object.put("terminal", "Android App");
                        object.put("ip", "");
                        // The forbidden flag is read fresh from the global util at send time
                        // rather than from the globalUtil field captured in onCreate.
                        object.put("forbidden", GlobalUtilFactory.getGlobalUtil().forbidden);

                        //发送留言
                        NSDKMsgUtils.getInstance().sendLeaveMsg(object.toString());
                        // Logs the same JSON string that was just handed to sendLeaveMsg, for
                        // tracing.
                        NLogger.t("留言-内容").json(object.toString());
                    }
                    // After either branch sends, the dialog offers to close the page; the page
                    // stays open until the user confirms.
                    showTip();
                } catch (Exception e) {
                    // Any exception, such as from JSONObject.put or a settings lookup, is only
                    // printed. In that case no message is sent and no dialog appears.
                    e.printStackTrace();
                }

            }
        });

        // 初始化定时器
        xnTimer = new CountdownTimer();
    }

    /**
     * Listener for the showTip dialog: confirm finishes the activity, and back leaves it open with
     * the form intact.
     */
    private XNGeneralDialog.OnCustomDialogListener closeThisConversation = new XNGeneralDialog.OnCustomDialogListener() {
        @Override
        public void back(String tag) {

        }

        @Override
        public void confirm(String tag) {
            finish();
        }
    };

    /**
     * Builds a new dialog on each call and passes closeThisConversation as its listener, so
     * confirming closes the whole page.
     */
    public void showTip() {
        String message = getResources().getString(R.string.xn_leavemesg_successed);
        String tipsTitle = getResources().getString(R.string.xn_leavemesg_close);
        XNGeneralDialog mXNGeneralDialog = new XNGeneralDialog(context, R.style.XNDialog);
        mXNGeneralDialog.builder(mXNGeneralDialog, message, tipsTitle, null, closeThisConversation).show();
    }


    /**
     * 电话号码
     */
    private boolean checkNumber(String str) {

        // 判断是不是11位数字的电话号码，不满足则返回true
        return !str.matches("^1[0-9]{10}$");

    }

    /**
     * 邮箱
     *
     * @return
     */
    private boolean checkEmail(String street) {
        boolean ishave;
        // 验证邮箱的的正则表达式
        String format = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        ishave = !street.matches(format);
        return ishave;
    }

    /**
     * 根据settings中的留言模板布局
     *
     * @param data 留言参数设置
     */
    private void setLeaveMsgBySettings(NConversationManager data) {
        if (data == null) {
            return;
        }
        if (data.leaveMsgSettingList != null && data.leaveMsgSettingList.size() != 0) {
            //模版存在，该值为false
            //text,name,phone,email
            leave_flag = false;
            if (!chatdata.isAvailableLeavemsg) {
                setLeaveMsgContentHeight(rl_leavemsg1, et_leavemsg1, iv_leaveicon1, data.leaveMsgSettingList.get(0).required, 0);
                setLeaveMsgContentHeight(rl_leavemsg2, et_leavemsg2, iv_leaveicon2, data.leaveMsgSettingList.get(1).required, 0);
                setLeaveMsgContentHeight(rl_leavemsg3, et_leavemsg3, iv_leaveicon3, data.leaveMsgSettingList.get(2).required, 0);
                setLeaveMsgContentHeight(rl_leavemsg4, et_leavemsg4, iv_leaveicon4, data.leaveMsgSettingList.get(3).required, 0);
                tv_submit.setVisibility(View.GONE);
            } else {
                //判断所展示的留言框是否必填
                textNeedInput = checkIsNeedToInput(data.leaveMsgSettingList.get(0).required,data.leaveMsgSettingList.get(0).show);
                int isShowText = data.leaveMsgSettingList.get(0).show;
                if (textNeedInput) {
                    et_leavemsg1.setHint(data.leaveMsgSettingList.get(0).title + getResources().getString(R.string.xn_leavemesg_words_hint2));
                } else {
                    et_leavemsg1.setHint(data.leaveMsgSettingList.get(0).title + getResources().getString(R.string.xn_leavemesg_words_hint3));
                }
                setLeaveMsgContentHeight(rl_leavemsg1, et_leavemsg1, iv_leaveicon1, data.leaveMsgSettingList.get(0).required, data.leaveMsgSettingList.get(0).show);

                nameNeedInput = checkIsNeedToInput(data.leaveMsgSettingList.get(1).required,data.leaveMsgSettingList.get(1).show);
                int isShowName = data.leaveMsgSettingList.get(1).show;
                if (nameNeedInput) {
                    et_leavemsg2.setHint(data.leaveMsgSettingList.get(1).title + getResources().getString(R.string.xn_leavemesg_words_hint2));
                } else {
                    et_leavemsg2.setHint(data.leaveMsgSettingList.get(1).title + getResources().getString(R.string.xn_leavemesg_words_hint3));
                }
                setLeaveMsgContentHeight(rl_leavemsg2, et_leavemsg2, iv_leaveicon2, data.leaveMsgSettingList.get(1).required, data.leaveMsgSettingList.get(1).show);

                phoneNeedInput = checkIsNeedToInput(data.leaveMsgSettingList.get(2).required,data.leaveMsgSettingList.get(2).show);
                int isShowPhone = data.leaveMsgSettingList.get(2).show;
                if (phoneNeedInput) {
                    et_leavemsg3.setHint(data.leaveMsgSettingList.get(2).title + getResources().getString(R.string.xn_leavemesg_words_hint2));
                } else {
                    et_leavemsg3.setHint(data.leaveMsgSettingList.get(2).title + getResources().getString(R.string.xn_leavemesg_words_hint3));
                }
                setLeaveMsgContentHeight(rl_leavemsg3, et_leavemsg3, iv_leaveicon3, data.leaveMsgSettingList.get(2).required, data.leaveMsgSettingList.get(2).show);

                emailNeedInput = checkIsNeedToInput(data.leaveMsgSettingList.get(3).required,data.leaveMsgSettingList.get(3).show);
                int isShowEmail = data.leaveMsgSettingList.get(3).show;
                if (emailNeedInput) {
                    et_leavemsg4.setHint(data.leaveMsgSettingList.get(3).title + getResources().getString(R.string.xn_leavemesg_words_hint2));
                } else {
                    et_leavemsg4.setHint(data.leaveMsgSettingList.get(3).title + getResources().getString(R.string.xn_leavemesg_words_hint3));
                }
                setLeaveMsgContentHeight(rl_leavemsg4, et_leavemsg4, iv_leaveicon4, data.leaveMsgSettingList.get(3).required, data.leaveMsgSettingList.get(3).show);
                //当所有的留言框都不显示，则不显示提交按钮
                if (isShowText!=0||isShowName!=0||isShowPhone!=0||isShowEmail!=0){
                    tv_submit.setVisibility(View.VISIBLE);
                }else {
                    tv_submit.setVisibility(View.GONE);
                }

            }
        }
        // Notice text prefers the global leaveMsgNotice over the conversation's noticeContent,
        // whenever the global value is non-empty.
        if (data.isNotice == 1) {
            setLeaveMsgView(ll_notice, 1, 1);
            if (!TextUtils.isEmpty(GlobalUtilFactory.getGlobalUtil().leaveMsgNotice)) {
                tv_notice.setText(GlobalUtilFactory.getGlobalUtil().leaveMsgNotice);
            } else {
                tv_notice.setText(data.noticeContent);
            }
        } else {
            ll_notice.setVisibility(View.GONE);
        }
        // One-shot listener: line count is only known after layout, so the listener measures once
        // and removes itself. If the text exceeds three lines, the "more" control appears and the
        // text is clamped to three lines, matching mState 0 (collapsed).
        tv_notice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                tvContentHeight = tv_notice.getLineCount();
                tv_notice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tvContentHeight > 3) {
                    rl_noticemore.setVisibility(View.VISIBLE);
                    tv_notice.setMaxLines(3);
                }
            }
        });
    }

    /**
     * 是否触发校验的规则
     * @param isRequest   是否是必填
     * @param isShow  是否显示在留言界面
     * @return
     */
    private boolean checkIsNeedToInput(int isRequest,int isShow){
        return (isShow == 1 && isRequest == 1)? true:false;
    }

    /**
     * 校验用户输入，如果不为空且有问题，弹出提示框
     *
     * @param need           是否校验
     * @param editText       需要校验的EditText
     * @param body           留言信息
     * @param settingType    配置的留言项序号    1-电话    2-邮箱
     * @return
     */
    private boolean checkToast(boolean need, EditText editText, LeaveMessageBody body, int settingType) {
        if (editText == null) {
            return false;
        }
        String content = editText.getText().toString().trim();
        if (need && TextUtils.isEmpty(content)) {
            // 如果未填写显示相应的提示信息
            editText.setHint(chatdata.leaveMsgSettingList.get(settingType).value);
            editText.setHintTextColor(Color.RED);
            return false;
        }
        //恢复hint默认颜色
        editText.setHintTextColor(getResources().getColor(R.color.xn_sdk_hint));

        if (TextUtils.isEmpty(content)) {
            //为空的不进行校验
            return true;
        }

        if (2 == settingType) {
            //邮箱校验,正则表达式来匹配
            if (checkEmail(content)) {
                setToastTips(chatdata.leaveMsgSettingList.get(settingType).message);
                return false;
            }
        } else if (1 == settingType) {
            //电话校验,正则表达式来匹配
            if (checkNumber(content)) {
                setToastTips(chatdata.leaveMsgSettingList.get(settingType).message);
                return false;
            }
        }

        return true;
    }

    /**
     * 根据留言模板设置输入框的显示和图标
     *
     * @param layout       输入框所在的layout
     * @param data         内容
     * @param isleaveShow  留言模板的显示
     * @param isleaveState 是可选还是必选
     */
    private void setLeaveMsgContentHeight(final LinearLayout layout, final EditText data, ImageView imageView,
                                          final int isleaveState, final int isleaveShow) {
        if (data == null) {
            return;
        }
        // 当text可见时候，留言类型可用
        if (isleaveShow == 1) {
            layout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getHint())){
                return;
            }
            if (data.getHint().toString().trim().contains(getResources().getString(R.string.xn_leavemesg_name_hint))) {
                imageView.setImageResource(R.drawable.nt_leavemsg_icon_name);
            } else if (data.getHint().toString().trim().contains(getResources().getString(R.string.xn_leavemesg_email_hint))) {
                imageView.setImageResource(R.drawable.nt_leavemsg_icon_email);
            } else if (data.getHint().toString().trim().contains(getResources().getString(R.string.xn_leavemesg_tel_hint))) {
                imageView.setImageResource(R.drawable.nt_leavemsg_icon_phoneno);
            } else if (data.getHint().toString().trim().contains(getResources().getString(R.string.xn_leave_message))) {
                imageView.setImageResource(R.drawable.nt_leavemsg_icon_leavecontent);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * 留言类型的view是否显示
     *
     * @param dataview     留言view
     * @param isleaveState 留言可选还是必选
     * @param isleaveShow  留言是否可用
     */
    private void setLeaveMsgView(View dataview, int isleaveState, int isleaveShow) {

        if (dataview == null) {
            return;
        }
        boolean visible;
        visible = isleaveShow == 1 ? true : false;
        dataview.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setToastTips(String msg) {
        // A new ToastUtil is created on every call; the message text comes from the caller, either
        // a resource string or a settings message.
        ToastUtil toastUtil = new ToastUtil();
        toastUtil.showMessage(this, msg);
    }

    /**
     * 过滤中文、英文字母数字以及空格和一些特殊字符
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Debounce: every change restarts the 700 ms timer, so filtering runs only after
            // typing pauses. The setText inside the callback fires this watcher again, but the
            // second pass finds nothing to strip, so the chain stops.
            xnTimer.restart(700, new CountdownTimer.TimeEndListener() {

                @SuppressLint("ShowToast")
                @Override
                public void onTimeEnd() {
                    String editable = et_leavemsg1.getText().toString();
                    String str = stringFilter(editable);
                    // Rewrites the field only when the filter removed something, then moves the
                    // cursor to the end and shows a toast near mid-screen. For example, "Tom#1"
                    // becomes "Tom1".
                    if (!editable.equals(str)) {
                        et_leavemsg1.setText(str);
                        et_leavemsg1.setSelection(str.length());
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.xn_tt_leavemsgtip_righttext),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, height / 2);
                        toast.show();
                    }

                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private String stringFilter(String str) {
        // The character class is negated, so replaceAll deletes every character outside the
        // allowed set: ASCII letters and digits, the CJK range U+4E00 to U+9FA5, whitespace, and
        // the listed Chinese and ASCII punctuation.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\\s* fnrtv，,。？：；‘’！“”'＇．—……、@.]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 留言内容字数限制，输入汉字，字母，数字，标点符号
     */
    TextWatcher mContextWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text so afterTextChanged can measure its length.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Truncates to the first 200 characters and puts the cursor back where it was,
                // clamped to the new length. For example, a paste ending at position 230 leaves
                // the cursor at 200. The setText re-enters this watcher with exactly 200
                // characters, which is not over the limit, so it does not loop.
                if (temp.length() > 200) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.xn_inputvaluatuion_maxsize),
                            Toast.LENGTH_SHORT).show();
                    int editStart = Selection.getSelectionEnd(s);
                    String str = s.toString().substring(0, 200);
                    et_leavemsg4.setText(str);
                    Editable _Edittext = et_leavemsg4.getText();
                    // 获取一个 新的 Spannable 的一部分的拷贝的角标
                    Selection.setSelection(_Edittext, (editStart > _Edittext.length()) ? _Edittext.length() : editStart);// 光标置于最后
                }
            } catch (Exception e) {
                // A failure here only prints; the text is left as it was.
                e.printStackTrace();
            }
        }

    };
}
