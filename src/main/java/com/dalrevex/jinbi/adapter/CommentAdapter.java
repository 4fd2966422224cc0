/*
 * Backs an AdapterView list of product reviews: callers append pages with addComments or empty it
 * with clearComments, and getView renders each CommentModel into a row. Rows are reused through
 * the view's tag, so all per-row state, including the thumbnail strip, is reset on every bind.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.CommentModel;
import com.dalrevex.jinbi.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表
 */
public class CommentAdapter extends BaseAdapter {

    private Activity activity;
    private List<CommentModel> comments;

    public CommentAdapter(Activity activity) {
        this.activity = activity;
        comments = new ArrayList<>();
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so a reload from the first page needs clearComments first; a
     * null list makes addAll throw NullPointerException.
     */
    public void addComments(List<CommentModel> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across clearComments or appends.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and bound only when there is nothing to recycle; the holder rides on
        // the view's tag so reused rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_comment_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentModel comment = comments.get(position);
        holder.tvNickName.setText(comment.getNickName());
        holder.tvTime.setText(comment.getTime());
        holder.rbGrade.setRating(comment.getGrade());
        holder.tvContent.setText(comment.getContent());
        // Recycled rows still carry the previous comment's thumbnails, so they are removed first;
        // a comment with null images ends up with an empty strip.
        holder.layoutImages.removeAllViews();
        if (comment.getImages() != null) {
            // Each thumbnail is a 64dp square with a 4dp gap to its right, converted to pixels
            // once per row.
            int size = AppUtil.dp2px(activity, 64);
            for (String url : comment.getImages()) {
                ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = AppUtil.dp2px(activity, 4);
                holder.layoutImages.addView(imageView, params);
                Glide.with(activity).load(url).placeholder(R.mipmap.icon_product_default).into(imageView);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rb_grade)
        RatingBar rbGrade;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.layout_images)
        LinearLayout layoutImages;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
