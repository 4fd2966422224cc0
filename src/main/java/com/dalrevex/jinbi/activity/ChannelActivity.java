package com.dalrevex.jinbi.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.ModuleAdapter;
import com.dalrevex.jinbi.common.DividerItemDecoration;
import com.dalrevex.jinbi.model.module.ModuleModel;
import com.dalrevex.jinbi.model.module.ModuleModelDeserializer;
import com.dalrevex.jinbi.request.MallChannelRequest;
import com.dalrevex.jinbi.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渠道页：按 channel_code 加载该渠道的模块
 */
public class ChannelActivity extends BaseActivity {
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ModuleAdapter moduleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    protected void initData() {
        moduleAdapter = new ModuleAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setAdapter(moduleAdapter);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestChannel();
            }
        });
        requestChannel();
    }

    private void requestChannel() {
        MallChannelRequest request = new MallChannelRequest(this, "mall_channel");
        request.addParam("channelcode", getIntent().getStringExtra("channel_code"));
        request.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        request.execute();
    }

    @Override
    public void onSuccess(String action, JSONObject dataJson) {
        refreshLayout.finishRefresh();
        JSONArray modules = dataJson.optJSONArray("modules");
        if ("mall_channel".equals(action) && modules != null) {
            Gson gson = new GsonBuilder().registerTypeAdapter(ModuleModel.class, new ModuleModelDeserializer()).create();
            moduleAdapter.setModuleDataList(gson.fromJson(modules.toString(), ModuleModel.class).getModuleList());
        }
    }

    @Override
    public boolean onApiError(String action, JSONObject dataJson) {
        refreshLayout.finishRefresh();
        return true;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        refreshLayout.finishRefresh();
    }
}
