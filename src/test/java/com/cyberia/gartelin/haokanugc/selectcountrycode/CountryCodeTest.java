package com.cyberia.gartelin.haokanugc.selectcountrycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.R;
import com.gartelin.part.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberia.gartelin.JavaTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Choosing a country code: the sign-in screen's code opens the country list (from the
 * API stand-in); the chosen country comes back to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tv = row.findViewById(R.id.tv_country_name);
            if (tv != null && name.contentEquals(tv.getText())) {
                return row.findViewById(R.id.country_container);
            }
        }
        return null;
    }

    @Test
    public void theChosenCountryIsTheSignInScreensCode() throws Exception {
        // a screen of the app asks for the sign-in (as the settings' sign-out and the token check do)
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OneKeyLoginActivity.launch(caller);
        OneKeyLoginActivity login = Robolectric.buildActivity(OneKeyLoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick(); // the privacy agreement
        shadowOf(Looper.getMainLooper()).idle();
        TextView code = login.findViewById(R.id.tv_country_code_register);
        // CN+86 until the screen's own lookup puts the device's country there (when the list has it)
        long lookup = System.currentTimeMillis() + 3_000;
        while ("CN+86".contentEquals(code.getText()) && System.currentTimeMillis() < lookup) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(600);
        login.findViewById(R.id.tv_country_code_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CountryCodeSelectActivity.class.getName(), next.getComponent().getClassName());

        CountryCodeSelectActivity select = Robolectric.buildActivity(CountryCodeSelectActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.country_recycle);
        long end = System.currentTimeMillis() + 10_000;
        while (rowNamed(list, "Japan") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            Thread.sleep(20);
        }
        View japan = rowNamed(list, "Japan");
        assertNotNull("the list from the server shows Japan", japan);

        japan.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(select.isFinishing());
        assertEquals("JP+81", code.getText().toString());
    }
}
