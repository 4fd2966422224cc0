/*
 * Base screen that places each subclass layout inside a shared activity_base frame with a toolbar,
 * and turns API callbacks into UI: a loading dialog, toasts and typed success hooks. onCreate
 * inflates getLayoutId() into root_view, binds views, sets up the toolbar from the title hooks and
 * only then calls initData(), so subclass code there sees bound views. Responses arrive in
 * onSuccess(ApiAction, String), which parses the JSON, checks the code and passes the result on to
 * the overridable onSuccess, onApiError and onSuccessWithDataNull hooks. onStart, onFailure and
 * the response paths share loadingFragment to show and hide the dialog, while onResume and onPause
 * report each screen to the analytics and push SDKs.
 */
package com.dalrevex.jinbi.activity.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.ApiAction;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.fragment.LoadingFragment;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.LogUtil;
import com.dalrevex.jinbi.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements ActionCallback {
    private static final String TAG = "BaseActivity";

    protected Toolbar toolbar;
    /**
     * inflate with attachToRoot true returns the root it attached to, so this holds the root_view
     * container (cast to LinearLayout), not the subclass layout's own top view.
     */
    protected LinearLayout contentContainer;
    /**
     * Shared by showLoading and hideLoading. hideLoading sets it to null after each dismissal, so
     * the next showLoading builds a new fragment.
     */
    protected LoadingFragment loadingFragment;
    /**
     * Replaced on every onResume with whatever XGPushManager.onActivityStarted returns.
     */
    protected XGPushClickedResult pushClickedResult;

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * A non-zero string resource id becomes the toolbar title. 0 means no title from a resource.
     */
    protected int getTitleResId() {
        return 0;
    }

    /**
     * A non-empty value wins over getTitleResId(), because initToolbar applies it second.
     */
    protected String getTitleText() {
        return null;
    }

    /**
     * When true, the toolbar is set to GONE and is never installed as the support action bar.
     */
    protected boolean isToolbarHidden() {
        return false;
    }

    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared frame must be set first, so that root_view exists for the subclass layout to
        // be inflated into.
        setContentView(R.layout.activity_base);

        contentContainer = (LinearLayout) LayoutInflater
                .from(this)
                .inflate(getLayoutId(), (ViewGroup) findViewById(R.id.root_view), true);
        // Binding comes after both layouts are in place, so fields from either can be found, and
        // before initData(), which may use them.
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }

    protected void initData() {
    }

    protected void showToast(@StringRes int resId) {
        Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        // Any dialog already showing is dismissed first. If two requests start back to back, the
        // second dismisses the first dialog and shows a new one instead of stacking two.
        hideLoading();

        if (loadingFragment == null) {
            loadingFragment = new LoadingFragment();
        }
        // Only a fragment not yet added is shown. If show() throws, the stack trace is printed and
        // the dialog stays unshown.
        if (!loadingFragment.isAdded() && !loadingFragment.isVisible() && !loadingFragment.isRemoving()) {
            try {
                loadingFragment.show(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideLoading() {
        // Added is enough: a reply can come before the dialog's window is drawn, and it must still
        // close it.
        if (loadingFragment != null && loadingFragment.isAdded()) {
            loadingFragment.dismiss();
            loadingFragment = null;
        }
    }

    /**
     * @return 是否显示 api 返回的错误信息
     */
    public boolean onApiError(String action, JSONObject dataJson) {
        // Called for any code other than "10000", with the whole response JSON, not just data.
        // Returning true (the default) lets the response's msg be toasted.
        return true;
    }

    /**
     * 返回的信息中已经过滤了成功的code码，此处收到带data数据的回调；不检查code码的接口在此收到整个返回的JSON
     */
    public void onSuccess(String action, JSONObject dataJson) {
    }

    /**
     * 返回的信息中已经过滤了成功的code码，此处只会收到带data数组的回调
     */
    public void onSuccess(String action, JSONArray dataArray) {
    }

    /**
     *
     * @return 返回true时show toast,false的时候不弹toast
     */
    public boolean onSuccessWithDataNull(String action, JSONObject data){
        // Called on code "10000" when data is neither a JSON object nor an array (missing, null or
        // a plain value), with the whole response. The default true allows the msg toast.
        return true;
    }

    /**
     * 此返回包含相关API的所有信息
     */
    public void onSuccess(ApiAction apiAction, JSONObject dataJson) {
    }

    /**
     * 此返回包含相关API的所有信息
     */
    public void onSuccess(ApiAction apiAction, JSONArray dataArray) {
    }

    @Override
    public void onStart(ApiAction action) {
        // Requests without showLoading skip both the dialog and the network check.
        if(!action.isShowLoading()){
            return;
        }
        if (AppUtil.isNetworkAvailable(this)) {
            showLoading();
        } else {
            // When offline, only a toast appears and no dialog is opened.
            showToast(R.string.network_unavailable);
        }
    }

    @Override
    public void onSuccess(ApiAction apiAction, String responseString) {
        LogUtil.log(TAG, apiAction.getActionName() + ", " + "Response -> " + responseString);
        // Raw responses skip the code check and go whole to onSuccess(String, JSONObject);
        // unparsable text is ignored silently.
        if(apiAction.isRawResponse()){
            try {
                JSONObject responseJson = new JSONObject(responseString);
                onSuccess(apiAction.getActionName(), responseJson);
            } catch (JSONException e) {
            }
            hideLoading();
            return;
        }
        try {
            // A body that is not JSON goes straight to the data_parse_error toast in the catch.
            JSONObject responseJson = new JSONObject(responseString);
            JSONObject dataJson = responseJson.optJSONObject("data");
            JSONArray dataArray = responseJson.optJSONArray("data");
            String msg;
            // optString turns a numeric code into text, so code 10000 matches whether it is sent
            // as a number or as "10000". A missing or empty code takes the error branch.
            if (!TextUtils.isEmpty(responseJson.optString("code")) && responseJson.optString("code").equals("10000")) {
                // An array in data is checked before an object. Each typed hook is called first
                // with the action name, then with the full ApiAction.
                if (dataArray != null) {
                    onSuccess(apiAction.getActionName(), dataArray);
                    onSuccess(apiAction, dataArray);
                } else if (dataJson != null) {
                    onSuccess(apiAction.getActionName(), dataJson);
                    onSuccess(apiAction, dataJson);
                } else {
                    boolean showToast = onSuccessWithDataNull(apiAction.getActionName(), responseJson);
                    // msg must be present: getString throws JSONException when it is missing,
                    // which shows the data_parse_error toast after the hook has already run.
                    msg = responseJson.getString("msg");
                    if (!TextUtils.isEmpty(msg) && showToast) {
                        showToast(msg);
                    }
                }
            } else {
                boolean showToast = onApiError(apiAction.getActionName(), responseJson);
                msg = responseJson.getString("msg");
                if (!TextUtils.isEmpty(msg) && showToast) {
                    showToast(msg);
                }
            }
        } catch (JSONException e) {
            showToast(R.string.data_parse_error);
        }
        // The raw branch hides it before returning; every other parse outcome, including errors,
        // hides the loading dialog.
        hideLoading();
    }

    @Override
    public void onDownloadSuccess(ApiAction apiAction, byte[] responseData) {
        // Downloads only close the dialog. The bytes are not used here.
        hideLoading();
    }

    @Override
    public void onFailure() {
        hideLoading();
        showToast(R.string.network_error);
    }

    @Override
    public void onProgress(ApiAction apiAction, long currentSize, long totalSize) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home or up finishes the screen, and super's result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The status bar is coloured even when the toolbar is hidden.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
        if (isToolbarHidden()) {
            toolbar.setVisibility(View.GONE);
        } else {
            if (getTitleResId() != 0) {
                toolbar.setTitle(getTitleResId());
            }
            if (!TextUtils.isEmpty(getTitleText())) {
                toolbar.setTitle(getTitleText());
            }
            setSupportActionBar(toolbar);
            // With isHomeAsUpEnabled() false, the up arrow is left off but the toolbar stays the
            // action bar.
            if (getSupportActionBar() != null && isHomeAsUpEnabled()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each screen reports under its
        // own class. onPause ends the same name.
        MobclickAgent.onPageStart(BaseActivity.this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        pushClickedResult = XGPushManager.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BaseActivity.this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        XGPushManager.onActivityStoped(this);
    }
}
