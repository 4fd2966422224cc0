/*
 * Robolectric tests for the address list and address editing, along with helpers that other tests
 * reuse. Robolectric records started activities without launching them, so follow builds the next
 * screen from the opener's recorded for-result intent and giveBack delivers that screen's result.
 * Each follow must be paired with a giveBack in start order, because follow only peeks at a
 * request while giveBack takes it off the queue. pickRegion chains these calls through the region
 * screens. Each test signs in as user 1001 first, and stored checks its outcome against the shop's
 * addresses table.
 */
package com.dalrevex.jinbi.address;

import static com.dalrevex.jinbi.gift.Screens.clickDialog;
import static com.dalrevex.jinbi.gift.Screens.text;
import static com.dalrevex.jinbi.gift.Screens.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.AddressActivity;
import com.dalrevex.jinbi.activity.AddressEditActivity;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.gift.GiftDetailTest;
import com.dalrevex.jinbi.gift.Screens;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends ServerTest {

    @Before
    public void signIn() {
        // Runs before each test. A test can sign in again as another user, as the edit test does
        // with 1002.
        Screens.signIn(1001, shop.url());
    }

    /** Builds the activity the opener started last, for a result. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity opener) throws Exception {
        // Peeking leaves the request queued, so a later giveBack can take the same one.
        Intent intent = shadowOf(opener).peekNextStartedActivityForResult().intent;
        // T is inferred from the caller's assignment, so an assignment target that does not match
        // the started class fails with a ClassCastException at the call site.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result to its opener (the request it was started with). */
    static void giveBack(Activity opener, Activity finished) {
        // A result is handed back only from an activity that has finished.
        assertTrue(finished.isFinishing());
        // Taking the next request removes the oldest one. When an opener started several
        // activities, giveBack calls must follow the order they were started in.
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        shadowOf(opener).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    static ListView listOf(Activity activity) {
        return find((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /**
     * Depth-first search in child order: a ListView nested in an earlier child is found before a
     * later sibling, and null comes back when there is none.
     */
    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ListView found = child instanceof ListView ? (ListView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the list, then taps the row that shows the name. */
    static void tapRow(Activity activity, String name) throws Exception {
        final ListView list = listOf(activity);
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so rows that are not laid
            // out on screen can be matched too.
            View row = list.getAdapter().getView(i, null, list);
            if (Screens.texts(row).contains(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // The test fails with the missing name when no row shows it.
        throw new AssertionError("no row " + name);
    }

    /**
     * From the edit screen: province, city, area and village picked in turn and handed back up. With
     * three names the village screen finds none and returns the area alone.
     */
    static void pickRegion(Activity edit, String... names) throws Exception {
        click(edit.findViewById(R.id.area_layout));
        // chain[0] is the edit screen and chain[1] to chain[4] are the province, city, area and
        // village screens, each followed from the one before it.
        Activity[] chain = new Activity[5];
        chain[0] = edit;
        for (int i = 1; i < chain.length; i++) {
            chain[i] = follow(chain[i - 1]);
            // Level i taps names[i - 1]. A level beyond the given names is expected to finish by
            // itself: with three names, the village screen at level 4 finishes with no row tapped.
            if (i <= names.length) {
                tapRow(chain[i], names[i - 1]);
            } else {
                final Activity village = chain[i];
                waitFor(village::isFinishing);
            }
        }
        // Results go back from the innermost screen outward, chain[4] to chain[3] and on to the
        // edit screen, so each level holds the pick from below before it answers its own opener.
        for (int i = chain.length - 1; i > 0; i--) {
            giveBack(chain[i - 1], chain[i]);
        }
    }

    /** The native (or JD) address list of the signed-in user, loaded. */
    static AddressActivity openList(boolean jd) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("jd_address", jd);
        final AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // Waiting for a non-empty list means the signed-in user must already have at least one
        // address of the requested kind.
        waitFor(() -> listOf(addresses).getAdapter().getCount() > 0);
        return addresses;
    }

    static JsonObject stored(String field, String value) {
        // Looks up a row in the shop's addresses table by field value, giving null when no row
        // matches, as the delete check relies on.
        return shop.state.find("addresses", field, value);
    }

    @Test
    public void addressesOfBothKindsAreAddedWithEveryRegionLevelPicked() throws Exception {
        // Each kind holds the JD flag, the receiver's name and the expected ids for province,
        // city, area and village. The same region names map to different ids per kind, for example
        // 1, 101, 10101, 1010101 for native addresses.
        String[][] kinds = {{"false", "王小二", "1", "101", "10101", "1010101"},
                {"true", "李小三", "11", "1101", "110101", "11010101"}};
        for (String[] kind : kinds) {
            AddressActivity addresses = openList(Boolean.parseBoolean(kind[0]));
            final ListView list = listOf(addresses);
            // The count is taken before adding so the reload can be checked to bring exactly one
            // more row.
            final int before = list.getAdapter().getCount();
            click(addresses.findViewById(R.id.button_add));
            AddressEditActivity edit = follow(addresses);
            click(edit.findViewById(R.id.receiver_layout));
            typeInDialog(kind[1]);
            click(edit.findViewById(R.id.mobile_layout));
            typeInDialog("13900000003");
            click(edit.findViewById(R.id.address_layout));
            typeInDialog("光华路 9 号");
            pickRegion(edit, "北京", "北京市", "朝阳区", "建外街道");
            assertEquals("北京 北京市 朝阳区 建外街道", text(edit, R.id.tv_area));
            click(edit.findViewById(R.id.button_commit));
            // The edit screen's result goes back to the list, which reloads and shows the success
            // toast.
            giveBack(addresses, edit);
            waitFor(() -> list.getAdapter().getCount() == before + 1);
            assertEquals("收货地址添加成功", ShadowToast.getTextOfLatestToast());

            JsonObject added = stored("username", kind[1]);
            assertEquals(kind[0], added.get("isJDGift").getAsString());
            // The stored region parts and street are concatenated with no separators, while
            // tv_area joins the names with spaces.
            assertEquals("北京北京市朝阳区建外街道光华路 9 号", added.get("province").getAsString() + added.get("city").getAsString()
                    + added.get("area").getAsString() + added.get("village").getAsString() + added.get("address").getAsString());
            // The ids are joined the same way, for example "1" + "101" + "10101" + "1010101" for a
            // native address.
            assertEquals(kind[2] + kind[3] + kind[4] + kind[5], added.get("provinceid").getAsString() + added.get("cityid").getAsString()
                    + added.get("areaid").getAsString() + added.get("villageid").getAsString());
        }
    }

    @Test
    public void addressesAreEditedMadeDefaultAndDeleted() throws Exception {
        // Signs in as 1002 over the @Before sign-in, because this user has two addresses.
        Screens.signIn(1002, shop.url());
        AddressActivity addresses = openList(false);
        final ListView list = listOf(addresses);
        assertEquals(2, list.getAdapter().getCount());
        // The modify button of row 1 opens the edit screen already filled with that address's
        // region.
        row(list, 1, R.id.button_modify_address).performClick();
        AddressEditActivity edit = follow(addresses);
        assertEquals("广东 广州市 天河区 石牌街道", text(edit, R.id.tv_area));
        click(edit.findViewById(R.id.receiver_layout));
        typeInDialog("阿金");
        click(edit.findViewById(R.id.button_commit));
        giveBack(addresses, edit);
        waitFor(() -> "收货地址修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 is the address with id 5, and the new receiver is checked both in the store and in
        // a freshly built row.
        assertEquals("阿金", stored("id", "5").get("username").getAsString());
        assertEquals("阿金", text(row(list, 1, R.id.tv_receiver), R.id.tv_receiver));

        // After confirming the default dialog, only row 1 is ticked and the store holds isdefault
        // 1 for id 5 and 0 for id 4, so a single default remains.
        row(list, 1, R.id.button_default_address).performClick();
        clickDialog("确定");
        waitFor(() -> ((CheckBox) row(list, 1, R.id.cb_default)).isChecked());
        assertFalse(((CheckBox) row(list, 0, R.id.cb_default)).isChecked());
        assertEquals(1, stored("id", "5").get("isdefault").getAsInt());
        assertEquals(0, stored("id", "4").get("isdefault").getAsInt());

        // Deleting row 0, which is id 4, leaves one row holding the renamed address and removes id
        // 4 from the store.
        row(list, 0, R.id.button_delete_address).performClick();
        clickDialog("确定");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(null, stored("id", "4"));
        assertEquals("阿金", text(row(list, 0, R.id.tv_receiver), R.id.tv_receiver));
    }

    @Test
    public void editScreenRefusesBadInputAndTakesAnAreaWithoutVillages() throws Exception {
        // Built without an intent, the edit screen starts with an empty form, and committing it is
        // refused with a toast while the screen stays open.
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        click(edit.findViewById(R.id.button_commit));
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        click(edit.findViewById(R.id.mobile_layout));
        // A seven-digit number is refused: a toast shows, the input dialog stays open and the
        // mobile field stays empty.
        typeInDialog("1380000");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(edit, R.id.tv_mobile));

        // With three names the area has no villages, so tv_area ends with a trailing space where
        // the empty village name is joined.
        pickRegion(edit, "广东", "深圳市", "南山区");
        assertEquals("广东 深圳市 南山区 ", text(edit, R.id.tv_area));
    }

    @Test
    public void anAddressChosenFromGiftDetailComesBackAsItsShippingAddress() throws Exception {
        // Opens the detail of gift 3, whose shipping address row leads to the address list.
        GiftDetailActivity detail = GiftDetailTest.open("3");
        click(detail.findViewById(R.id.tv_shipping_address));
        AddressActivity addresses = follow(detail);
        // Picking a row finishes the list. Its result makes the detail show that address's region
        // together with a stock status.
        tapRow(addresses, "天河路 8 号");
        giveBack(detail, addresses);
        waitFor(() -> text(detail, R.id.tv_shipping_address).equals("广东广州市天河区石牌街道：有货"));
    }

    /** A view of the list's row as its adapter makes it. */
    private static View row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }
}
