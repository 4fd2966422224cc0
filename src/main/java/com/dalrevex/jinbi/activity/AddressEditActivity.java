/*
 * Lets the user edit a shipping address and hands the result back to the caller. loadAddress fills
 * the five rows from the "shipping_address" extra and rebuilds a LocationModel from the address's
 * region ids and names, so an unchanged region still exists at commit time. Tapping a row opens a
 * CommonDialog with one EditText, and the confirmed text is written only to that row's TextView.
 * The region row goes through ProvinceActivity instead, and the LocationModel that comes back
 * replaces location. commit reads the TextViews and validates them, then returnResult copies
 * everything into the AddressModel and finishes with RESULT_OK.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.AddressModel;
import com.dalrevex.jinbi.model.AreaModel;
import com.dalrevex.jinbi.model.CityModel;
import com.dalrevex.jinbi.model.LocationModel;
import com.dalrevex.jinbi.model.ProvinceModel;
import com.dalrevex.jinbi.model.VillageModel;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.CommonDialog;

public class AddressEditActivity extends BaseActivity {
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_id_code)
    TextView tvIdCode;

    /**
     * Region chosen so far. It stays null when no address was passed in and no region has been
     * picked, and validateInput reports that as a missing area.
     */
    private LocationModel location;
    /**
     * Address being edited, taken from the intent. It is null when the caller passed none, and
     * returnResult then creates a new one.
     */
    private AddressModel address;
    /**
     * Shared by all four edit dialogs. Each modify method replaces it with a fresh dialog, and the
     * button listeners dismiss through this field.
     */
    private CommonDialog dialog;
    /**
     * commit overwrites this with the trimmed text of the id code row before it is stored.
     */
    private String idCode = "";
    private String receiver;
    private String mobile;
    private String addressText;
    /**
     * Read from the "jd_address" extra, forwarded to ProvinceActivity and written onto the
     * returned address with setJd.
     */
    private boolean jdAddress = false;//是否京东地址


    /**
     * 更新修改后的地址
     *
     * @param location 地址信息
     */
    private void updateArea(LocationModel location) {
        ProvinceModel province = location.getProvince();
        CityModel city = location.getCity();
        AreaModel area = location.getArea();
        VillageModel village = location.getVillage();
        // Levels that are null are skipped. Every name except the village gets a trailing space,
        // so a location with only a province and a city gives "P C ".
        StringBuilder areaStr = new StringBuilder();
        if (province != null) {
            areaStr.append(province.getProvName()).append(" ");
        }
        if (city != null) {
            areaStr.append(city.getCityName()).append(" ");
        }
        if (area != null) {
            areaStr.append(area.getAreaName()).append(" ");
        }
        if (village != null) {
            areaStr.append(village.getVillageName());
        }
        tvArea.setText(areaStr.toString());
    }

    /**
     * 从Intent读取待编辑的地址并显示
     */
    private void loadAddress() {
        // Without this extra, address stays null, the rows stay empty and location stays null, so
        // the user must pick a region before commit passes.
        address = (AddressModel) getIntent().getSerializableExtra("shipping_address");
        jdAddress = getIntent().getBooleanExtra("jd_address", false);
        if (address != null) {
            tvReceiver.setText(address.getUserName());
            // The four region names are formatted through the area_placeholders string resource,
            // since no LocationModel exists yet at this point for updateArea to use.
            tvArea.setText(getResources().getString(R.string.area_placeholders, address.getProvince(),
                    address.getCity(), address.getArea(), address.getVillage()));
            tvAddress.setText(address.getAddress());
            tvMobile.setText(address.getMobile());
            tvIdCode.setText(address.getIdCode());

            //填写地址数据时的临时数据对象
            location = new LocationModel();
            ProvinceModel province = new ProvinceModel();
            province.setProvId(address.getProvinceId() + "");
            province.setProvName(address.getProvince());
            CityModel city = new CityModel();
            city.setCityId(address.getCityId() + "");
            city.setCityName(address.getCity());
            AreaModel area = new AreaModel();
            area.setAreaId(address.getAreaId() + "");
            area.setAreaName(address.getArea());
            VillageModel village = new VillageModel();
            // The village id is passed as it is, with no string conversion.
            village.setVillageId(address.getVillageId());
            village.setVillageName(address.getVillage());
            location.setProvince(province);
            location.setCity(city);
            location.setArea(area);
            location.setVillage(village);
        }
    }

    /**
     * 返回编辑后的地址数据
     */
    private void returnResult() {
        // This happens only when the activity was opened without an address, so a new one is built
        // from the entered values.
        if (address == null) {
            address = new AddressModel();
        }
        address.setUserName(receiver);
        address.setMobile(mobile);
        address.setIdCode(idCode);
        // location is non-null here because commit calls returnResult only after validateInput,
        // which rejects a null location.
        address.setProvinceId(Integer.parseInt(location.getProvince().getProvId()));
        address.setProvince(location.getProvince().getProvName());
        // Missing lower levels are stored as id 0 and an empty name. For example, a location with
        // a province and a city but no area gives areaId 0, area "", villageId 0 and village "".
        address.setCityId(location.getCity() == null ? 0 : Integer.parseInt(location.getCity().getCityId()));
        address.setCity(location.getCity() == null ? "" : location.getCity().getCityName());
        address.setAreaId(location.getArea() == null ? 0 : Integer.parseInt(location.getArea().getAreaId()));
        address.setArea(location.getArea() == null ? "" : location.getArea().getAreaName());
        address.setVillageId(location.getVillage() == null ? 0 : location.getVillage().getVillageId());
        address.setVillage(location.getVillage() == null ? "" : location.getVillage().getVillageName());
        address.setAddress(addressText);
        address.setJd(jdAddress);
        // The result uses the same "shipping_address" key the address arrived under.
        Intent intent = new Intent();
        intent.putExtra("shipping_address", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 输入数据是否为空校验
     *
     * @return 数据是否完整
     */
    private boolean validateInput() {
        // Zero stands for no error, since Android resource ids are never zero. The checks run in
        // order and only the first failing one sets a message. The id code is not checked, so it
        // may be empty.
        int messageResId = 0;
        if (TextUtils.isEmpty(receiver)) {
            messageResId = R.string.modify_receiver_is_empty;
        } else if (location == null) {
            messageResId = R.string.modify_area_is_empty;
        } else if (TextUtils.isEmpty(addressText)) {
            messageResId = R.string.modify_address_is_empty;
        } else if (TextUtils.isEmpty(mobile)) {
            messageResId = R.string.modify_mobile_is_empty;
        }
        if (messageResId != 0) {
            showToast(messageResId);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_shipping_address;
    }

    @Override
    protected int getTitleResId() {
        return R.string.modify_address_title;
    }

    @Override
    public void initData() {
        loadAddress();
    }

    @OnClick(R.id.button_commit)
    public void commit() {
        // Values are read from the TextViews because the dialogs write their results only into
        // these views.
        receiver = tvReceiver.getText().toString().trim();
        addressText = tvAddress.getText().toString().trim();
        mobile = tvMobile.getText().toString().trim();
        idCode = tvIdCode.getText().toString().trim();
        if (validateInput()) {
            returnResult();
        }
    }

    @OnClick(R.id.address_layout)
    public void modifyAddress() {
        // A new dialog is built on every tap and seeded with the row's current text.
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_address_dialog_title);
        // Inflated with no parent; the dialog supplies the container through setContentView.
        final View addressView = LayoutInflater.from(this).inflate(R.layout.layout_common_edit, null);
        final EditText editText = (EditText) addressView.findViewById(R.id.common_edittext);
        editText.setText(tvAddress.getText().toString().trim());
        dialog.setContentView(addressView);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any text is accepted here, including empty text; an empty value is caught only
                // by validateInput at commit.
                tvAddress.setText(editText.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.area_layout)
    public void modifyArea() {
        // Request code 5 is the one onActivityResult matches to take the chosen LocationModel.
        Intent intent = new Intent(this, ProvinceActivity.class);
        // Passed on so the picker chain can choose its data source, as AreaActivity does with the
        // same extra.
        intent.putExtra("jd_address", jdAddress);
        startActivityForResult(intent, 5);
    }

    @OnClick(R.id.id_code_layout)
    public void modifyIdCode() {
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_id_code_dialog_title);
        final View idCodeView = LayoutInflater.from(this).inflate(R.layout.layout_common_edit, null);
        final EditText editText = (EditText) idCodeView.findViewById(R.id.common_edittext);
        // Brings up a numeric keyboard; the text is not checked beyond trimming.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(tvIdCode.getText().toString().trim());
        dialog.setContentView(idCodeView);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIdCode.setText(editText.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.mobile_layout)
    public void modifyMobile() {
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_phone_dialog_title);
        final View mobileView = LayoutInflater.from(this).inflate(R.layout.layout_common_edit, null);
        final EditText editText = (EditText) mobileView.findViewById(R.id.common_edittext);
        // This only sets a phone keyboard; the actual check is in the confirm listener below.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setText(tvMobile.getText().toString().trim());
        dialog.setContentView(mobileView);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number shows a toast and returns without dismissing, so the dialog
                // stays open for correction.
                if (!ValidatorUtil.isMobile(editText.getText().toString().trim())) {
                    showToast(R.string.hint_mobile_is_error);
                    return;
                }
                tvMobile.setText(editText.getText().toString().trim());
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.receiver_layout)
    public void modifyReceiver() {
        // Same pattern as modifyAddress, with no input type or check on the receiver name.
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_address_receiver_dialog_title);
        final View receiverView = LayoutInflater.from(this).inflate(R.layout.layout_common_edit, null);
        final EditText editText = (EditText) receiverView.findViewById(R.id.common_edittext);
        editText.setText(tvReceiver.getText().toString().trim());
        dialog.setContentView(receiverView);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvReceiver.setText(editText.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, which leaves the previous location and area text in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // Replaces the whole location, including the one rebuilt by loadAddress, so
                    // returnResult uses only the newly picked levels.
                    location = (LocationModel) data.getSerializableExtra("location");
                    updateArea(location);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
