/*
 * Shows menu entries in a RecyclerView, each as an icon and a name. setMenus copies the given
 * menus and refreshes. onBindViewHolder sets the name, loads the icon through Glide with the
 * launcher icon shown if the load fails, and sets a click listener on the row. The listener reads
 * the menu's url only when tapped and opens the intent ModuleData.getIntent builds, doing nothing
 * if the url is null or empty.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.model.module.data.Menu;

import java.util.ArrayList;
import java.util.List;

public class ModuleTypeMenuAdapter extends RecyclerView.Adapter {
                            private Activity     activity;
                            private List<Menu>   menus;

    public ModuleTypeMenuAdapter(Activity act) {
        this.activity = act;
        this.menus = new ArrayList<>();
    }

    /**
     * Replaces the adapter's own list rather than keeping the caller's; passing null makes addAll
     * throw.
     */
    public void setMenus(List<Menu> menus) {
        this.menus.clear();
        this.menus.addAll(menus);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the id, so an entry's id changes if it moves.
        return i;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        final Menu menu = menus.get(i);
        if(menu!=null){
            ViewHolder _holder = (ViewHolder) holder;
            _holder.tvMenu.setText(menu.getName());
            Glide.with(activity.getApplicationContext()).load(menu.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.ic_launcher).into(_holder.ivMenu);
            // The row is clickable even without a url; the emptiness check happens at tap time, so
            // such a tap does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = menu.getUrl();
                    if(!TextUtils.isEmpty(url)){
                        activity.startActivity(ModuleData.getIntent(activity, url));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_module_type_menu_item, null));
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_menu)
        ImageView ivMenu;
        @BindView(R.id.tv_menu)
        TextView  tvMenu;

        public ViewHolder(View _view) {
            super(_view);
            ButterKnife.bind(this, _view);
        }
    }
}
