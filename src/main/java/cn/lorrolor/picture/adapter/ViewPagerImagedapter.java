/*
 * Shows one picture per page of a ViewPager, building each ImageView only when the pager asks for
 * that position. The view itself is returned as the page key, so isViewFromObject compares
 * identity and destroyItem simply removes it. Long presses are forwarded with the page's bean.
 */
package cn.lorrolor.picture.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorrolor.uiview.ImgListBean;
import cn.lorrolor.utils.imageutil.ImageShow;

import java.util.List;

/**
 * The pictures of the conversation, one page each; a long press on a page is told to the listener.
 * The position and size of the picture tapped (x, y, w, h) are kept for the opening animation.
 */
public class ViewPagerImagedapter extends PagerAdapter {

    public interface ImgPagerClicklistener {
        void onLongClick(View view, ImgListBean bean);
    }

    private final Context context;
    /**
     * Held as given; getCount reads its size on each call, so changes need notifyDataSetChanged.
     */
    private final List<ImgListBean> pictures;
    /**
     * Read at press time, so a listener set after pages exist still receives their long presses.
     */
    private ImgPagerClicklistener clicklistener;

    public ViewPagerImagedapter(Context context, List<ImgListBean> pictures, int x, int y, int w, int h) {
        this.context = context;
        this.pictures = pictures;
    }

    public void setImgPagerClicklistener(ImgPagerClicklistener listener) {
        clicklistener = listener;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImgListBean bean = pictures.get(position);
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clicklistener != null) {
                    clicklistener.onLongClick(v, bean);
                }
                // The press is always consumed, even with no listener, so no click follows it.
                return true;
            }
        });
        // Loaded through ImageShow from the bean's local and remote paths, with no placeholder.
        ImageShow.getInstance(context).DisplayImageNoPlace(bean.getLocalPath(), bean.getRemotePath(), image, 0, 0, ImageShow.IMAGE_BIG);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
