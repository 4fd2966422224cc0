/*
 * Runs the login screen, where a pager holds a password fragment and a verification-code fragment,
 * and both report a finished login through userInfoListener into handleLoginSuccess. Third-party
 * login goes from authorize through ShareSDK (or a still-valid cached authorization) to
 * postPlatformMessage and handleMessage, which sends the user_oauth_v2 request. onSuccess parses
 * that reply into handleLoginSuccess. onApiError instead offers binding through
 * BindAccountActivity, whose result comes back through onActivityResult. handleLoginSuccess stores
 * user_id and user_token and opens HomeActivity, and initData skips straight there when a non-zero
 * user_id is already stored.
 */
package com.dalrevex.jinbi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrolor.api.Lorrolor;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.fragment.login.AccountLoginFragment;
import com.dalrevex.jinbi.fragment.login.VerifyCodeLoginFragment;
import com.dalrevex.jinbi.model.AccountModel;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.request.ApiRequest;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.FileCacheUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

    /**
     * Must hold the same five permissions that requestPermissions checks one by one, since the
     * whole array is requested whenever any single check fails.
     */
    private static final String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission
            .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};

    /**
     * Static, so it is read from the account_info cache once, when the class is initialized, and
     * then shared by every instance. The nickname and portrait set on it are written back under
     * the same key with FileCacheUtil.save.
     */
    private static AccountModel accountModel;

    static {
        accountModel = (AccountModel) FileCacheUtil.readObject("account_info");
        // Falls back to an empty model when nothing is cached, so the setters used later never run
        // on null.
        if (accountModel == null) accountModel = new AccountModel();
    }

    private UserInfoModel userInfo;

    /**
     * Built in initData with this activity as its callback, so messages from postPlatformMessage
     * reach handleMessage on the looper of the thread that ran initData.
     */
    private Handler handler;

    /**
     * Set in handleMessage from the authorized platform and passed to BindAccountActivity when
     * user_oauth_v2 fails. unionId is assigned only in the WeChat branch.
     */
    private String openId, unionId;//openID

    /**
     * Chosen in handleMessage: 1 for WeChat, 2 for QQ, 4 for Sina Weibo. It is sent as the
     * platForm parameter and passed to BindAccountActivity.
     */
    private int platformId;

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.login_viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_password_login)
    TextView tvPwdLogin;
    @BindView(R.id.tv_vcode_login)
    TextView tvCodeLogin;

    private AccountLoginFragment accountLoginFragment;
    private VerifyCodeLoginFragment verifyCodeLoginFragment;
    private TabPagerAdapter pagerAdapter;

    private CommonDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The handler must exist before any platform callback posts to it. The permission request is
     * still issued when a stored login sends the user straight to HomeActivity.
     */
    @Override
    public void initData() {
        handler = new Handler(this);
        tvVersionName.setText(getString(R.string.current_version_text, AppUtil.getVersionName(this)));
        setupViewPager();
        requestPermissions();
        if (isLoggedIn()) goHome();
    }

    @Override
    protected boolean isToolbarHidden() {
        return true;
    }

    /**
     * Both fragments share userInfoListener, so either login path ends in handleLoginSuccess. Tab
     * positions are always looked up through pagerAdapter.getItemPosition, never hard-coded.
     */
    public void setupViewPager() {
        accountLoginFragment = new AccountLoginFragment();
        verifyCodeLoginFragment = new VerifyCodeLoginFragment();

        accountLoginFragment.setLoginListener(userInfoListener);
        verifyCodeLoginFragment.setLoginListener(userInfoListener);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(accountLoginFragment);
        pagerAdapter.addFragment(verifyCodeLoginFragment);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        //默认设置当前选中为账号密码登录
        viewPager.setCurrentItem(pagerAdapter.getItemPosition(accountLoginFragment));
    }

    /**
     * Only onPageSelected does work, keeping the tab labels in step with swipes as well as taps.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyle(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The selected tab gets the rounded background and accent colour, and the other tab turns
     * transparent with white_70 text. A position that matches neither fragment leaves both tabs
     * unchanged.
     */
    private void updateTabStyle(int position) {
        if (position == pagerAdapter.getItemPosition(accountLoginFragment)) {
            tvPwdLogin.setBackgroundResource(R.drawable.shape_top_round_corner_rectangle_bg);
            tvPwdLogin.setTextColor(getResources().getColor(R.color.colorAccent));

            tvCodeLogin.setBackgroundColor(Color.TRANSPARENT);
            tvCodeLogin.setTextColor(getResources().getColor(R.color.white_70));
        } else if (position == pagerAdapter.getItemPosition(verifyCodeLoginFragment)) {
            tvPwdLogin.setBackgroundColor(Color.TRANSPARENT);
            tvPwdLogin.setTextColor(getResources().getColor(R.color.white_70));

            tvCodeLogin.setBackgroundResource(R.drawable.shape_top_round_corner_rectangle_bg);
            tvCodeLogin.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * The dialog is created once and reused. setCancelable(false) makes the user choose either
     * bind or cancel, and binding starts BindAccountActivity with request code 4 before the dialog
     * is dismissed.
     */
    public void showBindAccountDialog() {
        if (dialog == null) dialog = new CommonDialog(this);
        dialog.setTitle(R.string.dialog_title).setMessage(R.string.unbind_account_msg)
                .setPositiveButton(R.string.bind_account_button_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBindAccount();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // -1 is the what code set by postPlatformMessage; any other message is ignored.
        if (msg.what == -1) {
            Platform platform = (Platform) msg.obj;
            this.openId = platform.getDb().getUserId();
            // Each branch sets platformId and the openId parameter. WeChat sends its unionid in
            // that slot, and QQ reads the portrait URL cached in SpUtil, which after a reused
            // authorization comes from an earlier onComplete. A platform matching no branch adds
            // no openId and keeps the previous platformId.
            ApiRequest request = new ApiRequest(this, "user_oauth_v2");

            if (Wechat.NAME.equals(platform.getName())) {
                this.platformId = 1;
                unionId = platform.getDb().get("unionid");
                accountModel.setPortraitUrl(platform.getDb().getUserIcon());
                request.addParam("openId", unionId);
            } else if (QQ.NAME.equals(platform.getName())) {
                this.platformId = 2;
                this.accountModel.setPortraitUrl(SpUtil.getString(LoginActivity.this, "figureurl_qq_2"));
                request.addParam("openId", openId);
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                this.platformId = 4;
                request.addParam("openId", openId);
            }

            request.addParam("platForm", String.valueOf(platformId));
            request.addParam("model", android.os.Build.MODEL);
            request.addParam("manufacturer", android.os.Build.MANUFACTURER);
            request.addParam("appversion", AppUtil.getVersionName(LoginActivity.this));
            request.sendRequest();
            // Runs right after sendRequest(), so the platform nickname is written to the cache before any
            // server reply arrives.
            saveThirdPartyNickName(platform);
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // this handler.
        return false;
    }

    /**
     * Sends the platform through the handler, so handleMessage runs on the handler's looper
     * whatever thread calls this.
     */
    private void postPlatformMessage(Platform platform) {
        Message message = new Message();
        message.what = -1;
        message.obj = platform;
        handler.sendMessage(message);
    }

    /**
     * Common end of every login path: the fragments, onActivityResult and the user_oauth_v2 reply.
     * The stored user_id is what isLoggedIn checks, so any non-zero id skips this screen on the
     * next launch.
     */
    private void handleLoginSuccess(UserInfoModel model) {
        showToast(R.string.login_success_msg);

        // When the nickname is empty, the cached name stays as it was, for example the third-party
        // nickname saved earlier.
        if (!TextUtils.isEmpty(model.getNickName())) {
            accountModel.setNickName(model.getNickName());
            FileCacheUtil.save(accountModel, "account_info");
        }

        loginLorrolor(model);

        SpUtil.put(this, "user_id", model.getUserId());
        SpUtil.putString(this, "user_token", model.getTokenId());

        goHome();
    }

    /**
     * A still-valid authorization is reused at once. Otherwise showUser(null) starts authorization
     * with this activity as listener, and the outcome returns through onComplete, onError or
     * onCancel.
     */
    private void authorize(String platName) {
        Platform platform = ShareSDK.getPlatform(this, platName);
        if (platform.isAuthValid()) {
            postPlatformMessage(platform);
            return;
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    /**
     * Saved at once, so the platform name stays in the cache even when the server call fails.
     */
    private void saveThirdPartyNickName(Platform platform) {
        accountModel.setNickName(platform.getDb().getUserName());
        FileCacheUtil.save(accountModel, "account_info");
    }

    /**
     * Only logs in to Lorrolor when this id and name pair is not already logged in, so repeated
     * logins don't start a second session.
     */
    private void loginLorrolor(UserInfoModel model) {
        if (!Lorrolor.getInstance().hasLogin(String.valueOf(model.getUserId()), model.getUserName())) {
            Lorrolor.getInstance().login(String.valueOf(model.getUserId()), model.getUserName(), null);
        }
    }

    /**
     * All five permissions are requested together if any one is missing. A RuntimeException from
     * the checks is only printed, so initData carries on.
     */
    private void requestPermissions() {
        try {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-zero stored user_id counts as logged in.
     */
    private boolean isLoggedIn() {
        return SpUtil.get(this, "user_id") != 0;
    }

    /**
     * Carries the identifiers from the latest handleMessage. Request code 4 is one that
     * onActivityResult treats as a finished login.
     */
    private void goBindAccount() {
        Intent intent = new Intent(this, BindAccountActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("unionId", unionId);
        intent.putExtra("platformId", platformId);
        startActivityForResult(intent, 4);
    }

    /**
     * finish() takes the login screen off the back stack, so Back from HomeActivity does not come
     * back here.
     */
    private void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        this.finish();
    }

    @OnClick(R.id.tv_password_login)
    public void loginWithPassword() {
        viewPager.setCurrentItem(pagerAdapter.getItemPosition(accountLoginFragment));
    }

    @OnClick(R.id.tv_vcode_login)
    public void loginWithVerifyCode() {
        viewPager.setCurrentItem(pagerAdapter.getItemPosition(verifyCodeLoginFragment));
    }

    @OnClick(R.id.button_wx_login)
    public void wxLogin() {
        authorize(Wechat.NAME);
    }

    @OnClick(R.id.button_qq_login)
    public void qqLogin() {
        authorize(QQ.NAME);
    }

    @OnClick(R.id.button_sina_login)
    public void sinaLogin() {
        // Only shows a message; no authorization starts for this button.
        showToast(R.string.third_part_login_sina);
    }

    /**
     * Request codes 1, 3 and 4 all deliver a serialized UserInfoModel under the user extra, and a
     * null extra is skipped. For these codes a RESULT_OK result must come with a data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 4 || requestCode == 3) {
                userInfo = (UserInfoModel) data.getSerializableExtra("user");
                if (userInfo != null) handleLoginSuccess(userInfo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onApiError(String apiName, JSONObject jsonObj) {
        // Any user_oauth_v2 error is treated as an account that still needs binding. The caller
        // gets false for this API and true for every other one.
        if ("user_oauth_v2".equals(apiName)) {
            showBindAccountDialog();
            return false;
        }
        return true;
    }

    @Override
    public boolean onSuccessWithDataNull(String apiName, JSONObject jsonObj) {
        return true;
    }

    @Override
    public void onSuccess(String apiName, JSONObject jsonObj) {
        if ("user_oauth_v2".equals(apiName)) {
            // The whole reply object is mapped onto UserInfoModel, so its JSON keys must match the
            // model's field names.
            Gson gson = new Gson();
            userInfo = gson.fromJson(jsonObj.toString(), UserInfoModel.class);
            if (userInfo != null) handleLoginSuccess(userInfo);
        }
    }

    /**
     * Runs after showUser finishes. QQ's portrait URL arrives only in this map, so it is kept for
     * a later login that reuses a still-valid authorization.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 缓存QQ头像地址，handleMessage 中读取
        if (QQ.NAME.equals(platform.getName())) {
            SpUtil.putString(LoginActivity.this, "figureurl_qq_2", hashMap.get("figureurl_qq_2").toString());
            this.accountModel.setPortraitUrl(hashMap.get("figureurl_qq_2").toString());
        }
        postPlatformMessage(platform);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Shows the authorization error's message as it is and changes no state.
        showToast(throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("授权操作已取消");
    }

    /**
     * Lets the login fragments hand a logged-in user back to this activity.
     */
    public interface UserInfoListener {
        void onUserInfoReceived(UserInfoModel userInfo);
    }

    private UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onUserInfoReceived(UserInfoModel userInfo) {
            handleLoginSuccess(userInfo);
        }
    };

}
