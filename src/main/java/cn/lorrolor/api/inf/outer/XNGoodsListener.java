package cn.lorrolor.api.inf.outer;

import android.widget.RelativeLayout;

/** Host hook: extra views of its own on the goods card. */
public interface XNGoodsListener {
    void setGoodsExtraUIListener(RelativeLayout goodsLayout, String goodsName, String goodsPrice, String goodsUrl);
}
