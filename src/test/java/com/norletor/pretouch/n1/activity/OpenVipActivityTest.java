/*
 * Tests OpenVipActivity against ServerReplacement with a signed-in account and no photo free uses.
 * The test waits for three packages and the price text, then taps pay to place one order. After a
 * back press, it uses the free-count offer to place a second order. orders reads the server's
 * orders.properties file, counts this phone's orders and fails if any is marked paid, so every
 * wait on it also checks that nothing was paid.
 */
package com.norletor.pretouch.n1.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.ServerReplacement;
import com.norletor.pretouch.utils.MMKVUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.norletor.pretouch.ServerReplacement.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class OpenVipActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        ServerReplacement.start();
    }

    /** The packages come from the server; an order is placed there and the payment ends unpaid. */
    @Test
    public void packagesFromServerAndPaymentEndsUnpaid() throws Exception {
        String phone = ServerReplacement.signIn();
        // Writes the PhotoFreeCount key straight into MMKV, so the back press finds no free uses
        // left.
        MMKVUtils.getMMKVCount().encode("PhotoFreeCount", 0);
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class,
                new Intent().putExtra("showFreeCount", true).putExtra("type", "photo")).setup().get();
        RecyclerView list = vip.findViewById(R.id.vip_item_recycler);
        // The package list loads asynchronously; the price text is checked only after all three
        // rows have arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("¥12.00", ((TextView) vip.findViewById(R.id.tv_pay_price)).getText().toString());

        vip.findViewById(R.id.ll_pay).performClick();
        // Each pay tap adds one order to the server's file; the file is where the order is seen.
        waitFor(() -> orders(phone) == 1);

        // Leaving with no free saves left offers them for sale: the payment service answers unpaid.
        vip.onBackPressed();
        // The offer is the first fragment in the support manager once the back press has added it.
        waitFor(() -> !vip.getSupportFragmentManager().getFragments().isEmpty());
        DialogFragment offer = (DialogFragment) vip.getSupportFragmentManager().getFragments().get(0);
        ((Button) offer.getDialog().findViewById(R.id.btn_pay20)).performClick();
        waitFor(() -> "the payment service is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, orders(phone));
        // The free count stays at 0 and the VIP flag stays false: an unpaid order grants nothing.
        assertEquals(0, MMKVUtils.getPhotoFreeCount());
        assertFalse(MMKVUtils.getIsVInitFirstEnter());
    }

    /** The server's orders for this account; none is paid. */
    private static long orders(String phone) throws Exception {
        File file = new File(ServerReplacement.DATA, "orders.properties");
        // A missing file means no orders yet, so the count is zero rather than an error.
        String all = file.exists() ? Files.readString(file.toPath()) : "";
        assertFalse(all.contains("=PAID"));
        // Counts lines ending in ".mobile=<phone>", one per order of this account.
        return all.lines().filter(line -> line.endsWith(".mobile=" + phone)).count();
    }
}
