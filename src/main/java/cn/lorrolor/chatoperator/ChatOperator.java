/*
 * Implements a chat input panel as a FrameLayout that switches between keyboard typing,
 * speech-to-text, press-to-talk voice messages, emoji, a plus-function grid and an album picker.
 * The current mode is a single ExtensionStatus value in mCurrentExtensionStatus.
 * setExtensionStatus and the keyboard-height check in onGlobalLayout change that value, and
 * switchExtensionStatusByCurrent then re-derives the keyboard, container height, button icons,
 * visible fragment, shortcut bar and speech engine from it. Extension fragments and the shortcut
 * bar call back through mExtensionHandler using integer message codes. init must run before any
 * other call, and destroy drops the activity, context and editor references.
 */
package cn.lorrolor.chatoperator;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.api.inf.inner.OnDefaultPlusFunctionClickListener;
import cn.lorrolor.chatoperator.album.CameraSelectFragment;
import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.base.EmptyFragment;
import cn.lorrolor.chatoperator.base.IChatControl;
import cn.lorrolor.chatoperator.base.IChatOperatorEvent;
import cn.lorrolor.chatoperator.emoji.EmojiFragment;
import cn.lorrolor.chatoperator.plus.PlusFuncFragment;
import cn.lorrolor.chatoperator.stt.SttEditFragment;
import cn.lorrolor.chatoperator.util.IpFuncContainer;
import cn.lorrolor.chatoperator.util.IpUtil;
import cn.lorrolor.chatoperator.util.PermissionUtil;
import cn.lorrolor.chatoperator.view.ColumnView;
import cn.lorrolor.chatoperator.voice.VoiceMsgContract;
import cn.lorrolor.chatoperator.voice.VoiceMsgFragment;
import cn.lorrolor.chatoperator.voice.VoicePresenterImpl;
import cn.lorrolor.chatoperator.voice.VoiceRemindPop;
import cn.lorrolor.chatoperator.wave.JDWaveView;
import cn.lorrolor.chatuicore.NChatUIUtil;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.inputguide.InputGuideAdapter;
import cn.lorrolor.inputguide.InputGuideBean;
import cn.lorrolor.inputguide.InputGuideContract;
import cn.lorrolor.inputguide.InputGuidePresenterImpl;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.nsettings.NtSettingsActivity;
import cn.lorrolor.stt.ISttPresenter;
import cn.lorrolor.stt.ISttView;
import cn.lorrolor.stt.SttProxy;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNGeneralDialog;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.video.RecordVideoActivity;
import cn.lorrolor.videochat.VideoChatProxy;

import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.nttools.ScreenUtils;
import com.lorrolor.xnchatui.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 输入面板
 */

public class ChatOperator extends FrameLayout implements
        View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        OnDefaultPlusFunctionClickListener, IChatControl,
        IChatOperatorEvent, VoiceMsgContract.IVoiceView,
        InputGuideContract.InputGuideView<InputGuideContract.InputGuidePresenter>,
        ISttView, ObserverTools.OnObserverToolListener {

    private static final boolean SHOW_TRANS_TOP = true;

    private Context mContext;

    private FragmentActivity mActivity;
    /**
     * Container below the input row that holds the extension fragments; its height is only ever
     * set through setTargetHeight in switchContainerHeightByCurrentStatus.
     */
    private IpFuncContainer mExtensionContainer;

    public InputMethodManager mInputMethodManager;
    private InputGuideAdapter mInputGuideAdapter;


    private EditText mEditTextContent;  // editText of the talk input

    /**
     * Keyboard height seen on the previous global layout pass. onGlobalLayout returns early while
     * the measured height equals it, so status changes happen only when the keyboard actually
     * opens, closes or resizes.
     */
    private int mLastInputMethodHeight;
    /**
     * Height the extension container opens to for statuses that show it. initExtensions restores
     * it from the saved keyboard height and onGlobalLayout updates it;
     * switchContainerHeightByCurrentStatus applies either this value or 0.
     */
    private int mContainerTargetHeight;

    private View.OnTouchListener onTouchListener;
    private View mAboveElement;
    /**
     * The one value every switch step reads to decide what to show; it starts as HIDE and
     * initSttMode may replace it with STT_SEND.
     */
    private IChatOperatorEvent.ExtensionStatus mCurrentExtensionStatus = IChatOperatorEvent.ExtensionStatus.HIDE;
    /**
     * Mode the panel falls back to, which the shown code sets only to INPUT or STT_SEND. It
     * decides which toggle the plus and voice buttons use, and whether HIDE and PLUS still draw
     * the direct speech row in checkStt.
     */
    private IChatOperatorEvent.ExtensionStatus mDefaultInteractStatus = IChatOperatorEvent.ExtensionStatus.INPUT;

    /**
     * True while a voice message is recording, set through onRecordStart/onRecordStop and handler
     * code 5. While it is set, setExtensionStatus ignores requests, onClick does nothing and a
     * touch on the editor only hides the keyboard.
     */
    private boolean mInterceptStatusChange;

    /**
     * Maps each status to the fragment shown for it. HIDE, INPUT, VOICE and STT_SEND share one
     * EmptyFragment instance, so values() contains that instance four times.
     */
    private Map<IChatOperatorEvent.ExtensionStatus, BaseChatExtensionFragment> mExtensionMap;
    private android.support.v4.app.FragmentManager mFragmentManager; //manages all extension fragments
    private ExtensionShortcut mExtensionShortcut;
    /**
     * Empty list passed to the guide adapter to clear its rows; the shown code never adds to it.
     */
    private final List<String> mEmptyInputGuideList = new ArrayList<>();
    private boolean mHasFinishedInit = false;
    /**
     * Read inside the synchronized block of updateConfig to decide whether mode setup runs.
     */
    private boolean mIsFirstUpdateOfConfig;
    private OnEditClickListener onEditClickListener;

    private ImageView mBtnVoice; //btn for changing input interact mode
    private ImageView mBtnSttDirect; //btn for direct speech-to-text
    private ColumnView mCv;
    private JDWaveView mWv; //voice wave view
    private ImageView mBtnSend2; //send btn shown when the edit has text
    private ImageView mBtnTransfer; //真人机器人切换btn
    private ImageView mBtnFace; //表情
    private ImageView mBtnPlus; //plus
    private GridView mGridView;
    private Button mBtnSend; //发送btn
    private View mLlEditContainer; //输入容器
    private TextView mBtnVoiceRecord; //语音录入
    private InputGuideContract.InputGuidePresenter mInputGuidePresenter;

    private AnimationDrawable mSttAnim; // animation of voice part for talking
    private ListView mLvGuide;

    /**
     * Speech-to-text engine taken from SttProxy. When it is null, the speech mode in initSttMode
     * stays off and the speech handler codes and buttons skip their engine calls.
     */
    private ISttPresenter mSttKernal;
    private boolean mSttModeSendDirectly; //语音识别结果是否直接发送
    /**
     * Recognised text gathered across onResult calls until a piece arrives with the flag false;
     * onBeginOfSpeech resets it.
     */
    private String mSttResultStr;
    /**
     * Set by onBeginOfSpeech and cleared by onEndOfSpeech; onClick reads it to decide whether the
     * direct speech button starts or stops listening.
     */
    private boolean mIsOnStt; //是否在说话
    private boolean mPermissionGranted;

    private VoiceMsgContract.IVoicePresenter mVoicePresenter;
    private VoiceRemindPop mVoiceRemindPop;

    /**
     * Fragments reach the panel through this handler via setChatArguments, and the shortcut bar
     * via its constructor; built with no looper argument, it runs messages on the thread that
     * created the view. Codes: 0 hides, 1 does nothing, 2 puts text in the editor, 3 toggles a
     * status against INPUT, 4 sets a status, 5 sets interception, 6 rebinds speech callbacks, 7
     * starts speech, 8 stops speech and 9 stops listening and clears guides.
     */
    private Handler mExtensionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hide();
                    break;
                case 1:
                    break;
                case 2:
                    setTextToEdit((String) msg.obj);
                    break;
                case 3:
                    toggleExtensionStatusWithInput((IChatOperatorEvent.ExtensionStatus) msg.obj);
                    break;
                case 4:
                    setExtensionStatus((IChatOperatorEvent.ExtensionStatus) msg.obj);
                    break;
                case 5:
                    // An arg1 of 0 turns interception on, and any other value turns it off.
                    interceptStatusChange(msg.arg1 == 0);
                    break;
                case 6:
                    // Lets a sender route speech callbacks to another ISttView it supplies. The
                    // message is ignored when there is no engine or the object is not an ISttView.
                    if (mSttKernal == null || !(msg.obj instanceof ISttView)) {
                        break;
                    } else {
                        mSttKernal.setViewListener((ISttView) msg.obj);
                        break;
                    }
                case 7:
                    startStt();
                    break;
                case 8:
                    stopStt();
                    break;
                case 9:
                    // Unlike code 8, this also empties the guide list after stopping.
                    if (mSttKernal != null) {
                        mSttKernal.stopListening();
                    }
                    hideInputGuideArea();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copy of the user-defined plus functions, refilled on each updateFuncsInPlus call so they can
     * be appended after the system entries.
     */
    private List<FunctionSettingsBody> mCustomFuncList = new ArrayList<>();


    public ChatOperator(@NonNull Context context) {
        super(context);
    }

    public ChatOperator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatOperator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only opens the keyboard; the status becomes INPUT later, when onGlobalLayout sees the
     * keyboard height rise.
     */
    private void changeToInputFromOtherStatus() {
        showInput();
    }

    /**
     * Runs on every button refresh, so the edit-click listener fires on each switch into any
     * status except HIDE, not only on editor taps.
     */
    private void checkHide() {
        if (!IChatOperatorEvent.ExtensionStatus.HIDE.equals(mCurrentExtensionStatus)
                && onEditClickListener != null) {
            onEditClickListener.onEditClick();
        }
    }

    /**
     * Decides by the length of the trimmed text. Over 1000 characters it only shows a size toast
     * and sends nothing. From 401 to 1000 it opens a dialog whose confirm sends the editor text in
     * 400-character pieces. At 400 or less it sends at once and clears the editor. Example: 1200
     * gives a toast, 600 gives the dialog, 120 is sent.
     */
    private void checkMsgLenth(String str) {
        if(str.length() > 1000) {
            ToastUtil.getInstance().showMessage(getContext().getApplicationContext(), getContext().getResources().getString(R.string.xn_inputtext_size));
        } else if(str.length() > 400) {
            String content = getResources().getString(R.string.xn_app_more_text);
            String cancle = getResources().getString(R.string.xn_custom_send);
            String savetocustom = getResources().getString(R.string.xn_cancel);
            XNGeneralDialog mDialog = new XNGeneralDialog(mActivity, R.style.XNDialog);
            // The dialog reports to moreText, whose confirm rereads the editor instead of using
            // str, so the chunked send works on the untrimmed editor text.
            mDialog.builder(mDialog, content, cancle, savetocustom, moreText).show();
        } else {
            NSDKMsgUtils.getInstance().sendTextMsg(str);
            mEditTextContent.setText("");
        }
    }

    /**
     * Checks phone state, audio recording and storage permissions in one PermissionUtil call and
     * caches the outcome in mPermissionGranted.
     */
    private boolean checkPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        int result = PermissionUtil.checkPermission(mActivity, permissions);
        if(result == PackageManager.PERMISSION_GRANTED) {
            mPermissionGranted = true;
        } else {
            // Any result other than granted clears the flag, but only a result of 2 or more also
            // shows the permission toast.
            if(result >= 2) {
                ToastUtil.getInstance().showMessageRes(mContext, R.string.xn_toast_authority);
            }
            mPermissionGranted = false;
        }
        return mPermissionGranted;
    }

    /**
     * The plus button shows the hide icon while the plus panel is open and the plus icon
     * otherwise.
     */
    private void checkPlus() {
        if (mBtnPlus != null) {
            Drawable drawable;
            if (IChatOperatorEvent.ExtensionStatus.PLUS.equals(mCurrentExtensionStatus)) {
                drawable = XNThemeManager.getDrawable(R.drawable.nt_chat_btn_hide);
            } else {
                drawable = XNThemeManager.getDrawable(R.drawable.nt_chat_btn_plus);
            }
            mBtnPlus.setImageDrawable(drawable);
        }
    }

    /**
     * Picks one of three layouts. The direct speech row appears when the current status is
     * STT_SEND, or when it is PLUS or HIDE while the default is STT_SEND: keyboard icon, speech
     * button and column view shown, edit container invisible so it keeps its space, editor gone.
     * STT_EDIT shows the keyboard icon with the edit container. Every other status shows the
     * speech icon. Only the first layout hides the editor.
     */
    private void checkStt() {
        if (IChatOperatorEvent.ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus) ||
                (IChatOperatorEvent.ExtensionStatus.PLUS.equals(mCurrentExtensionStatus) &&
                        IChatOperatorEvent.ExtensionStatus.STT_SEND.equals(mDefaultInteractStatus)) ||
                (IChatOperatorEvent.ExtensionStatus.HIDE.equals(mCurrentExtensionStatus) &&
                        IChatOperatorEvent.ExtensionStatus.STT_SEND.equals(mDefaultInteractStatus))
                ) { //当前显示语音直发，则代表当前输入模式为语音录入
            Drawable drawable = XNThemeManager.getDrawable(R.drawable.nt_chat_keyboard2);
            mBtnVoice.setImageDrawable(drawable);
            mBtnSttDirect.setVisibility(View.VISIBLE);
            mCv.setVisibility(View.VISIBLE);
            mLlEditContainer.setVisibility(View.INVISIBLE);
            mEditTextContent.setVisibility(View.GONE);
        } else {
            if (IChatOperatorEvent.ExtensionStatus.STT_EDIT.equals(mCurrentExtensionStatus)) {
                Drawable drawable = XNThemeManager.getDrawable(R.drawable.nt_chat_keyboard2);
                mBtnVoice.setImageDrawable(drawable);
                mBtnSttDirect.setVisibility(View.GONE);
                mCv.setVisibility(View.GONE);
                mLlEditContainer.setVisibility(View.VISIBLE);
            } else {
                // This branch leaves the edit container as checkVoice set it just before, which is
                // how VOICE keeps it gone.
                Drawable drawable = XNThemeManager.getDrawable(R.drawable.nt_chat_btn_stt);
                mBtnVoice.setImageDrawable(drawable);
                mBtnSttDirect.setVisibility(View.GONE);
                mCv.setVisibility(View.GONE);
            }

            mEditTextContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The press-to-talk button replaces the edit container only in VOICE. checkStt runs afterwards
     * and may override the container for the speech statuses.
     */
    private void checkVoice() {
        if (IChatOperatorEvent.ExtensionStatus.VOICE.equals(mCurrentExtensionStatus)) {
            mBtnVoiceRecord.setVisibility(View.VISIBLE);
            mLlEditContainer.setVisibility(View.GONE);
        } else {
            mBtnVoiceRecord.setVisibility(View.GONE);
            mLlEditContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads three private InputMethodManager fields by reflection and sets to null each one that
     * holds a view whose context is destContext. Scanning stops at the first field holding a view
     * from another context. A field missing on the running platform throws; the Throwable is
     * printed and the loop moves to the next name.
     */
    private void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (String arr_annex : arr) {
            try {
                f = imm.getClass().getDeclaredField(arr_annex);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Speech status for the voice button: STT_SEND when results are sent directly, otherwise
     * STT_EDIT, whose mapped fragment is SttEditFragment.
     */
    private IChatOperatorEvent.ExtensionStatus getSttStatusByMode() {
        if (mSttModeSendDirectly) {
            return IChatOperatorEvent.ExtensionStatus.STT_SEND;
        } else {
            return IChatOperatorEvent.ExtensionStatus.STT_EDIT;
        }
    }

    /**
     * With HIDE_NOT_ALWAYS the platform keeps the keyboard open if it was shown with SHOW_FORCED.
     */
    private void hideInput() {
        mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Three frames of 350 ms each, looping, so one cycle lasts 1050 ms. onBeginOfSpeech puts it on
     * the direct speech button, and onVisibilityChanged rebuilds it each time the panel becomes
     * visible.
     */
    private void initAnim() {
        //enable swap animation for voice icon during talking
        mSttAnim = new AnimationDrawable();
        mSttAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_stt_small_talk1), 350);
        mSttAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_stt_small_talk2), 350);
        mSttAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_stt_small_talk3), 350);
        mSttAnim.setOneShot(false);
    }

    /**
     * Builds the status-to-fragment map and adds every distinct fragment, hidden, to the container
     * in one transaction. An exception is printed and may leave the map only partly filled with
     * nothing committed.
     */
    private void initExtensionMap() {
        try {
            mExtensionMap = new HashMap<>();
            PlusFuncFragment plusFragment = new PlusFuncFragment();
            EmojiFragment emojiFragment = new EmojiFragment();
            EmptyFragment emptyFragment = new EmptyFragment();
            VoiceMsgFragment voiceFragment = new VoiceMsgFragment();
            SttEditFragment sttEditFragment = new SttEditFragment();
            CameraSelectFragment cameraSelectFragment = new CameraSelectFragment();

            mExtensionMap.put(IChatOperatorEvent.ExtensionStatus.HIDE, emptyFragment);
            mExtensionMap.put(IChatOperatorEvent.ExtensionStatus.INPUT, emptyFragment);
            mExtensionMap.put(IChatOperatorEvent.ExtensionStatus.VOICE, emptyFragment);
            mExtensionMap.put(IChatOperatorEvent.ExtensionStatus.STT_EDIT, sttEditFragment);
            mExtensionMap.put(IChatOperatorEvent.ExtensionStatus.STT_SEND, emptyFragment);
            mExtensionMap.put(IChatOperatorEvent.ExtensionStatus.EMOJI, emojiFragment);
            mExtensionMap.put(IChatOperatorEvent.ExtensionStatus.PLUS, plusFragment);
            mExtensionMap.put(IChatOperatorEvent.ExtensionStatus.ALBUM, cameraSelectFragment);

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            //Add each distinct extension fragment to the container, hidden
            for (BaseChatExtensionFragment fragment : new HashSet<BaseChatExtensionFragment>(mExtensionMap.values())) {
                // Every fragment gets the same handler and editor, so its requests arrive as
                // mExtensionHandler messages.
                fragment.setChatArguments(100, mExtensionHandler, mEditTextContent);
                ft.add(R.id.fl_extension_container, fragment);
                ft.hide(fragment);
            }

            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state, but the change is then missing from that saved state.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from init, and again from switchContentByCurrentStatus whenever the map is still
     * null.
     */
    private void initExtensions() {
        initExtensionMap();

        //restore container height according to soft keyboard height history
        mContainerTargetHeight = IpUtil.restoreInputMethodHeight(getContext());
    }

    private void initFragmentManager() {
        mFragmentManager = mActivity.getSupportFragmentManager();
    }

    /**
     * Needs mGridView from initView; updateConfig calls it only when functype is 0.
     */
    private void initFuncShortcut() {
        mExtensionShortcut = new ExtensionShortcut(mContext, mGridView, mExtensionHandler);
    }

    /**
     * Guide rows come from InputGuidePresenterImpl through onGuideUpdate. A tapped row is either
     * sent at once or copied into the editor, as the presenter's sendDirectlyOnGuideClicked
     * decides, and the list is cleared in both cases.
     */
    private void initInputGuide() {
        try {
            mInputGuidePresenter = new InputGuidePresenterImpl(getContext(), this);
            mInputGuideAdapter = new InputGuideAdapter();
            if (mLvGuide != null) {
                mLvGuide.setAdapter(mInputGuideAdapter);
                mLvGuide.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mLvGuide == null) {
                            return;
                        }

                        ListAdapter adapter = mLvGuide.getAdapter();
                        if (adapter != null && adapter instanceof InputGuideAdapter) {
                            InputGuideAdapter tmp = (InputGuideAdapter) adapter;
                            String guide = tmp.getItem(position);
                            if (mInputGuidePresenter.sendDirectlyOnGuideClicked()) {
                                sendGuideItem(guide);
                            } else {
                                replaceEditContentByGuideItem(guide);
                            }

                            hideInputGuideArea();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initView because every listener here attaches to a view found there. An
     * exception is printed, and any listener after the failing line stays unattached.
     */
    private void initListener() {
        try {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            onTouchListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.et_sendmessage) {
                        // While a voice touch is in progress the touch is consumed, so the editor
                        // gets neither focus nor the keyboard.
                        if (NSDKMsgUtils.getInstance().getConversationManager().isTouchVoice) {
                            return true;
                        }
                        int action = event.getAction();
                        // Only ACTION_DOWN acts. While recording it hides the keyboard instead of
                        // opening input, and returning false lets the EditText still handle the
                        // touch itself.
                        if (action == MotionEvent.ACTION_DOWN) {
                            if (mInterceptStatusChange) {
                                hideInput();
                            } else {
                                changeToInputFromOtherStatus();
                            }

                        }
                    }

                    return false;
                }
            };
            mEditTextContent.setOnTouchListener(onTouchListener);
            mBtnSttDirect.setOnClickListener(this);
            mBtnVoice.setOnClickListener(this);
            mBtnTransfer.setOnClickListener(this);
            mBtnPlus.setOnClickListener(this);
            mBtnSend.setOnClickListener(this);
            mBtnSend2.setOnClickListener(this);
            mBtnFace.setOnClickListener(this);

            mEditTextContent.addTextChangedListener(mTextWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialises the engine with the application context and the key from GlobalUtil. When
     * GlobalUtil is null, the engine stays assigned but is not initialised.
     */
    private void initSttKernal() {
        mSttKernal = SttProxy.kernal();
        if (mSttKernal != null) {
            GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
            if (globalUtil != null) {
                mSttKernal.init(getContext().getApplicationContext(), globalUtil.xfyunAppKey, null);
            } else {
                return;
            }
        }
    }

    /**
     * Chooses the starting mode from the conversation settings; speech mode needs both the server
     * flag and an engine. Position 0 starts in STT_SEND with direct sending. Position 1 starts in
     * HIDE with typing as the default and edit-style recognition. Any other position shows the
     * voice button but leaves the mode fields as they were. With no conversation manager nothing
     * changes.
     */
    private void initSttMode() {
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        if (conversationManager == null) {
            return;
        }
        boolean enableSttMode = conversationManager.enable_voice_recognition != 0 &&
                mSttKernal != null;
        if (enableSttMode) {
            mBtnVoice.setVisibility(VISIBLE);
            if (conversationManager.voice_recognition_position == 0) {
                mSttModeSendDirectly = true;
                mCurrentExtensionStatus = IChatOperatorEvent.ExtensionStatus.STT_SEND;
                mDefaultInteractStatus = IChatOperatorEvent.ExtensionStatus.STT_SEND;
            } else if (conversationManager.voice_recognition_position == 1) {
                mSttModeSendDirectly = false;
                mCurrentExtensionStatus = IChatOperatorEvent.ExtensionStatus.HIDE;
                mDefaultInteractStatus = IChatOperatorEvent.ExtensionStatus.INPUT;
            }
        } else {
            mBtnVoice.setVisibility(GONE);
            mCurrentExtensionStatus = IChatOperatorEvent.ExtensionStatus.HIDE;
            mDefaultInteractStatus = IChatOperatorEvent.ExtensionStatus.INPUT;
        }
    }

    /**
     * Inflates the layout into this view and looks up every child view, so it must come before
     * each init step that touches them. mInputMethodManager comes from the application context. An
     * exception is printed and leaves the later fields null.
     */
    private void initView() {
        try {
            mInputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            LayoutInflater.from(getContext()).inflate(R.layout.nt_chat_operator_frame, this, true);
            mWv = (JDWaveView) findViewById(R.id.wv);
            mBtnSttDirect = (ImageView) findViewById(R.id.btn_stt_direct);
            mCv = (ColumnView) findViewById(R.id.btn_stt_cv);
            mLlEditContainer = findViewById(R.id.ll_edit_container);
            mBtnVoice = (ImageView) findViewById(R.id.btn_voice);
            mBtnTransfer = (ImageView) findViewById(R.id.btn_transfer);
            mBtnVoiceRecord = (TextView) findViewById(R.id.btn_voice_record);
            mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
            mBtnPlus = (ImageView) findViewById(R.id.btn_plus);
            mBtnSend = (Button) findViewById(R.id.btn_send);
            mBtnSend2 = (ImageView) findViewById(R.id.btn_send2);
            mBtnFace = (ImageView) findViewById(R.id.iv_emoji);
            mExtensionContainer = (IpFuncContainer) findViewById(R.id.fl_extension_container);
            ViewGroup parent = (ViewGroup) findViewById(R.id.ll_wv);
            mGridView = (GridView) findViewById(R.id.nt_chat_grid_bottom_navigation);
            mLvGuide = (ListView) findViewById(R.id.lv_guide);
            initAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the voice presenter to this view and the record button, so presenter callbacks such as
     * onRecordStart and onTimeUpdate come back here. It needs mBtnVoiceRecord, so it runs after
     * initView.
     */
    private void initVoiceKernal() {
        mVoicePresenter = new VoicePresenterImpl(mContext);
        mVoicePresenter.bindView(this, mBtnVoiceRecord);
        mVoiceRemindPop = new VoiceRemindPop(getContext());
    }

    /**
     * Also tells the shortcut bar about the change and keeps the screen on while interception
     * lasts, clearing that window flag when it ends.
     */
    private void interceptStatusChange(boolean enable) {
        mInterceptStatusChange = enable;
        if (mExtensionShortcut != null) {
            mExtensionShortcut.onInterceptStatusChanged(mInterceptStatusChange);
        }

        if (mActivity != null) {
            if (mInterceptStatusChange) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Checks in order: interception, missing conversation manager, voice touch, queuing with
     * waiterType 1, then a starting video chat. Any true check blocks the click, and only the
     * queuing case shows a toast.
     */
    private boolean isNotClickable(View v) {
        //录音、排队或视频启动时禁止点击
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        if (mInterceptStatusChange) {
            return true;
        }
        if (conversationManager == null) { //无对话管理器，不能发送消息
            return true;
        }
        if (conversationManager.isTouchVoice) {
            return true;
        }
        if (conversationManager.isQueuing && conversationManager.waiterType == 1) {
            ToastUtil.getInstance().showOrUpdate(getContext().getApplicationContext(), getContext().getResources().getString(R.string.xn_queuing_toast));
            return true;
        }

        if (VideoChatProxy.getInstance().isStarting()) {
            return true;
        }
        return false;
    }

    /**
     * Entering STT_SEND points speech callbacks back at this view, replacing any rebind made with
     * handler code 6. Every status change also stops listening.
     */
    private void prepareEnginesForCurrentStatus() {
        if (mSttKernal != null) {
            if (IChatOperatorEvent.ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus)) {
                mSttKernal.setViewListener(this);
            }
            if (mSttKernal.isListening()) {
                mSttKernal.stopListening();
            }
        }
    }

    private void sendNormalMsg() {
        if (mEditTextContent != null) {
            sendNormalMsg(mEditTextContent.getText().toString());
        }
    }

    /**
     * Clears guides first. Empty text shows a toast through the application context; otherwise the
     * trimmed text goes to checkMsgLenth for the length decision.
     */
    private void sendNormalMsg(String msg) {
        hideInputGuideArea();

        if (!TextUtils.isEmpty(msg)) {
            checkMsgLenth(msg.trim());
        } else {
            //Show warning
            try {
                Toast.makeText(GlobalUtilFactory.appContext, GlobalUtilFactory.appContext.getResources().getString(R.string.xn_toast_errorinput), Toast.LENGTH_SHORT).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onTextChanged, so each non-empty edit sends the whole current text as a predict
     * message.
     */
    private void sendPredictMsg(CharSequence s) {
        String msg = s.toString();
        if (!TextUtils.isEmpty(msg)) {
            NSDKMsgUtils.getInstance().sendPredictMsg(msg);
        }
    }

    /**
     * Sends the switch request, then hides the panel.
     */
    private void sendRobotSwitchMsgLimited() {
        sendRobotSwitchMsgNormal();
        hide();
    }

    private void sendRobotSwitchMsgNormal() {
        NLogger.t("输入面板").i("Send switch robot to hum msg");
        NSDKMsgUtils.getInstance().sendRobotSwitchMsg();
    }

    /**
     * A null status or an active interception ignores the call. Setting the status the panel
     * already has still reruns every switch step, and onVisibilityChanged uses that to reapply the
     * views.
     */
    private void setExtensionStatus(IChatOperatorEvent.ExtensionStatus status) {
        if (status != null && !mInterceptStatusChange) {
            mCurrentExtensionStatus = status;
            switchExtensionStatusByCurrent();
        }
    }

    /**
     * Uses SHOW_IMPLICIT; it does not touch mCurrentExtensionStatus, which onGlobalLayout updates
     * once the keyboard appears.
     */
    private void showInput() {
        //show the normal input mode
        mEditTextContent.setVisibility(VISIBLE);
        mEditTextContent.requestFocus();

        mInputMethodManager.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Publishes START_STT to observers before asking the engine to listen; the message is
     * published even when there is no engine.
     */
    private void startStt() {
        ObserverTools.getInstance(ObMsgBean.START_STT).setMsg(ObMsgBean.START_STT);
        if (mSttKernal != null) {
            mSttKernal.startListening();
        }
    }

    private void stopStt() {
        if (mSttKernal != null) {
            mSttKernal.stopListening();
        }
    }

    /**
     * Order matters: checkVoice sets the edit container first, then checkStt may override it for
     * the speech statuses.
     */
    private void switchBtnByCurrentStatus() {
        hideInputGuideArea();
        checkHide();
        checkVoice();
        checkPlus();
        checkStt();
    }

    /**
     * The container opens to mContainerTargetHeight for INPUT, STT_EDIT, EMOJI, PLUS and ALBUM,
     * and collapses to 0 for HIDE, VOICE and STT_SEND.
     */
    private void switchContainerHeightByCurrentStatus() {
        boolean shouldBeOpen =
                !IChatOperatorEvent.ExtensionStatus.HIDE.equals(mCurrentExtensionStatus) &&
                        !IChatOperatorEvent.ExtensionStatus.VOICE.equals(mCurrentExtensionStatus) &&
                        !IChatOperatorEvent.ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus);

        mExtensionContainer.setTargetHeight(shouldBeOpen ? mContainerTargetHeight : 0);
    }

    /**
     * Shows the fragment mapped to the current status and hides the rest in one transaction. A
     * fragment mapped to several statuses is visited once per mapping with the same result, so its
     * onVisiabilityChanged can run several times with the same value. Nothing happens when there
     * is no fragment manager.
     */
    private void switchContentByCurrentStatus() {
        try {
            if (mExtensionMap == null) {
                initExtensions();
            }

            if (mFragmentManager != null) {
                FragmentTransaction ts = mFragmentManager.beginTransaction();
                for (BaseChatExtensionFragment fg : mExtensionMap.values()) {
                    if (fg.equals(mExtensionMap.get(mCurrentExtensionStatus))) {
                        ts.show(fg);
                        fg.onVisiabilityChanged(true);
                    } else {
                        ts.hide(fg);
                        fg.onVisiabilityChanged(false);
                    }
                }
                ts.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * STT_SEND makes direct speech the default. INPUT, EMOJI, ALBUM and VOICE make typing the
     * default. PLUS, HIDE and STT_EDIT leave it unchanged, so closing plus opened from speech mode
     * returns to speech.
     */
    private void switchDefaultInteractStatus() {
        if (IChatOperatorEvent.ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus)) {
            mDefaultInteractStatus = IChatOperatorEvent.ExtensionStatus.STT_SEND;
        } else if (IChatOperatorEvent.ExtensionStatus.INPUT.equals(mCurrentExtensionStatus) ||
                IChatOperatorEvent.ExtensionStatus.EMOJI.equals(mCurrentExtensionStatus) ||
                IChatOperatorEvent.ExtensionStatus.ALBUM.equals(mCurrentExtensionStatus) ||
                IChatOperatorEvent.ExtensionStatus.VOICE.equals(mCurrentExtensionStatus)) {
            mDefaultInteractStatus = IChatOperatorEvent.ExtensionStatus.INPUT;
        }
    }

    /**
     * The default is updated first so that checkStt, in the button step, sees the new default. The
     * engine step runs last, on the final status.
     */
    private void switchExtensionStatusByCurrent() {
        switchDefaultInteractStatus();
        switchInputByCurrentStatus();
        switchContainerHeightByCurrentStatus();
        switchBtnByCurrentStatus();
        switchContentByCurrentStatus();
        switchShortcutByCurrentStatus();
        prepareEnginesForCurrentStatus();
    }

    private void switchInputByCurrentStatus() {
        if (IChatOperatorEvent.ExtensionStatus.INPUT.equals(mCurrentExtensionStatus)) {
            showInput();
        } else {
            hideInput();
        }
    }

    private void switchShortcutByCurrentStatus() {
        if (mExtensionShortcut != null) {
            mExtensionShortcut.resetCheck(mCurrentExtensionStatus);
        }
    }

    /**
     * Returns early when globalUtil or conversationManager is null.
     */
    private void switchViewByRobot() {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        if (globalUtil == null || conversationManager == null) {
            return;
        }

        // waiterType 3 is what this code treats as a robot. The transfer button appears only for a
        // robot with staff service enabled (enable_staffservice 1).
        boolean isRobot = conversationManager.waiterType == 3;
        boolean enableTrans = conversationManager.enable_staffservice == 1;

        updateFuncsInPlus(isRobot, false);
        mBtnTransfer.setVisibility(isRobot && enableTrans ? VISIBLE : GONE);

        final boolean isRobot2 = isRobot;
        // Grid visibility is posted to the handler, so it applies after the current message
        // finishes. It changes only for functype 0, where robots hide the grid and others show it.
        mExtensionHandler.post(new Runnable() {
            @Override
            public void run() {
                if (GlobalUtilFactory.getGlobalUtil().functype == 0) {
                    mGridView.setVisibility(isRobot2 ? GONE : VISIBLE);
                }
            }
        });
    }

    private void toggleExtensionStatusWithHide(IChatOperatorEvent.ExtensionStatus status) {
        toggleExtensionStatusWithTargetStatus(status, IChatOperatorEvent.ExtensionStatus.HIDE);
    }

    private void toggleExtensionStatusWithInput(IChatOperatorEvent.ExtensionStatus status) {
        toggleExtensionStatusWithTargetStatus(status, IChatOperatorEvent.ExtensionStatus.INPUT);
    }

    private void toggleExtensionStatusWithSttSend(IChatOperatorEvent.ExtensionStatus status) {
        toggleExtensionStatusWithTargetStatus(status, IChatOperatorEvent.ExtensionStatus.STT_SEND);
    }

    /**
     * If status is already the current one, the call switches to targetStatus, so a second tap
     * toggles back; otherwise it switches to status. INPUT is never set directly: showInput opens
     * the keyboard and onGlobalLayout sets INPUT. Example: plus tapped while PLUS with typing as
     * default goes to HIDE; tapped while EMOJI, it goes to PLUS.
     */
    private void toggleExtensionStatusWithTargetStatus(IChatOperatorEvent.ExtensionStatus status, IChatOperatorEvent.ExtensionStatus targetStatus) {
        if (status == null || targetStatus == null) {
            return;
        }
        if (status.equals(mCurrentExtensionStatus)) {
            if (IChatOperatorEvent.ExtensionStatus.INPUT.equals(targetStatus)) {
                showInput();
            } else {
                //handle it as the same as other ui event
                setExtensionStatus(targetStatus);
            }
            return;
        }

        if (IChatOperatorEvent.ExtensionStatus.INPUT.equals(status)) {
            showInput();
        } else {
            setExtensionStatus(status);
        }
    }

    /**
     * Rebuilds the plus list from scratch, which is why it clears first. A robot with functype 0,
     * or any functype 1, gets the full system set, each item gated by its own server flag.
     * Otherwise only voice is added. Defined functions come next, then settings for functype 0.
     * Finally it registers this view for default clicks and refreshes the plus fragment.
     */
    private void updateFuncsInPlus(boolean isRobot, boolean showTrans) {
        XNSDKUICore.getInstance().clearAllDefaultPlusFunctions();

        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        // Both conditions need a conversation manager. Example: functype 0 with a human agent
        // takes the else branch and gets only voice, and only when enable_voiceInfo is 1.
        if ((isRobot && conversationManager != null && GlobalUtilFactory.getGlobalUtil().functype == 0) ||
                (conversationManager != null && GlobalUtilFactory.getGlobalUtil().functype == 1)) {
            if (conversationManager.enable_picture == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(R.string.xn_function_album),
                        R.drawable.nt_chat_icon_album, false, 0);
                XNSDKUICore.getInstance().addSystemPlusFunction(RecordVideoActivity.class,
                        getContext().getString(R.string.xn_function_camera),
                        R.drawable.nt_chat_icon_camera, false, 0);
            }
            if (conversationManager.enable_smallVideo == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(RecordVideoActivity.class,
                        getContext().getString(R.string.xn_function_video),
                        R.drawable.nt_chat_icon_video, false, 0);
            }
            if (conversationManager.enable_face == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(R.string.xn_function_emoji),
                        R.drawable.nt_chat_icon_emoji, false, 0);
            }
            if (conversationManager.enable_voiceInfo == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(R.string.xn_function_voice),
                        R.drawable.nt_chat_icon_voice, false, 0);
            }

            if (conversationManager.enable_evaluate == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(EvaluationActivity.class,
                        getContext().getString(R.string.xn_function_evaluate),
                        R.drawable.nt_chat_icon_evaluation, false, 0);
            }
            if (showTrans) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(R.string.xn_function_trans),
                        R.drawable.nt_chat_icon_trans_hum, false, 0);
            }
        } else {
            //Default
            if (conversationManager != null && conversationManager.enable_voiceInfo == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(R.string.xn_function_voice),
                        R.drawable.nt_chat_icon_voice, false, 0);
            }
        }
        // Defined functions are appended after the system ones, each keeping its own class, name,
        // icon and isDefineFunc flag.
        mCustomFuncList.clear();
        mCustomFuncList.addAll(XNSDKUICore.getInstance().getAllDefinePlusFunctions());
        for (FunctionSettingsBody functionS : mCustomFuncList) {
            XNSDKUICore.getInstance().addSystemPlusFunction(functionS.functionClass,
                    functionS.functionName,
                    functionS.functionIcon,
                    functionS.isDefineFunc, 0);
        }

        // The settings entry is added last, so for functype 0 it ends the list.
        if (GlobalUtilFactory.getGlobalUtil().functype == 0) {
            XNSDKUICore.getInstance().addSystemPlusFunction(NtSettingsActivity.class,
                    getContext().getString(R.string.xn_function_setting),
                    R.drawable.nt_chat_setting_icon, false, 0);
        }

        NSDKMsgUtils.getInstance().setOnDefaultPlusFuncClickListener(this);
        NChatUIUtil.getIns().setFunctionsClick(mContext);
        if (mExtensionMap != null) {
            BaseChatExtensionFragment baseChatExtensionFragment = mExtensionMap.get(IChatOperatorEvent.ExtensionStatus.PLUS);
            if (baseChatExtensionFragment != null && baseChatExtensionFragment instanceof PlusFuncFragment) {
                ((PlusFuncFragment) baseChatExtensionFragment).updateFuncs();
            }
        }
    }

    /**
     * Does nothing until initFuncShortcut has created the shortcut bar.
     */
    private void updateFuncsShortcut() {
        if (mExtensionShortcut != null) {
            mExtensionShortcut.setData(NChatUIUtil.getIns().getChatBottomList(mActivity));
        }
    }

    @Override
    public void destroy() {
        // Pending handler messages are removed first so none can run against the fields set to
        // null below. The input method references are cleared while mActivity is still set, and
        // the view must not be used after this.
        mExtensionHandler.removeCallbacksAndMessages(null);
        fixInputMethodManagerLeak(mActivity);
        mEditTextContent.removeTextChangedListener(mTextWatcher);
        TextKeyListener.clear(mEditTextContent.getText());
        mEditTextContent.setHint(null);
        mEditTextContent.setOnTouchListener(null);
        setOnEditClickListener(null);
        NSDKMsgUtils.getInstance().setOnDefaultPlusFuncClickListener(null);

        onTouchListener = null;
        mActivity = null;
        mContext = null;
        mEditTextContent = null;
    }

    /**
     * Returns the raw editor text, or null after destroy; getTextFromEdit returns trimmed text and
     * "" instead of null.
     */
    @Override
    public String getEditContent() {
        if (mEditTextContent != null) {
            return mEditTextContent.getText().toString();
        }
        return null;
    }

    @Override
    public String getTextFromEdit() {
        if (mEditTextContent == null) {
            return "";
        }
        return mEditTextContent.getText().toString().trim();
    }

    @Override
    public boolean hasFinishedInit() {
        return mHasFinishedInit;
    }

    /**
     * Requests HIDE, which is ignored while intercepting, and empties the guide list; it always
     * returns false.
     */
    @Override
    public boolean hide() {
        setExtensionStatus(IChatOperatorEvent.ExtensionStatus.HIDE);
        mInputGuideAdapter.updateData("", mEmptyInputGuideList);
        return false;
    }

    @Override
    public void hideInputGuideArea() {
        if (mInputGuideAdapter != null) {
            mInputGuideAdapter.updateData("", mEmptyInputGuideList);
        }
    }

    /**
     * Order matters. The fragment manager comes before the extensions. Views come before the voice
     * kernel, listeners and extensions, because the editor is passed to every fragment. The speech
     * engine must exist before updateConfig runs initSttMode. mHasFinishedInit is set only after
     * every step has run.
     */
    @Override
    public void init(@NonNull FragmentActivity activity, View viewOfEditTalk) {
        mContext = activity;
        mActivity = activity;
        mAboveElement = viewOfEditTalk;
        initFragmentManager();
        initView();
        initVoiceKernal();
        initSttKernal();
        initExtensions();
        initListener();
        initInputGuide();
        switchContentByCurrentStatus();
        ObserverTools.getInstance(ObMsgBean.START_PLAY_VOICE).addXNObserver(mContext, this);
        mHasFinishedInit = true;
    }

    /**
     * Returns false only when the status is INPUT and the keyboard is actually showing. Any other
     * case, including a null status, counts as hidden.
     */
    @Override
    public boolean isHide() {
        return mCurrentExtensionStatus == null || !IChatOperatorEvent.ExtensionStatus.INPUT.equals(mCurrentExtensionStatus) ||
                !IpUtil.isInputMeghodShowing(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Resets the result buffer, then starts the wave, swaps in the looping talk animation and
     * starts the column view.
     */
    @Override
    public void onBeginOfSpeech() {
        mIsOnStt = true;
        mSttResultStr = "";
        if (mWv != null) {
            mWv.startPhaseShifting();
        }

        if (mBtnSttDirect != null && mSttAnim != null) {
            mBtnSttDirect.setImageDrawable(mSttAnim);
            if (!mSttAnim.isRunning()){
                mSttAnim.start();
            }

        }

        if (mCv != null) {
            mCv.start();
        }
    }

    /**
     * Listening is stopped on every click that passes isNotClickable, before the button's own
     * action runs.
     */
    @Override
    public void onClick(View v) {
        if (isNotClickable(v)) { //判断当前状态是否能够点击
            return;
        }

        if (mSttKernal != null) {
            mSttKernal.stopListening();
        }

        if (v.getId() == R.id.iv_emoji) {
            setExtensionStatus(IChatOperatorEvent.ExtensionStatus.EMOJI);
        } else if (v.getId() == R.id.btn_stt_direct) {
            //录音且转化成文字
            if (VideoChatProxy.getInstance().isStarting()) {
                ToastUtil.getInstance().showMessage(getContext(), getContext().getResources().getString(R.string.xn_toast_chat_video_staring));
                return;
            }
            // The direct speech button is a start/stop toggle keyed on mIsOnStt. Starting also
            // needs the permission check to pass, no status change happens, and nothing happens
            // without an engine.
            if (mSttKernal != null) {
                if (mIsOnStt) {
                    stopStt();
                    return;
                } else {
                    if (checkPermission()) {
                        startStt();
                    } else {
                        return;
                    }
                }
            }
        } else if (v.getId() == R.id.btn_plus) {
            // With speech as the default, a second plus tap returns to STT_SEND; otherwise it
            // returns to HIDE.
            if (IChatOperatorEvent.ExtensionStatus.STT_SEND.equals(mDefaultInteractStatus)) {
                toggleExtensionStatusWithSttSend(IChatOperatorEvent.ExtensionStatus.PLUS);
            } else {
                toggleExtensionStatusWithHide(IChatOperatorEvent.ExtensionStatus.PLUS);
            }
        } else if (v.getId() == R.id.btn_voice) {
            // From a typing default, this toggles to the speech status for the current mode, and a
            // second tap opens the keyboard. From a speech default, it opens the keyboard, or
            // returns to STT_SEND if the status is already INPUT.
            if (IChatOperatorEvent.ExtensionStatus.INPUT.equals(mDefaultInteractStatus)) {
                toggleExtensionStatusWithInput(getSttStatusByMode());
            } else {
                toggleExtensionStatusWithSttSend(IChatOperatorEvent.ExtensionStatus.INPUT);
            }
        } else if (v.getId() == R.id.btn_send || v.getId() == R.id.btn_send2) {
            sendNormalMsg();
        } else if (v.getId() == R.id.btn_transfer) {
            sendRobotSwitchMsgLimited();
        }
    }

    /**
     * Matches functionName against the same localised labels used in updateFuncsInPlus. Album,
     * voice, transfer and emoji are handled; camera, video, evaluate and settings do not match
     * here.
     */
    @Override
    public void onDefaultPlusFunctionClick(String functionName) {
        if (!TextUtils.isEmpty(functionName) && mContext != null) {
            //Handle the default plus functions that switch the extension status
            if (functionName.equals(mContext.getResources().getString(R.string.xn_function_album))) {
                setExtensionStatus(IChatOperatorEvent.ExtensionStatus.ALBUM);
            } else if (functionName.equals(mContext.getResources().getString(R.string.xn_function_voice))) {
                setExtensionStatus(IChatOperatorEvent.ExtensionStatus.VOICE);
            } else if (functionName.equals(mContext.getResources().getString(R.string.xn_function_trans))) {
                sendRobotSwitchMsgLimited();
            } else if (functionName.equals(mContext.getResources().getString(R.string.xn_function_emoji))) {
                setExtensionStatus(IChatOperatorEvent.ExtensionStatus.EMOJI);
            }
        }
    }

    /**
     * The engine is destroyed on detach, and only init calls initSttKernal.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSttKernal != null) {
            mSttKernal.destroy();
        }
    }

    /**
     * Reverses onBeginOfSpeech: stops the wave, restores the idle icon, stops the animation and
     * stops the column view.
     */
    @Override
    public void onEndOfSpeech() {
        mIsOnStt = false;
        if (mWv != null) {
            mWv.stopPhaseShifting();
        }

        if (mBtnSttDirect != null) {
            mBtnSttDirect.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_voice_stt_small_idle));
        }

        if (mSttAnim != null && mSttAnim.isRunning()) {
            mSttAnim.stop();
        }

        if (mCv != null) {
            mCv.stop();
        }
    }

    /**
     * Error code 20001 shows one message and every other code shows another, after listening is
     * stopped.
     */
    @Override
    public void onError(int errorCode) {
        mSttKernal.stopListening();
        if (errorCode == 20001) {
            ToastUtil.getInstance().showMessageRes(mContext, R.string.xn_voice_error_net_invalid);
        } else {
            ToastUtil.getInstance().showMessageRes(mContext, R.string.xn_voice_error_no_result);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 根据软键盘高度的变化判断键盘的打开/关闭，并同步面板状态与容器高度。
     */
    @Override
    public final void onGlobalLayout() {
        // Measured through the editor on every layout pass of this view.
        int curHeight = IpUtil.getInputMethodHeight(mEditTextContent);

        if (mLastInputMethodHeight == curHeight) {
            return;
        }
        mLastInputMethodHeight = curHeight;

        if (mLastInputMethodHeight > 0) { // soft keyboard is open
            // The panel height follows the keyboard height but is capped at 320 in the units
            // ScreenUtils.dpToPxRounded converts from, and the result is saved so the next init can
            // restore it.
            mContainerTargetHeight = Math.min(mLastInputMethodHeight, ScreenUtils.dpToPxRounded(getContext(), 320));
            // Example: a 700 keyboard with a cap converting to 960 gives 700, and an 1100 keyboard
            // gives 960. initExtensions reads the saved value back.
            IpUtil.saveInputMethodHeight(getContext(), mContainerTargetHeight);

            // A keyboard appearing always means typing, so any other status becomes INPUT and all
            // the switch steps rerun.
            if (mCurrentExtensionStatus != IChatOperatorEvent.ExtensionStatus.INPUT) {
                mCurrentExtensionStatus = IChatOperatorEvent.ExtensionStatus.INPUT;
                switchExtensionStatusByCurrent();
            }
        } else { // soft keyboard is closed
            // A keyboard closing while in INPUT hides the panel. If the status has already moved
            // to an extension, the target height is raised to at least the converted 280 and
            // reapplied. Example: a target of 500 with 280 converting to 840 becomes 840.
            if (IChatOperatorEvent.ExtensionStatus.INPUT.equals(mCurrentExtensionStatus)
                    ) {
                hide();
            } else {
                mContainerTargetHeight = Math.max(mContainerTargetHeight, ScreenUtils.dpToPxRounded(getContext(), 280));
                switchContainerHeightByCurrentStatus();
            }
        }
    }

    /**
     * Replaces the guide rows with the keyword and list from the presenter.
     */
    @Override
    public void onGuideUpdate(InputGuideBean guideBean) {

        if (mLvGuide != null && mInputGuideAdapter != null) {
            mInputGuideAdapter.updateData(guideBean.getKeyword(), guideBean.getGuideList());
        }
    }

    @Override
    public void onIFlyDestroy() {

    }

    @Override
    public void onInit(int code) {

    }

    @Override
    public void onLost() {

    }

    /**
     * Any onNext code stops speech.
     */
    @Override
    public void onNext(int code, Object... args) {
        stopStt();
    }

    /**
     * Outside taps hide the panel except in STT_SEND and VOICE, which keep their controls.
     */
    @Override
    public void onOutClick() {
        NLogger.t("输入面板").i("On out area clicked, the pannel should hide key board or funcs area for other extensions");
        if (!IChatOperatorEvent.ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus) && !IChatOperatorEvent.ExtensionStatus.VOICE.equals(mCurrentExtensionStatus)) {
            hide();
        }
    }

    /**
     * Recording start locks status changes and clicks until onRecordStop releases them, and
     * updates the record button text and reminder popup.
     */
    @Override
    public void onRecordStart() {
        mBtnVoiceRecord.setText(R.string.xn_sdk_loosestop);
        interceptStatusChange(true);
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onRecordStart();
        }
    }

    @Override
    public void onRecordStop() {
        mBtnVoiceRecord.setText(R.string.xn_sdk_presstalk);
        interceptStatusChange(false);
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onRecordStop();
        }
    }

    /**
     * Appends each piece, and a piece with the flag false sends the whole buffer and resets it.
     * Example: "hel" with true, then "lo" with false, sends "hello".
     */
    @Override
    public void onResult(String s, boolean b) {
        mSttResultStr = String.format("%s%s", mSttResultStr, s);
        if (!b && !TextUtils.isEmpty(mSttResultStr)) {
            NSDKMsgUtils.getInstance().sendTextMsg(mSttResultStr);
            mSttResultStr = "";
        }
    }

    @Override
    public void onTimeUpdate(int time, String process) {
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onTimeUpdate(time, process);
        }
    }

    /**
     * Touch near the bottom keeps the release-to-stop text; onTouchTop shows a different prompt.
     */
    @Override
    public void onTouchBottom() {
        mBtnVoiceRecord.setText(R.string.xn_sdk_loosestop);
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onTouchBottom();
        }
    }

    @Override
    public void onTouchTop() {
        mBtnVoiceRecord.setText(R.string.xn_releasetotalk);
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onTouchTop();
        }
    }

    /**
     * On becoming visible, rebuilds the animation and reapplies the current status, rerunning
     * every switch step; any exception is printed.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            try {
                initAnim(); //reset the stt anim
                setExtensionStatus(mCurrentExtensionStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVolumeChange(int volume) {
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onVolumeChange(volume);
        }
    }

    @Override
    public void onVolumeChanged(int i) {
        if (mWv != null) {
            mWv.input(i);
        }
    }

    /**
     * Marks evaluation done or refreshes it, as isFromEvaluate selects, then reloads the shortcut
     * bar data.
     */
    @Override
    public void refreshEvaluateFunction(boolean isFromEvaluate) {
        try {
            if (isFromEvaluate) {
                NChatUIUtil.getIns().setEvaluateSuccess(this.getContext().getApplicationContext());
            } else {
                NChatUIUtil.getIns().refreshEvaluateSuccess(this.getContext().getApplicationContext());
            }
            if (mExtensionShortcut != null) {
                mExtensionShortcut.setData(NChatUIUtil.getIns().getChatBottomList(mActivity));
            }
        } catch (Exception e) {
            NLogger.e("评价回调" + e.toString());
        }

    }

    /**
     * Refreshes the robot-dependent views first, then broadcasts CHAT_ROBOT_CHANGE to observers.
     */
    @Override
    public void refreshRobotStatus() {
        switchViewByRobot();
        ObserverTools.getInstance(ObMsgBean.CHAT_ROBOT_CHANGE).setMsg(ObMsgBean.CHAT_ROBOT_CHANGE);
    }

    @Override
    public void replaceEditContentByGuideItem(String guide) {
        if (mEditTextContent != null) {
            mEditTextContent.setText(guide);
        }
    }

    @Override
    public void sendGuideItem(String guide) {
        sendNormalMsg(guide);
    }

    @Override
    public void setNavigationbar(String title, String subtitlte) {
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        onEditClickListener = listener;
    }

    /**
     * Arrives through handler code 2. It is ignored in INPUT so the editor's current text stays,
     * and a lone "." is ignored too.
     */
    @Override
    public void setTextToEdit(String lastText) {
        if (IChatOperatorEvent.ExtensionStatus.INPUT.equals(mCurrentExtensionStatus)) {
            return;
        }

        if (lastText.equals(".")) {
            return;
        }

        if (mEditTextContent != null) {
            mEditTextContent.setText(lastText);
        }
    }

    /**
     * Rebuilds the plus list as for a robot. Then, while mIsFirstUpdateOfConfig is false, it
     * creates the shortcut bar for functype 0, applies the speech mode and reruns every switch
     * step, with initSttMode first so the new status is what gets applied. Shortcut data loads
     * last because the bar must exist.
     */
    @Override
    public void updateConfig() {
        try {
            updateFuncsInPlus(true, false);
            synchronized (this) {
                if (!mIsFirstUpdateOfConfig) {
                    if (GlobalUtilFactory.getGlobalUtil().functype == 0) {
                        initFuncShortcut();
                    }

                    initSttMode();
                    switchExtensionStatusByCurrent();
                }
            }
            updateFuncsShortcut();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence mTemp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Non-empty text asks the presenter for guides and empty text clears them; every non-null
        // change also sends a predict message.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mInputGuidePresenter != null) {
                if (!TextUtils.isEmpty(s)) {
                    mInputGuidePresenter.onEditContentChanged(s.toString());
                } else {
                    hideInputGuideArea();
                }
            }

            mTemp = s;
            if (null != s) {
                sendPredictMsg(s);
            }
        }

        // Uses the trimmed length, so whitespace-only text counts as empty. For functype other
        // than 0, the send button replaces plus while text is present. For functype 0, only
        // mBtnSend2 toggles and plus stays.
        @Override
        public void afterTextChanged(Editable s) {
            try {
                int length = s.toString().trim().length();
                if (GlobalUtilFactory.getGlobalUtil().functype != 0) {
                    if (length != 0) {
                        mBtnSend.setVisibility(VISIBLE);
                        mBtnPlus.setVisibility(GONE);
                    } else {
                        mBtnSend.setVisibility(INVISIBLE);
                        mBtnPlus.setVisibility(VISIBLE);
                    }
                } else {
                    if (length == 0) {
                        mBtnSend2.setVisibility(View.INVISIBLE);
                    } else {
                        mBtnSend2.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    XNGeneralDialog.OnCustomDialogListener moreText = new XNGeneralDialog.OnCustomDialogListener() {
        @Override
        public void back(String string) {

        }

        @Override
        public void confirm(String string) {
            // xnTimer is declared below this listener, but all field initialisers have run before
            // a dialog can call confirm.
            if (null == xnTimer) {
                return;
            } else {
                // Stops any chunked send still running from an earlier dialog.
                xnTimer.stop();
                // The text is captured before the editor is cleared below, so every tick works on
                // this copy.
                final String content = mEditTextContent.getText().toString();
                // send the long text in chunks of 400 characters, one every 500 ms
                final int size = content.length() / 400 + (content.length() % 400 == 0 ? 0 : 1);
                // Example: 950 characters gives 950/400 = 2 plus 1 for the remainder, so 3 ticks.
                xnTimer.startInterval(500, size, new CountdownTimer.IntervalListener() {

                    @Override
                    public void OnIntervalTimeEnd(int condition) {
                        try {
                            // The callback treats condition as a 1-based tick, and the tick equal
                            // to size takes the remainder. With 950 characters: tick 1 sends
                            // 0–400, tick 2 sends 400–800, tick 3 sends 800–950. With 800
                            // characters, size is 2 and tick 2 sends 400–800.
                            if (condition == size) {
                                NSDKMsgUtils.getInstance().sendTextMsg(content.substring((condition - 1) * 400, content.length()));
                            } else {
                                NSDKMsgUtils.getInstance().sendTextMsg(content.substring((condition - 1) * 400, condition * 400));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mEditTextContent.setText("");
            }
        }
    };
    /**
     * Shared by every chunked send; confirm stops it before each new run.
     */
    private CountdownTimer xnTimer = new CountdownTimer();

    /**
     * Called from checkHide on each button refresh in a status other than HIDE. It is set through
     * setOnEditClickListener and cleared in destroy.
     */
    public interface OnEditClickListener {
        void onEditClick();
    }
}
