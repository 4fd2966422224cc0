/*
 * Lists provinces fetched from the server and opens CityActivity for the one tapped. The location
 * that comes back from that screen is passed straight up as this activity's own result. initData
 * creates the adapter before sending the request, so the adapter exists before any response
 * arrives. The "jd_address" intent flag picks which action is requested and is handed on to
 * CityActivity.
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
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.ProvinceAdapter;
import com.dalrevex.jinbi.model.LocationModel;
import com.dalrevex.jinbi.model.ProvinceModel;
import com.dalrevex.jinbi.request.ArrayRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

/**
 * 省份区域选择器
 */
public class ProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R.id.listview_province)
  ListView lvProvince;

  @BindView(R.id.loading_layout)
  LinearLayout loadingLayout;

  private ArrayRequest provinceRequest;
  private ProvinceAdapter adapter;
  /**
   * Set from the starting intent in loadProvinces; it stays false when the extra is absent.
   */
  private boolean jdAddress = false;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_province;
  }

  @Override
  protected int getTitleResId() {
    return R.string.province_title;
  }

  @Override
  public void initData() {
    initToolbar();
    loadProvinces();
  }

  private void initToolbar() {
    // The adapter must exist before loadProvinces sends the request, because onSuccess adds the
    // parsed list into it.
    adapter = new ProvinceAdapter(this);
    lvProvince.setAdapter(adapter);
    lvProvince.setOnItemClickListener(this);
  }

  private void loadProvinces() {
    jdAddress = getIntent().getBooleanExtra("jd_address", false);
    // The flag only changes the action name sent; the response is parsed the same way in either
    // case.
    provinceRequest = jdAddress ? new ArrayRequest(this, "pca_jd_provinces") : new ArrayRequest(this, "pca_provinces");
    provinceRequest.sendRequest();
  }

  /**
   * 请求成功
   */
  @Override
  public void onSuccess(String action, JSONArray response) {
    loadingLayout.setVisibility(View.GONE);
    Gson gson = new Gson();
    // The anonymous TypeToken subclass keeps the generic List<ProvinceModel> type, which Gson
    // needs to build ProvinceModel items rather than plain maps.
    Type listType = new TypeToken<List<ProvinceModel>>() {
    }.getType();
    List<ProvinceModel> list = gson.fromJson(response.toString(), listType);
    adapter.addProvinces(list);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 7 matches the one used in onItemClick. On success, the LocationModel is copied
    // into a new intent and returned, and this screen finishes so the user lands back at the
    // caller.
    if(resultCode == RESULT_OK ){
      if(requestCode == 7) {
        LocationModel locationModel = (LocationModel) data.getSerializableExtra("location");
        Intent mIntent = new Intent();
        mIntent.putExtra("location", locationModel);
        setResult(RESULT_OK, mIntent);
        finish();
      }
    }
    // super is still called for every result, including those handled above.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes straight into the adapter's province list; a null entry is ignored and
    // opens nothing.
    ProvinceModel mProvinceModel = adapter.getProvinces().get(position);
    if (mProvinceModel != null) {
      Intent intent = new Intent(this, CityActivity.class);
      intent.putExtra("province", mProvinceModel);
      // Passes on the same flag this screen was started with.
      intent.putExtra("jd_address", jdAddress);
      startActivityForResult(intent,7);
    }
  }
}
