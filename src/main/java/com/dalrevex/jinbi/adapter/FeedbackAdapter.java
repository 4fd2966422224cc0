/*
 * Backs a feedback chat list in which user questions and replies use two different bubble layouts.
 * Items can be appended one at a time, prepended or appended in batches, or cleared, and each
 * change triggers a redraw. getItemViewType lets the list pass a recycled view only to a row of
 * the same kind. The account read once from the file cache in the constructor supplies the
 * portrait for question rows.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.AccountModel;
import com.dalrevex.jinbi.model.ChatModel;
import com.dalrevex.jinbi.util.FileCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Activity activity;
    private List<ChatModel.Conversation> conversations;
    private AccountModel account;

    public FeedbackAdapter(Activity activity) {
        this.activity = activity;
        conversations = new ArrayList<>();
        // If readObject returns null, account stays null and question rows skip loading a
        // portrait.
        account = (AccountModel) FileCacheUtil.readObject("account_info");
    }

    public void clear() {
        conversations.clear();
        notifyDataSetChanged();
    }

    public void addConversation(ChatModel.Conversation conversation) {
        conversations.add(conversation);
        notifyDataSetChanged();
    }

    public void prependConversations(List<ChatModel.Conversation> conversations) {
        // Inserts the batch ahead of the existing items and keeps its order; for example, existing
        // [c, d] plus [a, b] gives [a, b, c, d].
        this.conversations.addAll(0, conversations);
        notifyDataSetChanged();
    }

    public void appendConversations(List<ChatModel.Conversation> conversations) {
        this.conversations.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This count must match the values getItemViewType can return: 0 for replies and 1 for
        // questions.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChatModel.Conversation conversation = conversations.get(position);
        return conversation.getIsQuestion() ? 1 : 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ChatModel.Conversation conversation = conversations.get(position);
        if (convertView == null) {
            // The layout chosen here has to agree with getItemViewType, because the list relies on
            // that type to hand back only a view of the same layout as convertView.
            if (conversation.getIsQuestion()) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_feedback_item_msg_text_right, parent, false);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_feedback_item_msg_text_left, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTime.setText(conversation.getCreateTime());
        holder.tvContent.setText(conversation.getText());
        // 头像
        if (conversation.getIsQuestion()) {
            // With no cached account, the portrait of a question row is not loaded.
            if (account != null) {
                Glide.with(activity)
                        .load(account.getPortraitUrl())
                        .into(holder.ivPortrait);
            }
        } else {
            // Reply rows always show the app's launcher icon as the portrait.
            holder.ivPortrait.setImageResource(R.mipmap.ic_launcher);
        }
        return convertView;
    }

    public static class ViewHolder {

        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.iv_portrait) ImageView ivPortrait;
        @BindView(R.id.tv_content) TextView tvContent;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
