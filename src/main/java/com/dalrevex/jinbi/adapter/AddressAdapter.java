/*
 * Backs a list view of shipping addresses held as AddressModel items in an in-memory list. Adding,
 * setting the default or updating an address that is marked default clears the flag on the others.
 * Each change to the list ends with notifyDataSetChanged so the list redraws. getView reuses rows
 * through a ViewHolder kept in the view tag. It passes the three row buttons' clicks to an
 * OnAddressActionListener, which decides what each action does.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.AddressModel;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Activity activity;
    private List<AddressModel> addresses;

    private OnAddressActionListener listener;

    public interface OnAddressActionListener {
        void onSetDefault(AddressModel addressModel);

        void onModify(AddressModel addressModel);

        void onDelete(AddressModel addressModel);
    }

    public AddressAdapter(Activity activity) {
        this.activity = activity;
        addresses = new ArrayList<>();
    }

    public void setListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    public void addAddress(AddressModel addressModel) {
        // A new default address clears the flag on every stored address. Either way, the new item
        // is inserted at the top.
        if(addressModel.isDefault() == true){
            for (AddressModel address :
                    addresses) {
                address.setIsDefault(0);
            }
            addresses.add(0, addressModel);
        }else{
            addresses.add(0, addressModel);
        }
        notifyDataSetChanged();
    }

    public void addAddresses(List<AddressModel> addressModels) {
        // Appended as given, without reconciling any default flags in the batch.
        addresses.addAll(addressModels);
        notifyDataSetChanged();
    }

    public void removeAddress(AddressModel addressModel){
        // Matches by id rather than by reference, so an edited copy still removes the stored item.
        // With no match, temp stays null and remove(null) leaves the list unchanged.
        AddressModel temp = null;
        for (AddressModel address :
                addresses) {
            if(address.getId() == addressModel.getId()){
                temp = address;
                break;
            }
        }
        addresses.remove(temp);
        notifyDataSetChanged();
    }

    public void setDefaultAddress(AddressModel addressModel){
        // Exactly the items whose id matches get 1 and all others get 0. An id not in the list
        // leaves every address non-default.
        for (AddressModel address :
                addresses) {
            if(address.getId() == addressModel.getId())
                address.setIsDefault(1);
            else
                address.setIsDefault(0);
        }
        notifyDataSetChanged();
    }

    public void updateAddress(AddressModel addressModel){
        // The address must already be in the list: with no id match, index stays -1 and set(-1,
        // ...) throws IndexOutOfBoundsException.
        int index = -1;
        for (AddressModel address :
                addresses) {
            if(address.getId() == addressModel.getId()){
                index = addresses.indexOf(address);
                break;
            }
        }
        addresses.set(index, addressModel);
        if(addressModel.isDefault()){
            for (AddressModel address :
                    addresses) {
                // Compared by reference, so only the object just stored keeps its default flag.
                if(address != addressModel)
                    address.setIsDefault(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when items are inserted at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddressModel address = addresses.get(position);

        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise its ViewHolder
        // comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_shipping_addr_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry is skipped, so a reused row keeps the text and listeners it had before.
        if (address != null) {
            holder.tvReceiver.setText(address.getUserName());
            holder.tvMobile.setText(address.getMobile());
            holder.tvAddress.setText(address.getCompleteAddress());
            if (address.isDefault()) {
                holder.cbDefault.setChecked(true);
            } else {
                holder.cbDefault.setChecked(false);
            }
            // Listeners are replaced on every bind, so a reused row reports the address now at its
            // position. listener is read at click time, so a later setListener still applies.
            holder.btnSetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSetDefault(address);
                    }
                }
            });

            holder.btnModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModify(address);
                    }
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(address);
                    }
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_receiver)
        TextView tvReceiver;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;
        @BindView(R.id.tv_address)
        TextView tvAddress;

        @BindView(R.id.cb_default)
        CheckBox cbDefault;

        @BindView(R.id.button_default_address)
        LinearLayout btnSetDefault;
        @BindView(R.id.button_modify_address)
        LinearLayout btnModify;
        @BindView(R.id.button_delete_address)
        LinearLayout btnDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
