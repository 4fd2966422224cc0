/*
 * Base for the app's fragments. It inflates the layout once and reuses that root view when the
 * view is rebuilt, binds views, and calls initView once the activity exists. As the network
 * callback it shows a loading dialog when a request starts and hides it on success or failure. It
 * unpacks a response envelope of "code", "msg" and "data" and hands the data to hooks that
 * subclasses override by loader name. It also reports page start and end to analytics and turns
 * the visibility hint into onVisible and onInvisible.
 */
package com.dalrevex.jinbi.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.ApiAction;
import com.umeng.analytics.MobclickAgent;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.fragment.LoadingFragment;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements ActionCallback {
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * At most one loading dialog is tracked; hideLoading nulls it, so the next show creates a
     * fresh one.
     */
    private LoadingFragment loadingFragment;
    /**
     * Set in onCreate, so it is null before that point; toasts and the dialog use it.
     */
    protected FragmentActivity activity;
    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later view creations return the same
        // view, so widget state survives a view rebuild.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // A reused root may still sit in its old container, and a View with a parent cannot be
        // added to a new one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the views are bound, so subclasses can use bound fields here.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root is detached so that the next onCreateView can attach it again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void showToast(int toastId) {
        Toast.makeText(activity, getResources().getString(toastId), Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String toastString) {
        Toast.makeText(activity, toastString, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        // Any open dialog is dismissed first, so the checks below apply to a new, unadded
        // instance.
        hideLoading();
        if (loadingFragment == null) {
            loadingFragment = new LoadingFragment();
        }
        if (!loadingFragment.isAdded() && !loadingFragment.isVisible() && !loadingFragment.isRemoving()) {
            try {
                // Any exception from show is printed and dropped, and then no dialog appears.
                loadingFragment.show(activity);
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
     * These hooks default to showing the message; subclasses return false to silence it. The first
     * is used for a success with no data, and the second for a response whose code is not the
     * success code.
     */
    public boolean shouldShowMessage(String loader) {
        return true;
    }

    public boolean shouldShowMessage(String loader, JSONObject dataObject) {
        return true;
    }

    /**
     * Called from setUserVisibleHint; empty by default.
     */
    public void onVisible() {

    }

    public void onInvisible() {

    }

    @Override
    public void onDownloadSuccess(ApiAction loader, byte[] data) {
        // Downloads only close the dialog; no parsing takes place.
        hideLoading();
    }

    @Override
    public void onFailure() {
        // The dialog is hidden before the isAdded check, and the toast is skipped when detached,
        // because getResources throws in that state.
        hideLoading();
        if (!isAdded()) {
            return;
        }
        showToast(R.string.network_error);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the runtime class name, so each subclass is reported separately; this
        // pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onProgress(ApiAction loaderWrapper, long downloaded, long total) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onStart(ApiAction loaderWrapper) {
        // The dialog needs all three: the action asks for loading, the fragment is attached, and
        // the network is up. When offline, a toast shows instead.
        if (!loaderWrapper.isShowLoading()) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        if (AppUtil.isNetworkAvailable(this.activity)) {
            showLoading();
        } else {
            showToast(R.string.network_unavailable);
        }
    }

    @Override
    public void onSuccess(ApiAction loader, String response) {
        // Every response is logged before any check.
        LogUtil.log(TAG, "Loader -> " + loader.getActionName() + ", Response -> " + response);
        hideLoading();
        if (!isAdded()) {
            return;
        }

        // Raw responses skip the envelope: the whole body goes to onDataObject without
        // onResponseObject, and a parse error is only printed.
        if (loader.isRawResponse()) {
            try {
                JSONObject responseObject = new JSONObject(response);
                onDataObject(loader.getActionName(), responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject responseObject = new JSONObject(response);
                // "data" is either an object or an array; the opt call for the other type returns
                // null, so at most one of the two is non-null.
                JSONObject dataObject = responseObject.optJSONObject("data");
                JSONArray dataArray = responseObject.optJSONArray("data");
                // Only a code of exactly "10000" counts as success. {"code":"10000","data":[…]}
                // calls onDataArray then onResponseArray. {"code":"10000","data":{…}} calls the
                // object hooks. {"code":"10000","msg":"x"} toasts "x" unless shouldShowMessage
                // returns false.
                if (!TextUtils.isEmpty(responseObject.optString("code")) && responseObject.optString("code").equals("10000")) {
                    if (dataArray != null && isAdded()) {
                        onDataArray(loader.getActionName(), dataArray);
                        onResponseArray(loader, dataArray);
                    } else if (dataObject != null && isAdded()) {
                        onDataObject(loader.getActionName(), dataObject);
                        onResponseObject(loader, dataObject);
                    } else {
                        boolean shouldShow = shouldShowMessage(loader.getActionName());
                        // getString throws if "msg" is absent, which ends in the parse-error toast
                        // below.
                        String msg = responseObject.getString("msg");
                        if (!TextUtils.isEmpty(msg) && shouldShow) {
                            showToast(msg);
                        }
                    }
                } else {
                    boolean shouldShow = shouldShowMessage(loader.getActionName(), responseObject);
                    String msg = responseObject.getString("msg");
                    if (!TextUtils.isEmpty(msg) && shouldShow) {
                        showToast(msg);
                    }
                }
            } catch (JSONException e) {
                // Any JSON failure, a bad body or a missing "msg", shows the same generic toast.
                showToast(R.string.data_parse_error);
            }
        }
    }

    /**
     * The default hooks are no-ops. onDataArray and onDataObject receive the action name;
     * onResponseArray and onResponseObject receive the action itself.
     */
    public void onDataArray(String loader, JSONArray dataArray) {
    }

    public void onDataObject(String loader, JSONObject dataObject) {

    }

    public void onResponseArray(ApiAction loader, JSONArray responseArray) {
    }

    public void onResponseObject(ApiAction loader, JSONObject responseObject) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every change of the hint calls one of the two hooks, including repeated calls with the
        // same value.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
