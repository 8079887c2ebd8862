package com.cyberia.gartelin.haokanugc.accountbind;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.next;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.account.LoginPasswordActivity;
import com.cyberia.gartelin.haokanugc.settings.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.SharedServer;
import unnamed.UserManager;

/**
 * Binding an account from the settings' account management: the signed-in user
 * verifies the bound phone, then binds a new phone with its code and a password.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaScreensSupport.freshProcessStartedThroughSplash();
    }

    @Test
    public void aVerifiedUserBindsANewPhone() throws Exception {
        signIn(app, "13900005555");
        String me = UserManager.getInstance().userId;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.user_account));
        AccountMActivity accounts = next(settings, AccountMActivity.class);
        TextView phoneState = accounts.findViewById(R.id.phone_bind_state);
        waitUntil(() -> "+8613900005555".contentEquals(phoneState.getText()));
        assertEquals("+8613900005555", phoneState.getText().toString());

        // the bound phone is verified first
        tap(accounts.findViewById(R.id.phone_bind_ly));
        ValiCodeActivity verifyOld = next(accounts, ValiCodeActivity.class);
        EditText code = verifyOld.findViewById(R.id.et_sms);
        // wrong input: a three-digit code is refused before anything is sent
        code.setText("123");
        tap(verifyOld.findViewById(R.id.btn_next));
        assertEquals(app.getString(R.string.phoneCodeNull), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verifyOld).peekNextStartedActivity());
        code.setText("1234");
        tap(verifyOld.findViewById(R.id.btn_next));
        waitUntil(() -> shadowOf(verifyOld).peekNextStartedActivity() != null);

        BindPhoneActivity newPhone = next(verifyOld, BindPhoneActivity.class);
        // the new number's country code is the device's country (US here) unless one is picked
        waitUntil(() -> "US+1".contentEquals(((TextView) newPhone.findViewById(R.id.tv_country_code)).getText()));
        ((EditText) newPhone.findViewById(R.id.et_invite)).setText("13900006666");
        tap(newPhone.findViewById(R.id.next_btn));
        waitUntil(() -> shadowOf(newPhone).peekNextStartedActivity() != null);
        ValiCodeActivity verifyNew = next(newPhone, ValiCodeActivity.class);
        ((EditText) verifyNew.findViewById(R.id.et_sms)).setText("5678");
        tap(verifyNew.findViewById(R.id.btn_next));
        waitUntil(() -> shadowOf(verifyNew).peekNextStartedActivity() != null);
        LoginPasswordActivity password = next(verifyNew, LoginPasswordActivity.class);
        ((EditText) password.findViewById(R.id.et_password)).setText("secret1");
        tap(password.findViewById(R.id.login_btn));
        // the bind's success closes the screens of the chain and the account screen shows the number
        waitUntil(() -> newPhone.isFinishing() && "+113900006666".contentEquals(phoneState.getText()));

        assertTrue(verifyOld.isFinishing());
        assertTrue(verifyNew.isFinishing());
        assertEquals("+113900006666", phoneState.getText().toString());
        assertEquals(me, String.valueOf(SharedServer.get().userByPhone("+113900006666").get("userId")));
        assertNull(SharedServer.get().userByPhone("+8613900005555"));
        assertEquals("+113900006666", UserManager.getInstance().mobile);
    }

    @Test
    public void aDigitChangedInPlaceChangesTheNumberChecked() throws Exception {
        signIn(app, "13900007777");
        BindPhoneActivity newPhone = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        EditText phone = newPhone.findViewById(R.id.et_invite);
        phone.setText("13900008888");
        // the last digit replaced: the length stays 13 ("139 0000 8888"), so nothing is reformatted
        phone.getText().replace(12, 13, "9");
        tap(newPhone.findViewById(R.id.next_btn));
        waitUntil(() -> shadowOf(newPhone).peekNextStartedActivity() != null);

        assertEquals("13900008889", shadowOf(newPhone).getNextStartedActivity().getStringExtra("phone_num_extra"));
    }
}
