/*
 * Covers the consent dialog that a login chooser shows, WiterPersonalInfoDialog2, and guest login
 * from both choosers. The consent test follows both links in the dialog text, then declines. It
 * shows that the phone button asks again and starts nothing, then agrees and reaches
 * LoginPhoneActivity. The guest test stores consent up front and checks the saved user against the
 * newest user StubServer holds.
 */
package com.drasara.ys20.app.login;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.clickInDialog;
import static com.drasara.ys20.Flow.go;
import static com.drasara.ys20.Flow.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.Signature;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.drasara.ys20.Flow;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.me.PrivacyPolicyActivity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WiterPersonalInfoDialog2;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The login choosers' consent dialog and their guest login. */
@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The test server the guest login talks to; guestFrom reads its users list at the end.
     */
    private final StubServer server = StubServer.forTests();

    @Before
    public void setUp() {
        TestSupport.reset();
        // Gives the package the signature an installed app carries.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    @Test
    public void theConsentDialogShowsTheAgreementAndPrivacyPagesAndIsAskedUntilAgreed() {
        LoginChinaMainActivity chooser = Flow.chooser(LoginChinaMainActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof WiterPersonalInfoDialog2);
        Spanned statement = (Spanned) ((TextView) consent.findViewById(R.id.text2)).getText();
        // The spans are taken in text order: the first opens the user agreement and the second the
        // privacy policy, as the page texts checked below confirm.
        ClickableSpan[] links = statement.getSpans(0, statement.length(), ClickableSpan.class);
        links[0].onClick(null);
        assertTrue(page(go(chooser, RegistPolicyActivity.class)).contains("用户协议"));
        links[1].onClick(null);
        assertTrue(page(go(chooser, PrivacyPolicyActivity.class)).contains("隐私政策"));
        // btn_left declines, so consent stays unset.
        clickInDialog(R.id.btn_left);

        click(chooser, R.id.phone);
        // A new dialog is now the latest, so the phone button asked again instead of starting a
        // login screen.
        assertFalse(consent == ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
        clickInDialog(R.id.btn_right1);
        // Agreeing with btn_right1 stores consent; after that, the phone button opens
        // LoginPhoneActivity.
        assertTrue(AppUtil.isPersonalInfo(context));
        click(chooser, R.id.phone);
        go(chooser, LoginPhoneActivity.class);
    }

    private void guestFrom(Class<? extends Activity> chooserType) {
        AppUtil.setPersonalInfo(context, true);
        Activity chooser = Flow.chooser(chooserType);
        // buttonguide asks for guest login, and the dialog's bottomBtn confirms it; the chooser
        // then goes to Main2Activity.
        click(chooser, R.id.buttonguide);
        clickInDialog(R.id.bottomBtn);
        go(chooser, Main2Activity.class);
        AppUser guest = AppDatabase.getInstance(context).getUserDao().getUser();
        // A guest has empty bindTypes, and its login key becomes CurrentApp.KEY. Its id equals
        // that of the last user in the server's list, so the server created the guest.
        assertEquals("", guest.getBindTypes());
        assertEquals(guest.getLoginKey(), CurrentApp.KEY);
        assertEquals(server.users().get(server.users().size() - 1).id, guest.getId());
    }

    @Test
    public void aGuestLogsInFromTheChineseChooser() {
        guestFrom(LoginChinaMainActivity.class);
    }

    @Test
    @Config(qualifiers = "en")
    public void aGuestLogsInFromTheOtherChooser() {
        guestFrom(LoginOtherMainActivity.class);
    }
}
