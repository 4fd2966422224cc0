/*
 * Supplies the grid cells for one page of emoji. Each cell is an inflated item layout holding a
 * single image, and recycled cells are reused through a ViewHolder kept in the view tag.
 */
package cn.lorrolor.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorrolor.xnchatui.R;

import java.util.List;

/**
 * 表情适配器
 */
public class EmojiAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int size = 0;
    private List<ChatEmojiBody> data;

    public EmojiAdapter(Context context, List<ChatEmojiBody> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        // The count is fixed here, so entries added to the list later are not shown.
        this.size = data.size();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        ChatEmojiBody emoji = data.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.nt_emoji_item, null);
            holder.iv_face = (ImageView) view.findViewById(R.id.iv_face);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The delete entry has an id but no character, so it is checked first; otherwise it would
        // be blanked like a padding cell.
        if (emoji.getId() == R.drawable.nt_emoji_del_icon) {

            view.setBackground(null);
        } else {
            // Padding entries carry no character and render as an empty cell. The image is cleared
            // because the view may be recycled from a real emoji.
            if (TextUtils.isEmpty(emoji.getCharacter())) {
                view.setBackground(null);
                holder.iv_face.setImageDrawable(null);
                return view;
            } else {

                holder.iv_face.setTag(emoji);
            }
        }

        holder.iv_face.setImageResource(emoji.getId());

        return view;
    }

    class ViewHolder {
        public ImageView iv_face;
    }
}
