/*
 * Lets the user pick a village within an area supplied by the caller, then returns the choice as a
 * LocationModel. initData sets up the list and requests villages for the area's id. The request
 * uses pca_jd_villages when the jd_address extra is true and pca_villages otherwise. The JSON
 * array reply is parsed with Gson into the adapter. Tapping a row or any API error finishes with
 * RESULT_OK, carrying the area and the chosen village; after an error the village is null.
 */
package com.dalrevex.jinbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.VillageAdapter;
import com.dalrevex.jinbi.model.AreaModel;
import com.dalrevex.jinbi.model.LocationModel;
import com.dalrevex.jinbi.model.VillageModel;
import com.dalrevex.jinbi.request.ArrayRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VillageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.listview_village)
    ListView lvVillage;
    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;

    private VillageAdapter adapter;
    /**
     * Read from the area extra in requestVillages. Its id is used right away.
     */
    private AreaModel area;

    private ArrayRequest villageRequest;

    /**
     * Both ways out go through here, so the caller gets the area back even when no village was
     * chosen.
     */
    private void finishWithLocation(VillageModel village) {
        LocationModel locationModel = new LocationModel();
        locationModel.setArea(area);
        locationModel.setVillage(village);
        Intent intent = new Intent();
        intent.putExtra("location", locationModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initListView() {
        adapter = new VillageAdapter(this);
        lvVillage.setAdapter(adapter);
        lvVillage.setOnItemClickListener(this);
    }

    private void requestVillages() {
        // A missing area extra leaves area null, and area.getAreaId() below then throws.
        area = (AreaModel) getIntent().getSerializableExtra("area");
        if (getIntent().getBooleanExtra("jd_address", false)) {
            villageRequest = new ArrayRequest(this, "pca_jd_villages");
        } else {
            villageRequest = new ArrayRequest(this, "pca_villages");
        }
        villageRequest.addParam("areaId", "" + area.getAreaId());
        villageRequest.sendRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_village;
    }

    @Override
    protected int getTitleResId() {
        return R.string.village_title;
    }

    @Override
    public void initData() {
        initListView();
        requestVillages();
    }

    @Override
    public boolean onApiError(String method, JSONObject jsonObject) {
        // An API error still finishes with RESULT_OK and a null village rather than cancelling, so
        // the caller receives the area alone.
        finishWithLocation(null);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's data list directly. That only lines up because no
        // header rows are added to this list.
        VillageModel village = adapter.getData().get(position);
        finishWithLocation(village);
    }

    @Override
    public void onSuccess(String method, JSONArray jsonArray) {
        // The loading indicator is hidden only on success; on error the activity finishes instead.
        loadingLayout.setVisibility(View.GONE);
        Gson gson = new Gson();
        Type villageListType = new TypeToken<List<VillageModel>>() {
        }.getType();
        // TypeToken supplies the generic List<VillageModel> type that Gson needs, because a plain
        // class literal would lose the element type.
        List<VillageModel> villages = gson.fromJson(jsonArray.toString(), villageListType);
        adapter.setData(villages);
    }
}
