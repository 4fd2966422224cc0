/*
 * Runs the lucky-gold screen: a list of current stages, a paged list of past stages under two tabs
 * (history of winning and lucky star), a title image sized to the screen width, and a rules dialog
 * opened from the menu. Each load builds a request action with a string tag, and results come back
 * through onSuccess, onApiError, onFailure and onSuccessWithDataNull, which branch on that tag.
 * The fields page, loadingMore and luckyStarSelected are shared by pull-to-refresh, load-more, the
 * tab clicks and those callbacks. They decide which page is asked for, whether rows replace or
 * extend the past list, and which responses are kept.
 */
package com.dalrevex.jinbi.activity;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.LuckyGoldNowAdapter;
import com.dalrevex.jinbi.adapter.LuckyGoldPastAdapter;
import com.dalrevex.jinbi.model.LuckyGoldImageModel;
import com.dalrevex.jinbi.model.LuckyGoldNowModel;
import com.dalrevex.jinbi.model.LuckyGoldPastModel;
import com.dalrevex.jinbi.request.RemindAction;
import com.dalrevex.jinbi.request.StageListAction;
import com.dalrevex.jinbi.request.TopPicAction;
import com.dalrevex.jinbi.request.StageAction;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.LockableListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyGoldActivity extends BaseActivity {

    @BindView(R.id.list_now_gold_india)
    LockableListView listNow;
    @BindView(R.id.list_past_gold_india)
    LockableListView listPast;
    @BindView(R.id.tv_history_of_winning)
    TextView tvHistoryOfWinning;
    @BindView(R.id.tv_lucky_star)
    TextView tvLuckyStar;

    @BindView(R.id.photo_title)
    ImageView ivTitle;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;


    /**
     * The past adapter is fed by both tabs; the now adapter only by the stage-list request.
     */
    private LuckyGoldPastAdapter pastAdapter;
    private LuckyGoldNowAdapter nowAdapter;
    /**
     * Page numbering starts at 1, and both tab switches and pull-to-refresh reset it to 1. Only
     * load-more increments it.
     */
    private int page = 1;
    /**
     * Only sent as the count of the current-stage request; past-stage pages send just the page
     * number.
     */
    private int pageSize = 50;

    private LinearLayout.LayoutParams titleLayoutParams;//title layoutparameter
    /**
     * Starts at the banner dimension and is recomputed from the loaded bitmap's aspect ratio.
     */
    private int titleImageHeight;//title height

    /**
     * True between a load-more request and its result, so onSuccess appends instead of clearing,
     * and the error paths know to roll page back.
     */
    private boolean loadingMore = false;
    /**
     * Application context used for Glide, set in initData.
     */
    private Context context;

    /**
     * Which past tab is active: true for lucky star, false for history of winning. onSuccess uses
     * it to drop responses for the other tab.
     */
    private boolean luckyStarSelected = false;

    /**
     * A pull-to-refresh always goes back to the history tab and reloads all three sections, even
     * if lucky star was showing.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            page = 1;
            loadingMore = false;
            luckyStarSelected = false;
            tvHistoryOfWinning.setTextColor(getResources().getColor(R.color.login_button_text_color));
            tvLuckyStar.setTextColor(getResources().getColor(R.color.button_disabled_color));
            loadStageList();
            loadPassStage();
            loadTopPic();
        }
    };

    /**
     * Load-more asks for the next page of whichever tab is active. The error callbacks undo the
     * increment if the request fails.
     */
    private OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {

        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            page++;
            loadingMore = true;
            if (luckyStarSelected) {
                loadLuckyStage();
            } else {
                loadPassStage();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_gold;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lucky_gold_title;
    }

    @Override
    protected void initData() {
        // Default height for the title image until a bitmap arrives.
        titleImageHeight = (int) getResources().getDimension(R.dimen.banner_view_pager_height);
        nowAdapter = new LuckyGoldNowAdapter(this);
        pastAdapter = new LuckyGoldPastAdapter(this);
        listNow.setAdapter(nowAdapter);
        listPast.setAdapter(pastAdapter);
        nowAdapter.setListener(nowAdapterListener);
        context = getApplicationContext();
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        // autoRefresh fires refreshListener for the first load, so the listeners must be set
        // before this call.
        refreshLayout.autoRefresh();
    }

    /**
     * Builds and shows the rules dialog, with the rule text in a white scroll view. A new dialog
     * is built on every menu tap.
     */
    private void initToolbar() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        TextView ruleTextView = new TextView(this);
        ruleTextView.setText(getResources().getString(R.string.lucky_gold_rule_content));
        ruleTextView.setTextSize(13);
        ruleTextView.setLineSpacing(0, 1.2f);
        scrollView.addView(ruleTextView);
        // Stored in the field so the OK button's listener can dismiss this dialog.
        ruleDialog = new CommonDialog(this);
        ruleDialog.setTitle(getResources().getString(R.string.lucky_gold_rule))
                .setContentView(scrollView)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ruleDialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void loadTopPic() {
        new TopPicAction(this, "db_top_pic").execute();
    }

    /**
     * Current-stage list for the logged-in user; the tag routes its result to the now adapter.
     */
    private void loadStageList() {
        StageListAction stageListAction = new StageListAction(this, "db_stage_list");
        stageListAction.addParam("count", pageSize + "");
        stageListAction.addParam("userid", SpUtil.get(this, "user_id") + "");
        stageListAction.execute();
    }

    /**
     * Both tabs use StageAction and differ only by tag, which onSuccess uses to tell them apart.
     */
    private void loadPassStage() {
        StageAction stageAction = new StageAction(this, "db_pass_stage");
        stageAction.addParam("page", page + "");
        stageAction.execute();
    }

    public void loadLuckyStage() {
        StageAction stageAction = new StageAction(this, "db_luck_stage");
        stageAction.addParam("page", page + "");
        stageAction.execute();
    }

    /**
     * Sends a remind request for a stage. Its result arrives in onSuccessWithDataNull under the
     * db_remind tag.
     */
    private void remind(int stageId) {
        RemindAction remindAction = new RemindAction(this, "db_remind");
        remindAction.addParam("id", stageId + "");
        remindAction.addParam("userid", SpUtil.get(this, "user_id") + "");
        remindAction.execute();
    }

    private CommonDialog ruleDialog;

    /**
     * Always recolours the tabs. It only resets paging and sends a request when switching away
     * from lucky star, so tapping the tab that is already active does not reload.
     */
    @OnClick(R.id.tv_history_of_winning)
    public void getHistoryOfWinning() {
        tvHistoryOfWinning.setTextColor(getResources()
                .getColor(R.color.login_button_text_color));
        tvLuckyStar.setTextColor(getResources().getColor(R.color.button_disabled_color));
        if (luckyStarSelected){
            loadingMore = false;
            page = 1;
            loadPassStage();
            luckyStarSelected = false;
        }
    }

    /**
     * The lucky-star tab mirrors getHistoryOfWinning: it always recolours, and reloads from page 1
     * only when switching in from the history tab.
     */
    @OnClick(R.id.tv_lucky_star)
    public void getLuckyStar() {
        tvLuckyStar.setTextColor(getResources().getColor(R.color.login_button_text_color));
        tvHistoryOfWinning.setTextColor(getResources().getColor(R.color.button_disabled_color));
        if (!luckyStarSelected){
            loadingMore = false;
            page = 1;
            loadLuckyStage();
            luckyStarSelected = true;
        }
    }

    /**
     * Closes both spinners whatever the request was. If a load-more failed, page goes back one so
     * the next load-more asks for the same page again: page 3 failing leaves page at 2, and the
     * retry requests 3.
     */
    @Override
    public boolean onApiError(String requestTag, JSONObject error) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        return super.onApiError(requestTag, error);
    }

    /**
     * The inflated menu holds the item that opens the rules dialog in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_daily_sign_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Same rollback as onApiError, for requests that fail without an API error.
     */
    @Override
    public void onFailure() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        super.onFailure();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item with id clear_feedback opens the rules dialog here.
        if (item.getItemId() == R.id.clear_feedback) {
            initToolbar();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both spinners are finished first, so every tagged response ends any refresh or load-more in
     * progress.
     */
    @Override
    public void onSuccess(String requestTag, JSONArray response) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if ("db_stage_list".equals(requestTag)) {
            Type type = new TypeToken<List<LuckyGoldNowModel>>() {
            }.getType();
            List<LuckyGoldNowModel> list = new Gson().fromJson(response.toString(), type);
            // An empty or null current-stage list leaves the rows already shown in place.
            if (list != null && list.size() > 0) {
                nowAdapter.clear();
                nowAdapter.addItems(list);
            }
        } else if ("db_pass_stage".equals(requestTag) || "db_luck_stage".equals(requestTag)) {
                // Drops a past-stage response that belongs to the tab not shown now. For example,
                // a db_pass_stage result that arrives after switching to lucky star returns here
                // and adds no rows.
                if (luckyStarSelected != "db_luck_stage".equals(requestTag)) {
                    return;
                }
                Type type = new TypeToken<List<LuckyGoldPastModel>>() {
                }.getType();
                List<LuckyGoldPastModel> list = new Gson().fromJson(response.toString(), type);
                // An empty page adds no rows. This is also how the end of the past list shows
                // up: load-more adds no rows, but page has still been incremented.
                if (!loadingMore) {
                    // A first page (after refresh or tab switch) replaces the rows; a load-more
                    // page extends them.
                    pastAdapter.clear();
                }
                if (list != null && list.size() > 0) {
                    pastAdapter.addItems(list);
                }
                // Cleared so the next response counts as a replace unless another load-more sets
                // it again.
                loadingMore = false;
            } else if ("db_top_pic".equals(requestTag)) {
                Type type = new TypeToken<List<LuckyGoldImageModel>>() {
                }.getType();
                List<LuckyGoldImageModel> list = new Gson().fromJson(response.toString(), type);
                // With no image entry in the response, the else branch loads the bundled default
                // image instead.
                if (list != null && list.size() > 0) {
                    LuckyGoldImageModel model = list.get(0);
                    if (model != null) {
                        // If the remote image fails, Glide hands the error drawable (the bundled
                        // photo) to onLoadFailed, which shows it unscaled.
                        Glide.with(context)
                                .load(model.getImgURL())
                                .asBitmap()
                                .error(R.mipmap.gold_india_photo)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        ivTitle.setImageDrawable(errorDrawable);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                        applyBitmap(resource, glideAnimation);
                                    }

                                    public void applyBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                        // Scales the height to the screen width while keeping the
                                        // aspect ratio. For example, a 750x300 bitmap on a
                                        // 1080-wide screen gives 1080 * 300 / 750 = 432. The
                                        // multiplication comes before the integer division so
                                        // precision is not lost.
                                        titleImageHeight = AppUtil.getScreenWidth(LuckyGoldActivity.this)
                                                * bitmap.getHeight() / bitmap.getWidth();
                                        titleLayoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT, titleImageHeight);
                                        ivTitle.setLayoutParams(titleLayoutParams);
                                        ivTitle.setImageBitmap(bitmap);
                                    }
                                });
                    }
                } else {
                    Glide.with(context)
                            .load(R.mipmap.gold_india_photo)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                    applyBitmap(resource, glideAnimation);
                                }

                                public void applyBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                    titleImageHeight = AppUtil.getScreenWidth(LuckyGoldActivity.this)
                                            * bitmap.getHeight() / bitmap.getWidth();
                                    titleLayoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, titleImageHeight);
                                    ivTitle.setLayoutParams(titleLayoutParams);
                                    ivTitle.setImageBitmap(bitmap);
                                }
                            });
                }
            }
    }

    /**
     * Routes clicks from rows of the current-stage list. State 0 sends a remind, state 1 opens the
     * detail screen, and any other state does nothing.
     */
    private LuckyGoldNowAdapter.OnGoldActionListener nowAdapterListener = new LuckyGoldNowAdapter.OnGoldActionListener() {
        @Override
        public void onPartakeClick(int state, int stageId) {
            if (state == 0) {
                remind(stageId);
            } else if (state == 1) {
                Intent i = new Intent(LuckyGoldActivity.this, LuckyGoldDetailActivity.class);
                // The stage id is passed as a string extra under the key id.
                i.putExtra("id", stageId + "");
                startActivity(i);
            }
        }

        @Override
        public void onPhotoClick(int state, int stageId) {
            // A photo tap only opens the detail screen; it never sends a remind.
            if (state == 1) {
                Intent i = new Intent(LuckyGoldActivity.this, LuckyGoldDetailActivity.class);
                i.putExtra("id", stageId + "");
                startActivity(i);
            }
        }
    };

    @Override
    public boolean onSuccessWithDataNull(String requestTag, JSONObject response) {
        // After a remind succeeds, the whole screen reloads through refreshListener, which also
        // resets to the history tab.
        if ("db_remind".equals(requestTag)) {
            refreshLayout.autoRefresh();
        }
        return super.onSuccessWithDataNull(requestTag, response);
    }
}
