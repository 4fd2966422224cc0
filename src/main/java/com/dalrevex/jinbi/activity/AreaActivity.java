/*
 * Shows the areas of the city passed in the "city" extra and sends a chosen location back up.
 * requestAreas fetches the list with the "pca_jd_areas" or "pca_areas" action, depending on
 * jdAddress. onSuccess parses the JSON array into AreaModel items for the adapter. Tapping an item
 * opens VillageActivity with request code 6, and the LocationModel it returns gets this city set
 * on it and is passed back with RESULT_OK before this activity finishes.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.ArrayRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.AreaAdapter;
import com.dalrevex.jinbi.model.AreaModel;
import com.dalrevex.jinbi.model.CityModel;
import com.dalrevex.jinbi.model.LocationModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

/**
 * 县级行政单位页面
 */
public class AreaActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Shows the area items supplied by the adapter.
     */
    @BindView(R.id.listview_area)
    ListView lvCity;

    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;

    private AreaAdapter adapter;
    /**
     * Kept from the intent so it can be set on the location returned by VillageActivity.
     */
    private CityModel city;
    private boolean jdAddress = false;

    private void initListView() {
        adapter = new AreaAdapter(this);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(this);
    }

    private void requestAreas() {
        // city is read here, so it is set before any pick can return; onActivityResult relies on
        // it.
        city = (CityModel) getIntent().getSerializableExtra("city");
        jdAddress = getIntent().getBooleanExtra("jd_address", false);
        ArrayRequest request;
        if (jdAddress) {
            request = new ArrayRequest(this, "pca_jd_areas");
        } else {
            request = new ArrayRequest(this, "pca_areas");
        }
        // Sends the city id as a string parameter.
        request.addParam("cityId", city.getCityId() + "");
        request.sendRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    protected int getTitleResId() {
        return R.string.area_title;
    }

    @Override
    public void initData() {
        // The adapter is set up first because the response handler appends to it.
        initListView();
        requestAreas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    // Only request code 6 is handled. The city is added here because
                    // VillageActivity receives only the area and the jd_address flag.
                    LocationModel location = (LocationModel) data.getSerializableExtra("location");
                    location.setCity(city);
                    Intent intent = new Intent();
                    intent.putExtra("location", location);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's list directly; a null entry opens nothing.
        AreaModel area = adapter.getAreas().get(position);
        if (area != null) {
            Intent intent = new Intent(this, VillageActivity.class);
            intent.putExtra("area", area);
            intent.putExtra("jd_address", jdAddress);
            startActivityForResult(intent, 6);
        }
    }

    @Override
    public void onSuccess(String action, JSONArray response) {
        // Hides the loading indicator once data arrives.
        loadingLayout.setVisibility(View.GONE);
        // TypeToken keeps the generic List<AreaModel> type, so Gson builds AreaModel elements.
        Type type = new TypeToken<List<AreaModel>>() {
        }.getType();
        List<AreaModel> areas = new Gson().fromJson(response.toString(), type);
        // Items are appended to what the adapter already holds.
        adapter.addAreas(areas);
    }
}
