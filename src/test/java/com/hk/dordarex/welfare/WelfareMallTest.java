package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppSettings;

import com.cyberia.gartelin.R;

import com.hk.dordarex.vip.widget.VipSubscribeBottomSheet;
import com.hk.dordarex.welfare.vm.WelfareMallVm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welfare.ui.WelfareMallProductUi;

/** Job: the welfare mall, and redeeming VIP with points (refused when points are short). */
@RunWith(RobolectricTestRunner.class)
public class WelfareMallTest {

    @Test
    public void mallRefusesRedeemWithoutEnoughPointsThenRedeemsVip() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        WelfareFragment welfare = app.openWelfareTab();
        app.click(WelfareApp.find(welfare.requireView(), "tabMall"));
        app.run(2000);
        WelfareMallFragment mall = app.fragment(WelfareMallFragment.class);
        WelfareMallVm vm = new ViewModelProvider(mall).get(WelfareMallVm.class);

        // The points product of the example data: VIP week for 100 points.
        WelfareMallProductUi week = vm.getUiState().getValue().getProducts().get(0);
        assertEquals("VIP week", week.getTitle());
        assertEquals(100, week.getPointsCost());
        RecyclerView list = mall.getBinding().goodsList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertNotNull(WelfareApp.text(list, "100福豆"));

        // Tapping it asks for an account, then opens the VIP sheet on the points product; a new
        // user has 0 points, so the app refuses before anything reaches the server.
        View product = list.findViewHolderForAdapterPosition(0).itemView;
        app.click(product);
        app.signInIfAsked();
        app.run(2000);
        VipSubscribeBottomSheet sheet = app.fragment(VipSubscribeBottomSheet.class);
        View root = sheet.getDialog().getWindow().getDecorView();
        assertNotNull(WelfareApp.text(root, "VIP week"));
        int ordersBefore = WelfareApp.server().orderNumbers().size();
        // benefitsText is the sheet's subscribe button.
        app.click(WelfareApp.find(root, "benefitsText"));
        app.run(2000);
        assertEquals(app.top().getString(R.string.cw_vip_subscribe_points_insufficient), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppSettings.INSTANCE.getScore());
        assertEquals(ordersBefore, WelfareApp.server().orderNumbers().size());

        // With 100 points given on the server, the sheet closed with the back key and opened again
        // learns the balance and redeems the week of VIP for them.
        WelfareApp.server().givePoints(app.signedInPhone, 100);
        sheet.getDialog().onBackPressed();
        app.run(500);
        assertNull(sheet.getDialog());
        app.click(product);
        app.run(2000);
        sheet = app.fragment(VipSubscribeBottomSheet.class);
        assertEquals(100, AppSettings.INSTANCE.getScore());
        app.click(WelfareApp.find(sheet.getDialog().getWindow().getDecorView(), "benefitsText"));
        app.run(3000);

        List<String> orders = WelfareApp.server().orderNumbers();
        assertEquals(ordersBefore + 1, orders.size());
        assertEquals(1, ((Number) WelfareApp.server().order(orders.get(orders.size() - 1)).get("productId")).intValue());
        assertEquals(0, AppSettings.INSTANCE.getScore());
        assertTrue(AppSettings.INSTANCE.getVipInfo().isVipActive());
    }
}
