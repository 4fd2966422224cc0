package com.dalrevex.jinbi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.ModuleAdapter;

import org.junit.Test;

public class HomeModulesTest extends BrowseTest {

    @Test
    public void everyModuleShowsAndPullToRefreshReloads() throws Exception {
        startHome(1001);
        final RecyclerView modules = page(0).findViewById(R.id.recycler_view);
        waitFor(() -> texts(modules).contains("5000"));
        int[] types = {1, 4, 5, 6, 7, 8, 11, 16};
        assertEquals(types.length, modules.getAdapter().getItemCount());
        String[][] shown = {
                {},
                {"新用户连续签到7天送500金币", "5000"},
                {"母婴用品", "宝宝专区", "团购", "限时抢购", "幸运金币", "88卡专区", "帮助中心", "热卖纸尿裤"},
                {"【母婴】超薄纸尿裤 L码 52片", "【美妆】丝绒哑光口红", "限时秒杀", "拼团特惠"},
                {"美妆精选", "宝宝专区", "88卡特惠"},
                {"热卖推荐", "【家居】不锈钢保温杯 500ml", "800金币", "100金币+￥19.90"},
                {"我要提货", "【母婴】宽口径玻璃奶瓶 240ml", "【家居】桌面收纳盒三件套", "原价：￥49.00"},
                {"【美妆】玻尿酸保湿面霜 50g", "剩余50件 已售36件", "500金币+￥199.00"}};
        for (int i = 0; i < types.length; i++) {
            RecyclerView.ViewHolder holder = modules.findViewHolderForAdapterPosition(i);
            assertEquals(types[i], holder.getItemViewType());
            for (String text : shown[i]) {
                assertTrue(text + " in row " + i, texts(holder.itemView).contains(text));
            }
        }

        // a pull reloads the modules and the user's gold; the rows show each gift once
        shop.state.find("gifts", "GiftID", "2007").addProperty("GiftName", "【家居】桌面收纳盒四件套");
        shop.state.changeGold(shop.state.user(1001), 1000, "测试");
        pullDown(page(0).findViewById(R.id.refresh_layout));
        waitFor(() -> texts(modules).contains("6000") && texts(modules).contains("【家居】桌面收纳盒四件套"));
        RecyclerView type11 = modules.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.lv_gift);
        assertEquals(2, type11.getAdapter().getItemCount());
    }
}
