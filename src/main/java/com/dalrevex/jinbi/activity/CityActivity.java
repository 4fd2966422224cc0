package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.CityModel;
import com.dalrevex.jinbi.model.LocationModel;
import com.dalrevex.jinbi.model.ProvinceModel;
import com.dalrevex.jinbi.request.ArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 城市选择：选中后进入区县选择，返回时补上省份
 */
public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.listview_city)
    ListView lvCity;

    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;

    private ArrayAdapter<String> adapter;
    private List<CityModel> cities = new ArrayList<>();
    private ProvinceModel province;
    private boolean jdAddress = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    protected int getTitleResId() {
        return R.string.city_title;
    }

    @Override
    public void initData() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(this);
        province = (ProvinceModel) getIntent().getSerializableExtra("province");
        jdAddress = getIntent().getBooleanExtra("jd_address", false);
        ArrayRequest request = new ArrayRequest(this, jdAddress ? "pca_jd_cities" : "pca_cities");
        request.addParam("provId", province.getProvId());
        request.sendRequest();
    }

    @Override
    public void onSuccess(String action, JSONArray response) {
        loadingLayout.setVisibility(View.GONE);
        List<CityModel> list = new Gson().fromJson(response.toString(), new TypeToken<List<CityModel>>() {
        }.getType());
        for (CityModel city : list) {
            cities.add(city);
            adapter.add(city.getCityName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AreaActivity.class);
        intent.putExtra("city", cities.get(position));
        intent.putExtra("jd_address", jdAddress);
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 8) {
            LocationModel location = (LocationModel) data.getSerializableExtra("location");
            location.setProvince(province);
            Intent intent = new Intent();
            intent.putExtra("location", location);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
