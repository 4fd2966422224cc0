/*
 * Runs the daily sign-in screen. It shows a month calendar of signed dates, a progress ruler
 * toward sign-in rewards, buttons for today's and make-up sign-ins, optional welfare activities
 * with code submission, and a grid of top-selling gifts. Each server call is built by a small
 * request method, and its reply is handled in one of the two onSuccess overloads under the same
 * action string. initData starts the chain, and only the sign-in record reply goes on to request
 * the reward list and the welfare activity info. signedDates, signedToday, hasWelfare and
 * currentWelfare are shared state that picks the button labels and decides which dialog each tap
 * opens.
 */
package com.dalrevex.jinbi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.DiscoveryAdapter;
import com.dalrevex.jinbi.model.DailySignModel;
import com.dalrevex.jinbi.model.DiscoveryModel;
import com.dalrevex.jinbi.request.ActivityCodeListRequest;
import com.dalrevex.jinbi.request.ForcedRequest;
import com.dalrevex.jinbi.request.SignInActivityInfoRequest;
import com.dalrevex.jinbi.request.SignInRecordRequest;
import com.dalrevex.jinbi.request.SignInRequest;
import com.dalrevex.jinbi.request.SubmitCodeRequest;
import com.dalrevex.jinbi.request.TopSaleRequest;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.ClickableLinkSpan;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.LockableGridView;
import com.dalrevex.jinbi.view.RulerProgressView;
import com.dalrevex.jinbi.view.WelfareDialog;
import com.dalrevex.jinbi.view.calendar.CalendarPickerView;
import com.dalrevex.jinbi.view.calendar.CustomDayView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.calendar_view)
    CalendarPickerView calendarView;
    @BindView(R.id.button_daily_sign)
    Button btnDailySign;
    @BindView(R.id.button_sign)
    Button btnSign;
    @BindView(R.id.reward_progress)
    RulerProgressView signedProgress;
    @BindView(R.id.gv_recommend_gift)
    LockableGridView gvRecommend;
    private DiscoveryAdapter.TopSaleAdapter topSaleAdapter;

    /**
     * Holds the dates parsed from the sign-in record, plus one more for each successful sign-in
     * reply. Its size serves as the signed-day count for the progress ruler, the reward hint and
     * the make-up check.
     */
    private List<Date> signedDates = new ArrayList<>();
    /**
     * Holds the CommonDialog shown most recently. Button listeners dismiss through this field, so
     * opening a newer dialog replaces what they close.
     */
    private CommonDialog dialog;
    private WelfareDialog welfareDialog;

    /**
     * Becomes true once any date in signedDates falls on today's day of month. Nothing in this
     * class sets it back to false.
     */
    private boolean signedToday = false;
    /**
     * Set from the activity info reply, and only when that reply holds a non-empty welfare list.
     */
    private boolean hasWelfare = false;
    /**
     * Set when the welfare dialog's positive button starts today's sign-in, and cleared when a
     * sign-in reply reaches onSuccess. After a sign-in succeeds, it makes the welfare list open in
     * place of the success dialog.
     */
    private boolean welfareClicked = false;
    private List<WelfareDialog.WelfareModel> welfareList;
    /**
     * The first entry of the welfare list. showWelfareDialog returns at once while it is null.
     */
    private WelfareDialog.WelfareModel currentWelfare;

    /**
     * Pull-to-refresh reloads only the gift grid. The gift_topsale_v2 reply handler ends the
     * refresh animation.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refresh) {
            requestTopSale();
        }
    };

    /**
     * Requests the codes for one welfare activity. The reply list is passed to the welfare dialog
     * as certificates.
     */
    private void loadActivityCodes(int activityId) {
        ActivityCodeListRequest task = new ActivityCodeListRequest(this, "activity_code_list");
        task.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        task.addParam("activityID", String.valueOf(activityId));
        task.sendRequest();
    }

    private void submitCode(int activityId, String code) {
        SubmitCodeRequest task = new SubmitCodeRequest(this, "submit_code");
        task.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        task.addParam("code", code);
        task.addParam("activityID", String.valueOf(activityId));
        task.sendRequest();
    }

    /**
     * A tap opens the gift detail screen, with the gift id passed as a string extra. A null item
     * does nothing.
     */
    private AdapterView.OnItemClickListener giftClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DiscoveryModel.TopSaleModel.TopSale sale = (DiscoveryModel.TopSaleModel.TopSale) topSaleAdapter.getItem(position);
            if (sale != null) {
                Intent intent = new Intent(SignInActivity.this, GiftDetailActivity.class);
                intent.putExtra("gift_id", String.valueOf(sale.getId()));
                startActivity(intent);
            }
        }
    };

    /**
     * An empty code or a missing activity shows a toast, and no request is sent.
     */
    private WelfareDialog.WelfareSubmitListener welfareConfirmListener = new WelfareDialog.WelfareSubmitListener() {
        @Override
        public void onSubmit(WelfareDialog.WelfareModel item, String code) {
            if (TextUtils.isEmpty(code) || item == null) {
                showToast(R.string.submit_tb_order_edit_null);
            } else {
                submitCode(item.getActivityId(), code);
            }
        }
    };

    /**
     * Choosing an activity in the welfare dialog loads that activity's codes.
     */
    private WelfareDialog.WelfareSelectListener welfareItemListener = new WelfareDialog.WelfareSelectListener() {
        @Override
        public void onSelect(WelfareDialog.WelfareModel item) {
            if (item != null) {
                loadActivityCodes(item.getActivityId());
            }
        }
    };

    /**
     * Appends a reward hint to the server message while the next reward is still ahead. With a
     * reward at day 7 and 5 signed dates, days is 2, and the hint names 2 days and the reward
     * name. At 0 or below, nothing is added. Closing the dialog redraws the calendar.
     */
    private void showSignedDialog(String content) {
        StringBuilder builder = new StringBuilder();
        DailySignModel.SignRewardModel reward = signedProgress.getRewardModel();
        builder.append(content);
        if (reward != null) {
            int days = reward.getDateInt() - signedDates.size();
            boolean isRandom = reward.isRandom();
            if (days > 0) {
                // Random rewards and gold rewards use different message texts, but both take the
                // same two arguments.
                int stringId = isRandom ? R.string
                        .signed_success_random_reward_message : R
                        .string.signed_success_gold_reward_message;
                Resources res = getResources();
                builder.append(res.getString(stringId, Math.abs(days),
                        reward.getRewardName()));
            }
        }
        dialog = new CommonDialog(this);
        dialog.setTitle(R.string.signed_success_title)
                .setMessage(builder.toString())
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshCalendar();
                    }
                }).setCancelable(true)
                .show();
    }

    /**
     * The reply is handled under app_singin, where the returned time is appended to signedDates.
     */
    private void requestDailySign(boolean sign) {
        SignInRequest task = new SignInRequest(this, "app_singin");
        task.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        // "3" for a make-up sign-in, "4" for today's sign-in
        task.addParam("isBq", sign ? "3" : "4");
        task.addParam("mission", "0");
        task.sendRequest();
    }

    /**
     * The calendar runs from the first day of the current month to one day past today, so on the
     * 15th it spans the 1st to the 16th. Both ends keep the current time of day. It uses single
     * selection and no decorators.
     */
    private void initCalendar() {
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.DATE, 1);
        calendarView.setCustomDayView(new CustomDayView());
        calendarView.setDecorators(Collections.emptyList());
        calendarView.init(startDate.getTime(), endDate
                .getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).show();
    }

    /**
     * The first request of the data chain. Its reply triggers the reward and welfare info
     * requests.
     */
    private void requestSignRecord() {
        SignInRecordRequest task = new SignInRecordRequest(this, "user_singin_record");
        task.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        task.sendRequest();
    }

    private void requestSignReward() {
        ForcedRequest task = new ForcedRequest(this, "get_singin_reward");
        task.sendRequest();
    }

    private void requestTopSale() {
        TopSaleRequest task = new TopSaleRequest(this, "gift_topsale_v2");
        // Asks for three top-selling gifts for the grid.
        task.addParam("count", "3");
        task.sendRequest();
    }

    private void requestActivityInfo() {
        SignInActivityInfoRequest task = new SignInActivityInfoRequest(this, "singin_activity_info_v2");
        task.sendRequest();
    }

    /**
     * Shows the first welfare's sign text, made into tappable links when that welfare has URLs.
     * Before today's sign-in, both buttons sign in for today, and the positive one also sets
     * welfareClicked so the welfare list opens after the reply. After today's sign-in, the
     * positive button opens the first URL instead.
     */
    private void showWelfareDialog() {
        if (currentWelfare == null) {
            return;
        }
        dialog = new CommonDialog(this);
        final String signContext = currentWelfare.getSignContext();
        final List<WelfareDialog.UrlItem> urlArray = currentWelfare.getUrlArray();
        TextView contentView = new TextView(this);
        contentView.setText(signContext);
        contentView.setTextSize(13);
        contentView.setLineSpacing(0, 1.2f);
        if (urlArray != null && urlArray.size() > 0) {
            contentView.setText(ClickableLinkSpan.buildLinkText(signContext,urlArray));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        dialog.setCancelable(true)
                .setTitle(R.string.signed_welfare_dialog_title)
                .setContentView(contentView)
                .setPositiveButton(R.string.signed_welfare_button_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!signedToday) {
                            welfareClicked = true;
                            requestDailySign(false);
                        } else {
                            if (urlArray != null && urlArray.size() > 0) {
                                AppUtil.openUrl(SignInActivity.this, urlArray.get(0).getValue());
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.signed_now_button_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!signedToday) {
                            requestDailySign(false);
                        }
                        dialog.dismiss();
                    }
                });
        // Once today is signed, the negative button is disabled, greyed and relabelled, which
        // leaves only the positive button active.
        Button negativeButton = dialog.getNegativeButton();
        if (negativeButton != null) {
            negativeButton.setEnabled(!signedToday);
            negativeButton.setClickable(!signedToday);
            int color = signedToday ? getResources().getColor(R.color.button_disabled_color) :
                    getResources().getColor(R.color.login_button_text_color);
            if (signedToday) {
                negativeButton.setText(R.string.signed_button_text);
            }
            negativeButton.setTextColor(color);
        }
        dialog.show();
    }

    /**
     * Shows fixed help text, opened from the options menu.
     */
    private void showDailySignMessage() {
        TextView messageView = new TextView(this);
        messageView.setText(getResources().getString(R.string.daily_sign_message));
        messageView.setTextSize(13);
        messageView.setLineSpacing(0, 1.2f);
        dialog = new CommonDialog(this);
        dialog.setTitle(R.string.daily_sign_message_title).setContentView(messageView).setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setCancelable(true).show();
    }

    /**
     * Highlights every date in signedDates and hides the loading bar. It runs after the record
     * loads, after a sign-in and when the success dialog closes.
     */
    private void refreshCalendar() {
        calendarView.highlightDates(signedDates);
        calendarView.setLoadingBarVisible(false);
    }

    /**
     * Returns today's day of month, from 1 to 31.
     */
    private int getTodayDay() {
        Date todayDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(todayDate);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The button has three states. Before today's sign-in it is enabled. Once signed with welfare,
     * it stays enabled with a second label and opens the welfare list. Once signed without
     * welfare, it is disabled.
     */
    private void updateSignButtons() {
        signedProgress.setProgress(signedDates.size());
        if (!signedToday) {
            btnDailySign.setEnabled(true);
            btnDailySign.setText(R.string.sign_button_text);
        } else {
            if (hasWelfare) {
                btnDailySign.setEnabled(true);
                btnDailySign.setText(R.string.signed_button_text_2);
            } else {
                btnDailySign.setEnabled(false);
                btnDailySign.setText(R.string.signed_button_text);
            }
        }
    }

    /**
     * Compares the day of month only and stops at the first match. It can set the flag but never
     * clears it.
     */
    private void checkSignedToday() {
        Calendar date = Calendar.getInstance();
        for (Date d : signedDates) {
            date.setTime(d);
            int currentDate = date.get(Calendar.DAY_OF_MONTH);
            if (currentDate == getTodayDay()) {
                signedToday = true;
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected int getTitleResId() {
        return R.string.daily_sign_title;
    }

    @Override
    protected void initData() {
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshListener);

        welfareDialog = new WelfareDialog(this);
        welfareDialog.setOnSubmitListener(welfareConfirmListener);
        welfareDialog.setOnSelectListener(welfareItemListener);

        topSaleAdapter = new DiscoveryAdapter.TopSaleAdapter(this);
        gvRecommend.setAdapter(topSaleAdapter);
        gvRecommend.setOnItemClickListener(giftClickListener);
        initCalendar();
        requestSignRecord();
        requestTopSale();
    }

    /**
     * With welfare, an unsigned day opens the welfare prompt and a signed day opens the welfare
     * list. Otherwise it requests today's sign-in; once signed without welfare, updateSignButtons
     * has already disabled this button.
     */
    @OnClick(R.id.button_daily_sign)
    public void dailySign() {
        if (!signedToday && hasWelfare) {
            showWelfareDialog();
            return;
        }
        if (signedToday && hasWelfare) {
            welfareDialog.showFirstWelfare();
            return;
        }
        requestDailySign(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_daily_sign_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Backing out after today's sign-in returns RESULT_OK to the caller, the same as the home
        // item in onOptionsItemSelected.
        if (keyCode == KeyEvent.KEYCODE_BACK && signedToday) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // This menu id opens the sign-in help message.
            case R.id.clear_feedback:
                showDailySignMessage();
                break;
            case android.R.id.home:
                if (signedToday) {
                    setResult(RESULT_OK);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(String action, JSONArray result) {
        if ("user_singin_record".equals(action)) {
            // Each record entry adds one date. checkSignedToday must run before updateSignButtons,
            // because the button state reads signedToday.
            Type newsListType = new TypeToken<List<DailySignModel>>() {
            }.getType();
            List<DailySignModel> dailySignModels = new Gson().fromJson(result.toString(),
                    newsListType);
            for (DailySignModel model : dailySignModels) {
                signedDates.add(model.getDate());
            }
            refreshCalendar();
            checkSignedToday();
            updateSignButtons();
            // The reward and welfare requests start only here, after signedDates is filled.
            requestSignReward();
            requestActivityInfo();
        } else if ("get_singin_reward".equals(action)) {
            Type newsListType = new TypeToken<List<DailySignModel.SignRewardModel>>() {
            }.getType();
            List<DailySignModel.SignRewardModel> dailySignModels = new Gson().fromJson(result
                    .toString(), newsListType);
            signedProgress.setRewardList(dailySignModels);
        } else if ("singin_activity_info_v2".equals(action)) {
            Type newsListType = new TypeToken<List<WelfareDialog.WelfareModel>>() {
            }.getType();
            welfareList = new Gson().fromJson(result
                    .toString(), newsListType);
            // An empty or missing list leaves hasWelfare and currentWelfare as they were, but the
            // buttons are still updated.
            if (welfareList != null && welfareList.size() > 0) {
                welfareDialog.addWelfares(welfareList);
                hasWelfare = welfareList.size() > 0;
                currentWelfare = welfareList.get(0);
            }
            updateSignButtons();
        } else if ("activity_code_list".equals(action)) {
            Type newsListType = new TypeToken<List<WelfareDialog.CertInfo>>() {
            }.getType();
            List<WelfareDialog.CertInfo> certInfos = new Gson().fromJson(result.toString(),
                    newsListType);
            if (welfareDialog != null) {
                welfareDialog.addCertificates(certInfos);
            }
        }
    }

    @Override
    public void onSuccess(String action, JSONObject result) {
        if ("app_singin".equals(action)) {
            String time = result.optString("time");
            String message = result.optString("msg");
            // The flag is read and cleared before the time is checked, so a reply without a time
            // also clears it.
            boolean openWelfare = welfareClicked;
            welfareClicked = false;
            // A reply without a time adds no date and shows no dialog.
            if (!TextUtils.isEmpty(time)) {
                signedDates.add(AppUtil.parseDate(time));
                checkSignedToday();
                updateSignButtons();
                refreshCalendar();
                // A sign-in started from the welfare prompt opens the welfare list in place of the
                // success dialog.
                if (hasWelfare && openWelfare) {
                    welfareDialog.showFirstWelfare();
                    return;
                }
                showSignedDialog(message);
            }
        } else if ("gift_topsale_v2".equals(action)) {
            // The refresh ends before parsing, so the animation stops even when the reply has no
            // hot gift list.
            refreshLayout.finishRefresh();
            DiscoveryModel.TopSaleModel topSaleModel = new Gson().fromJson(result.toString(),
                    DiscoveryModel.TopSaleModel.class);
            if (topSaleModel != null && topSaleModel.getHotGift() != null) {
                List<DiscoveryModel.TopSaleModel.TopSale> sales = topSaleModel.getHotGift()
                        .getGiftList();
                topSaleAdapter.setSales(sales);
            }
        } else if ("submit_code".equals(action)) {
            // Every submit reply closes the welfare dialog. Success shows a fixed toast, and
            // failure shows the server message only if it is non-empty.
            if (welfareDialog != null) welfareDialog.dismiss();
            boolean success = result.optBoolean("success");
            String message = result.optString("message");
            if (success) {
                showToast(R.string.submit_order_finished);
            } else {
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
            }
        }
    }

    /**
     * If the count of signed dates equals today's day of month, for example 12 dates on the 12th,
     * the text says no make-up is needed, but both buttons are still offered. With welfare, the
     * positive button opens the welfare list and the negative one sends a make-up sign-in. Without
     * welfare, the positive button sends the make-up sign-in and the negative one, labelled
     * cancel, only closes.
     */
    @OnClick(R.id.button_sign)
    public void resign() {
        int dateValue = getTodayDay();
        String message = getResources().getString(R.string.resign_message);
        if (dateValue == signedDates.size()) {
            message = getResources().getString(R.string.no_need_resign_msg);
        }
        dialog = new CommonDialog(this);
        dialog.setTitle(R.string.dialog_title).setMessage(message);
        int resignTextId = R.string.resign_button_text;
        int signedTextId = R.string.resign_button_text;
        if (hasWelfare) {
            resignTextId = R.string.signed_welfare_button_text;
            // Button colours are set through the getters before either button gets its text and
            // listener.
            dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.login_button_text_color));
            dialog.getNegativeButton().setTextColor(getResources().getColor(R.color.login_button_text_color));
        } else {
            dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.login_button_text_color));
            dialog.getNegativeButton().setTextColor(Color.DKGRAY);
            signedTextId = R.string.cancel;
            resignTextId = R.string.resign_button_text;
        }
        dialog.setPositiveButton(resignTextId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!hasWelfare) {
                            requestDailySign(true);
                            return;
                        }
                        welfareDialog.showFirstWelfare();
                    }
                })
                .setNegativeButton(signedTextId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (hasWelfare) {
                            requestDailySign(true);
                        }
                    }
                })
                .setCancelable(true).show();
    }
}
