/*
 * Drives the home screen: a pull-to-refresh list of modules plus account, birthday and welfare
 * prompts. Each refresh sends the mall_channel and user_info requests, and the action string
 * passed to each request is what the callbacks below compare to tell replies apart. A mall_channel
 * reply fills the module list and then asks for welfare activities. Those build a WelfareDialog
 * that the floating button opens, and choosing or submitting a welfare sends further requests
 * through the same callbacks. The stored user_id is read for every request and is reset or
 * replaced by the account-suspension flow.
 */
package com.dalrevex.jinbi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.ConfirmUserActivity;
import com.dalrevex.jinbi.adapter.ModuleAdapter;
import com.dalrevex.jinbi.common.DividerItemDecoration;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.model.base.BaseModel;
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.model.module.ModuleModel;
import com.dalrevex.jinbi.model.module.ModuleModelDeserializer;
import com.dalrevex.jinbi.request.ActivityCodeListRequest;
import com.dalrevex.jinbi.request.BabyBirthdayRequest;
import com.dalrevex.jinbi.request.MallChannelRequest;
import com.dalrevex.jinbi.request.SignInActivityInfoRequest;
import com.dalrevex.jinbi.request.SubmitCodeRequest;
import com.dalrevex.jinbi.request.UserInfoRequest;
import com.dalrevex.jinbi.util.FileCacheUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.FloatingActionButton;
import com.dalrevex.jinbi.view.WelfareDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    /**
     * Static, so it is shared by every HomeFragment instance. setRefreshPending raises it from
     * outside, and onVisible consumes it with a single auto-refresh.
     */
    private static boolean refreshPending = false;
    private CommonDialog dialog;
    private WelfareDialog welfareDialog;
    /**
     * Set from the suspension reply and kept between calls, so it holds its last value when a
     * later reply carries no JSON string.
     */
    private boolean accountAbnormal = false;

    public static void setRefreshPending(boolean pending) {
        refreshPending = pending;
    }

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    private ModuleAdapter moduleAdapter;

    /**
     * Latest modules array from mall_channel. loadModulesTask reads this field when it runs, not
     * when it is posted.
     */
    private JSONArray moduleJson;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableLoadmore(false);//是否开启下拉加载
        refreshLayout.setOnRefreshListener(refreshListener);
        // The refresh's replies use moduleAdapter, so they must not be handled before
        // initRecyclerView below has created it.
        refreshLayout.autoRefresh();//自动刷新
        initRecyclerView();
    }

    private void initRecyclerView() {
        moduleAdapter = new ModuleAdapter(activity);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        recyclerView.setAdapter(moduleAdapter);

        // Hooks the floating button to this list's scroll events; showWelfareDialog is what sets
        // it visible.
        fab.attachToRecyclerView(recyclerView);
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Both requests are sent together. The welfare request is chained after mall_channel's
            // reply rather than sent here.
            requestMallChannel();
            requestUserInfo();
        }

    };

    @Override
    public void onFailure() {
        super.onFailure();
        // Stops the refresh indicator whichever request failed; in the shown code the only other
        // stop is a mall_channel reply.
        refreshLayout.finishRefresh();//关闭刷新
    }

    @Override
    public boolean shouldShowMessage(String action, JSONObject json) {

        if ("user_info".equals(action)) {//用户信息
            BaseModel baseModel = new Gson().fromJson(json.toString(), BaseModel.class);
            // Code 40007 on a user_info reply opens the suspension dialog and stores user id 0.
            // Later requests from this fragment then send 0 until onActivityResult stores a new
            // id.
            if ("40007".equals(baseModel.getCode())) {//账户被禁用或者注销
                showSuspendDialog(baseModel);//账户禁用提示
                SpUtil.put(activity, "user_id", 0);
            }
        }
        // Returns false for every action, including the 40007 case.
        return false;
    }

    @Override
    public void onDataArray(String action, JSONArray jsonArray) {

        if ("singin_activity_info_v2".equals(action)) {//签到抽奖及K币活动
            Gson gson = new Gson();
            Type listType = new TypeToken<List<WelfareDialog.WelfareModel>>() {
            }.getType();
            List<WelfareDialog.WelfareModel> welfareModles = gson.fromJson(jsonArray.toString(), listType);
            // An empty or missing list makes showWelfareDialog do nothing, leaving any earlier
            // dialog in place.
            showWelfareDialog(welfareModles);

        } else if ("activity_code_list".equals(action)) {//淘宝订单列表
            Gson gson = new Gson();
            Type listType = new TypeToken<List<WelfareDialog.CertInfo>>() {
            }.getType();
            List<WelfareDialog.CertInfo> certinfoModles = gson.fromJson(jsonArray.toString(), listType);
            // Certificates that arrive before any welfare dialog exists are dropped.
            if (welfareDialog != null){
                welfareDialog.addCertificates(certinfoModles);
            }
        }
    }

    @Override
    public void onDataObject(String action, JSONObject jsonObject) {
        if ("mall_channel".equals(action)) {
            // Stopped as soon as the channel reply arrives, before the modules are parsed.
            refreshLayout.finishRefresh();//关闭刷新
            moduleJson = jsonObject.optJSONArray("modules");
            if (moduleJson != null) {
                // Parsing is posted to the handler, so it runs in a later turn of the message loop
                // of the thread that created this fragment, not inside this callback.
                handler.post(loadModulesTask);//解析modules
            }
            // The welfare-activity request is sent after every channel reply, even one without
            // modules.
            requestSigninActivity();

        } else if ("user_info".equals(action)) {
            Gson gson = new Gson();
            UserInfoModel userInfo = gson.fromJson(jsonObject.toString(), UserInfoModel.class);
            if (userInfo != null) {
                moduleAdapter.setGold(userInfo.getValidGold());//设置k币
                // An empty or null birthday opens the prompt on every user_info reply, including
                // each pull-to-refresh, until a birthday is saved.
                if (TextUtils.isEmpty(userInfo.getBabyBirthday())) {//宝宝生日是否为空
                    showBirthdayDialog();
                }
                FileCacheUtil.save(userInfo, "user_info");//缓存用户信息
            }

        } else if ("submit_code".equals(action)) {
            // The dialog closes before the outcome is shown. A failed reply with an empty message
            // shows nothing.
            if (welfareDialog != null) welfareDialog.dismiss();
            boolean success = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
            if (success) {
                showToast(R.string.submit_order_finished);
            } else if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }
    }

    private void requestMallChannel() {
        MallChannelRequest request = new MallChannelRequest(this, "mall_channel");
        // channelcode is always sent empty. userid is whatever SpUtil stored, turned into text
        // with String.valueOf.
        request.addParam("channelcode", "");
        request.addParam("userid", String.valueOf(SpUtil.get(activity, "user_id")));

        request.execute();
    }

    private void requestSigninActivity() {//签到抽奖活动
        SignInActivityInfoRequest request = new SignInActivityInfoRequest(this, "singin_activity_info_v2");
        request.execute();
    }

    private void requestUserInfo() {
        UserInfoRequest request = new UserInfoRequest(this, "user_info");
        // This is the same stored id as mall_channel uses, so a 0 written after a 40007 reply is
        // sent here too.
        request.addParam("userId", "" + SpUtil.get(activity, "user_id"));
        request.execute();
    }

    private void showBirthdayDialog() {
        // Reuses the single dialog field, replacing any dialog it held. Its OK button leads
        // straight to the date picker.
        dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.dialog_title)
                .setMessage(R.string.no_baby_birthday_dialog_msg)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showDatePickerDialog();
                    }
                }).show();
    }

    private void showSuspendDialog(BaseModel baseModel) {
        dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.dialog_title);

        String message = baseModel.getMsg();
        String jsonString = baseModel.getJsonString();
        // The reply's JSON string decides which message shows. An abnormal account gets its fixed
        // text; otherwise the server message is placed into the suspension text.
        if (!TextUtils.isEmpty(jsonString)) {
            accountAbnormal = new Gson().fromJson(jsonString, UserInfoModel.class).isAccountAbnormal();
        }

        String suspendMessage = getResources().getString(R.string.user_account_suspend_txt, message);
        String showMessage = accountAbnormal ? getResources().getString(R.string.user_account_abnormal_txt) : suspendMessage;
        dialog.setMessage(showMessage)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ConfirmUserActivity.class);
                        // Request code 3 is the one onActivityResult checks to store the confirmed
                        // user or close the activity.
                        startActivityForResult(intent, 3);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling closes the whole hosting activity, not just the dialog.
                activity.finish();
            }
        }).show();
    }

    private void showDatePickerDialog() {
        dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.modify_birthday_dialog_title);
        // A Holo-styled spinner picker with its calendar hidden, starting at today's date.
        final DatePicker datePicker = new DatePicker(activity, null, android.R.style.Widget_Holo_DatePicker);
        datePicker.setCalendarViewShown(false);
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                null);
        dialog.setContentView(datePicker);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = datePicker.getYear();
                // DatePicker months count from 0, so 1 is added. The 00 pattern pads to two
                // digits, so March 7 gives month 03 and day 07.
                String month = new DecimalFormat("00").format((datePicker.getMonth() + 1));
                String days = new DecimalFormat("00").format(datePicker.getDayOfMonth());
                // The formatted date is built before the dialog closes and is then sent as
                // bbBirthday.
                String datetime = getResources().getString(R.string.modify_date_value, year, month, days);
                dialog.dismiss();
                submitBirthday(datetime);
            }
        });
        dialog.show();
    }

    private void submitBirthday(String datetime) {
        BabyBirthdayRequest request = new BabyBirthdayRequest(this, "user_write_babybirthday");
        request.addParam("userId", "" + SpUtil.get(activity, "user_id"));
        request.addParam("bbBirthday", datetime);
        request.execute();
    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed this
     * fragment.
     */
    private Handler handler = new Handler();

    private Runnable loadModulesTask = new Runnable() {

        @Override
        public void run() {
            List<ModuleData> moduleList = parseModules(moduleJson);
            // A null list from parseModules leaves the adapter's current modules unchanged.
            if (moduleList != null) {
                showModules(moduleList);
            }
        }

    };

    private void showWelfareDialog(List<WelfareDialog.WelfareModel> welfareModles) {
        if (welfareModles != null && welfareModles.size() > 0) {
            // The dialog is created but not shown here. The floating button made visible below
            // opens it through onFabClicked.
            welfareDialog= new WelfareDialog(activity);
            welfareDialog.addWelfares(welfareModles);
            welfareDialog.setOnSubmitListener(welfareActionListener);
            welfareDialog.setOnSelectListener(welfareClickListener);
            fab.setVisibility(View.VISIBLE);
        }
    }

    private WelfareDialog.WelfareSubmitListener welfareActionListener = new WelfareDialog.WelfareSubmitListener() {
        @Override
        public void onSubmit(WelfareDialog.WelfareModel welfareModel, String code) {
            // An empty code or no selected welfare shows a hint and sends nothing.
            if (TextUtils.isEmpty(code) || welfareModel == null) {
                showToast(R.string.submit_tb_order_edit_null);
                return;
            }
            submitCode(welfareModel.getActivityId(), code);
        }
    };

    private WelfareDialog.WelfareSelectListener welfareClickListener = new WelfareDialog.WelfareSelectListener() {
        @Override
        public void onSelect(WelfareDialog.WelfareModel welfareModel) {
            if (welfareModel != null){
                // The reply comes back as activity_code_list in onDataArray and is added to the
                // dialog.
                requestActivityCodeList(welfareModel.getActivityId());//查询订单详情列表
            }
        }
    };

    private void requestActivityCodeList(int activityId) {
        ActivityCodeListRequest request = new ActivityCodeListRequest(this, "activity_code_list");
        request.addParam("userid", String.valueOf(SpUtil.get(activity, "user_id")));
        request.addParam("activityID", String.valueOf(activityId));
        request.execute();
    }

    private void submitCode(int activityId, String code){
        // The code is sent as given; welfareActionListener has already rejected blank codes.
        SubmitCodeRequest request = new SubmitCodeRequest(this, "submit_code");
        request.addParam("userid", String.valueOf(SpUtil.get(activity, "user_id")));
        request.addParam("code", code);
        request.addParam("activityID", String.valueOf(activityId));
        request.execute();
    }

    //将jsonarray 解析为List<ModuleData>
    private List<ModuleData> parseModules(JSONArray moduleJson) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The whole modules array is handed to ModuleModelDeserializer, registered for
        // ModuleModel. Its getModuleList result is checked for null by loadModulesTask.
        gsonBuilder.registerTypeAdapter(ModuleModel.class, new ModuleModelDeserializer());
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        ModuleModel moduleModel = gson.fromJson(moduleJson.toString(), ModuleModel.class);
        return moduleModel.getModuleList();
    }

    private void showModules(List<ModuleData> modules) {
        moduleAdapter.setModuleDataList(modules);
    }

    @Override
    public void onVisible() {
        // Does nothing before the views are bound or when no refresh was requested. The flag is
        // cleared only once the refresh starts.
        if (refreshPending && refreshLayout != null) {
            refreshLayout.autoRefresh();//自动刷新
            refreshPending = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode != Activity.RESULT_OK) {
                // Any result other than OK from the confirmation screen closes the hosting
                // activity.
                activity.finish();
            } else {
                UserInfoModel user = (UserInfoModel) data.getSerializableExtra("user");
                // A confirmed user replaces the stored id and token, so the next refresh uses the
                // new account.
                SpUtil.put(activity, "user_id", user.getUserId());
                SpUtil.putString(activity, "user_token", user.getTokenId());
            }
        }
    }

    @OnClick(R.id.fab)
    public void onFabClicked() {
        // Does nothing until a welfare list has built the dialog.
        if (welfareDialog == null) return;
        welfareDialog.showFirstWelfare();
    }
}
