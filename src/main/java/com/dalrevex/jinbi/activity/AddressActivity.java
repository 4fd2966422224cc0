/*
 * Lists the user's shipping addresses from the server and lets the user pick one, add, edit or
 * delete an address, or mark one as default. Each operation sends a CommonRequest under its own
 * tag, and the replies come back through the onSuccess overloads and onSuccessWithDataNull, which
 * branch on that tag. Adding and editing go through AddressEditActivity with request codes 10 and
 * 9. The returned address is kept in selectedAddress, and a delete target in removingAddress, so
 * the reply handler knows which list entry to change. The isJd flag from the launching intent goes
 * with every request and every launch of the editor.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.AddressAdapter;
import com.dalrevex.jinbi.model.AddressModel;
import com.dalrevex.jinbi.request.CommonRequest;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Created in initToolbar. The reply handlers use it, so it must exist before any request is
     * sent.
     */
    private AddressAdapter adapter;

    /**
     * Read once from the jd_address extra, false when that extra is absent. It is forwarded as the
     * isjd parameter and to the editor.
     */
    private boolean isJd;
    /**
     * Address of the request in flight; the add, edit and default success callbacks act on this
     * field, so it must be set before each request is sent.
     */
    private AddressModel selectedAddress;
    /**
     * Address of the delete request in flight; onSuccessWithDataNull removes this one.
     */
    private AddressModel removingAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    /**
     * Opens an empty editor with request code 10; onActivityResult turns its result into an add
     * request.
     */
    @OnClick(R.id.button_add)
    public void addShippingAddress() {
        Intent addAddress = new Intent(this, AddressEditActivity.class);
        addAddress.putExtra("jd_address",isJd);
        startActivityForResult(addAddress, 10);
    }

    @Override
    protected int getTitleResId() {
        return R.string.shipping_address_title;
    }

    @Override
    public void initData() {
        isJd = getIntent().getBooleanExtra("jd_address", false);
        initToolbar();
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled editor sends nothing. Code 9 means edit
     * and 10 means add, and the address is stored before the request so the reply can update it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                selectedAddress = (AddressModel) data.getSerializableExtra("shipping_address");
                editAddress(selectedAddress);
            } else if (requestCode == 10) {
                selectedAddress = (AddressModel) data.getSerializableExtra("shipping_address");
                addAddress(selectedAddress);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String tag, JSONArray response) {
        // Pull-to-refresh is turned off after the first load, and the parsed addresses are
        // appended with addAddresses.
        if ("order_addr_list_jd_or_native".equals(tag)) {
            //地址列表
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(false);
            Type listType = new TypeToken<List<AddressModel>>() {
            }.getType();
            List<AddressModel> addressModels = new Gson().fromJson(response.toString(), listType);
            adapter.addAddresses(addressModels);
        }
    }

    @Override
    public void onSuccess(String tag, JSONObject response) {
        if ("order_addr_add_jd_or_native".equals(tag)) {
            //添加地址
            selectedAddress.setId(response.optInt("addrid"));
            adapter.addAddress(selectedAddress);
            if (adapter.getCount() == 1) {
                showConfirmDialog(selectedAddress, 0);
            }
            showToast(R.string.add_shipping_address_succeed);
        } else if ("order_addr_edit_jd_or_native".equals(tag)) {
            //编辑地址
            adapter.updateAddress(selectedAddress);
            showToast(R.string.modify_shipping_address_succeed);
        }
        else if ("order_addr_isdefault_jd_or_native".equals(tag)) {
            //设置默认地址
            adapter.setDefaultAddress(selectedAddress);
        }

    }

    @Override
    public boolean onSuccessWithDataNull(String tag, JSONObject response) {
        // Delete replies carry no data, so they arrive here. The entry removed is the one recorded
        // by removeAddress.
        if ("order_addr_remove_jd_or_native".equals(tag)) {
            //删除地址
            adapter.removeAddress(removingAddress);
            showToast(R.string.delete_shipping_address_succeed);
        }
        return false;
    }

    /**
     * Builds the adapter, hooks up the row and action callbacks, and starts a refresh whose
     * listener sends requestAddressList.
     */
    private void initToolbar() {
        adapter = new AddressAdapter(this);
        adapter.setListener(adapterListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            requestAddressList();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // This local variable shadows the field. Tapping a row therefore returns that address
            // to the caller with RESULT_OK and leaves selectedAddress unchanged.
            AddressModel selectedAddress = (AddressModel) adapter.getItem(position);
            Intent data = new Intent();
            data.putExtra("shipping_address", selectedAddress);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    private AddressAdapter.OnAddressActionListener adapterListener = new AddressAdapter.OnAddressActionListener() {

        @Override
        public void onSetDefault(AddressModel addressModel) {
            // An address that is already the default is ignored, so no request is sent for it.
            if (!addressModel.isDefault()) {
                showConfirmDialog(addressModel, 0);
            }
        }

        @Override
        public void onModify(AddressModel addressModel) {
            Intent editAddress = new Intent(AddressActivity.this, AddressEditActivity.class);
            editAddress.putExtra("shipping_address", addressModel);
            editAddress.putExtra("jd_address",isJd);
            // Code 9 marks the result as an edit in onActivityResult.
            startActivityForResult(editAddress, 9);
        }

        @Override
        public void onDelete(AddressModel addressModel) {
            showConfirmDialog(addressModel, 1);
        }
    };

    private void requestAddressList() {
        CommonRequest request = new CommonRequest(this, "order_addr_list_jd_or_native");
        request.addParam("userid", "" + SpUtil.get(this, "user_id"));
        request.addParam("isjd",String.valueOf(isJd));
        request.sendRequest();
    }

    /**
     * type 0 asks to make the address the default and 1 asks to delete it. Any other value shows
     * no message, and its OK button only closes the dialog. Cancel just dismisses and sends
     * nothing.
     */
    private void showConfirmDialog(final AddressModel addressModel, final int type) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true)
                .setTitle(R.string.dialog_title);
        switch (type) {
            case 0:
                dialog.setMessage(R.string.shipping_address_default_dialog_msg);
                break;
            case 1:
                dialog.setMessage(R.string.shipping_address_delete_dialog_msg);
                break;
        }
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    removeAddress(addressModel);
                } else if (type == 0) {
                    selectedAddress = addressModel;
                    setDefaultAddress(addressModel);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * New addresses are sent with addrid 0, and the real id comes back in the add reply. Numeric
     * ids are turned into strings by concatenation.
     */
    private void addAddress(AddressModel addressModel) {
        CommonRequest action = new CommonRequest(this, "order_addr_add_jd_or_native");
        action.addParam("userid", "" + SpUtil.get(this, "user_id"));
        action.addParam("addrid","0");
        action.addParam("username", addressModel.getUserName());
        action.addParam("mobile", addressModel.getMobile());

        action.addParam("provinceid", "" + addressModel.getProvinceId());
        action.addParam("provincename", addressModel.getProvince());

        action.addParam("cityid", "" + addressModel.getCityId());
        action.addParam("cityname", addressModel.getCity());

        action.addParam("areaid", "" + addressModel.getAreaId());
        action.addParam("areaname", addressModel.getArea());

        action.addParam("villageid", "" + addressModel.getVillageId());
        action.addParam("villagename", addressModel.getVillage());

        action.addParam("address", addressModel.getAddress());

        action.addParam("isdefault", "" + addressModel.getIsDefault());
        action.addParam("isjd",String.valueOf(isJd));
        action.addParam("identityCard",addressModel.getIdCode());

        action.sendRequest();
    }

    /**
     * Sends the same fields as addAddress, but with the address's existing id, so the server
     * updates that record.
     */
    private void editAddress(AddressModel addressModel) {
        CommonRequest action = new CommonRequest(this, "order_addr_edit_jd_or_native");
        action.addParam("userid", "" + SpUtil.get(this, "user_id"));
        action.addParam("addrid", "" + addressModel.getId());
        action.addParam("username", addressModel.getUserName());
        action.addParam("mobile", addressModel.getMobile());

        action.addParam("provinceid", "" + addressModel.getProvinceId());
        action.addParam("provincename", addressModel.getProvince());

        action.addParam("cityid", "" + addressModel.getCityId());
        action.addParam("cityname", addressModel.getCity());

        action.addParam("areaid", "" + addressModel.getAreaId());
        action.addParam("areaname", addressModel.getArea());

        action.addParam("villageid", "" + addressModel.getVillageId());
        action.addParam("villagename", addressModel.getVillage());

        action.addParam("address", addressModel.getAddress());

        action.addParam("isdefault", "" + addressModel.getIsDefault());

        action.addParam("isjd",String.valueOf(isJd));
        action.addParam("identityCard",addressModel.getIdCode());

        action.sendRequest();
    }

    /**
     * isdefault is always sent as 1. The adapter moves the default mark only when the reply
     * arrives.
     */
    private void setDefaultAddress(AddressModel addressModel) {
        selectedAddress = addressModel;
        CommonRequest action = new CommonRequest(this, "order_addr_isdefault_jd_or_native");
        action.addParam("userid", "" + SpUtil.get(this, "user_id"));
        action.addParam("addrid", addressModel.getId() + "");
        action.addParam("isdefault", "1");
        action.addParam("isjd",String.valueOf(isJd));
        action.sendRequest();
    }

    /**
     * removingAddress is kept apart from selectedAddress, so a delete does not disturb the target
     * of an add, edit or default request.
     */
    private void removeAddress(AddressModel addressModel) {
        removingAddress = addressModel;
        CommonRequest action = new CommonRequest(this, "order_addr_remove_jd_or_native");
        action.addParam("userid", "" + SpUtil.get(this, "user_id"));
        action.addParam("addrid", "" + addressModel.getId());
        action.addParam("isjd",String.valueOf(isJd));
        action.sendRequest();
    }
}
