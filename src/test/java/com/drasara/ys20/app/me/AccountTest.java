/*
 * Covers the account and security screen reached from the Me tab. account signs a StubServer user
 * in and opens AccountActivity. Each test follows one row to its bind, unbind, replace or
 * cancellation screen. It completes that screen with codes read from the server and with dialog
 * buttons, then checks the server's User object, the local AppDatabase user and CurrentApp.KEY.
 * Results of screens started for a result are passed back by hand with receiveResult.
 */
package com.drasara.ys20.app.me;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.clickInDialog;
import static com.drasara.ys20.Flow.go;
import static com.drasara.ys20.Flow.inDialog;
import static com.drasara.ys20.Flow.meTab;
import static com.drasara.ys20.Flow.signIn;
import static com.drasara.ys20.Flow.text;
import static com.drasara.ys20.Flow.type;
import static com.drasara.ys20.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drasara.ys20.Flow;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.login.AddUserInfoActivity;
import com.drasara.ys20.app.login.LoginChinaMainActivity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.MD5andKL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Account and security from the Me tab: binding, replacing and removing binds, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final StubServer server = StubServer.forTests();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        Flow.stopCountdowns();
    }

    /**
     * Signs the given user in, then opens account and security through the Me tab's R.id.zhaq row.
     */
    private AccountActivity account(StubServer.User user) {
        signIn(context, user);
        Activity main = meTab();
        click(main, R.id.zhaq);
        return go(main, AccountActivity.class);
    }

    /** A phone screen (bind or replace): the code the server sends to the phone, then confirm. */
    private void confirmWithCode(Activity screen, String phone) {
        type(screen, R.id.phone, phone);
        click(screen, R.id.codebtn);
        // The code is read only once the server holds one for this number.
        until(() -> server.code(phone) != null);
        type(screen, R.id.code, server.code(phone));
        click(screen, R.id.login);
    }

    @Test
    public void aGuestBindsAPhoneAndGoesOnToTheFirstProfile() {
        StubServer.User guest = server.addUser(null, null, null);
        AccountActivity account = account(guest);
        // For a guest with no phone, the R.id.name row opens BindPhoneActivity; for a user with a
        // phone it opens UnbindActivity.
        click(account, R.id.name);
        BindPhoneActivity bind = go(account, BindPhoneActivity.class);
        confirmWithCode(bind, "13900000041");
        go(bind, AddUserInfoActivity.class);
        // addUser returned the server's own record, so the bind shows directly in guest.phone.
        assertEquals("13900000041", guest.phone);
        assertEquals("13900000041", AppDatabase.getInstance(context).getUserDao().getUser().getPhone());
    }

    @Test
    public void aGuestWithOnlyWeChatBoundOpensThePhoneBindScreen() {
        StubServer.User guest = server.addUser(null, null, null);
        StubServer.Third weChat = new StubServer.Third();
        weChat.openId = "wx-49";
        // A third-party bind stored under key 1 does not count as a phone, so the name row still
        // opens BindPhoneActivity.
        guest.third.put(1, weChat);
        AccountActivity account = account(guest);
        click(account, R.id.name);
        go(account, BindPhoneActivity.class);
    }

    /** The e-mail row shows in the international build. */
    @Test
    @Config(qualifiers = "en")
    public void aGuestBindsAnEMailAddressWithAPassword() {
        StubServer.User guest = server.addUser(null, null, null);
        AccountActivity account = account(guest);
        // Under the en qualifier the R.id.emaillayout row is present and opens BindEmailActivity.
        click(account, R.id.emaillayout);
        BindEmailActivity bind = go(account, BindEmailActivity.class);
        type(bind, R.id.phone, "bound@example.com");
        click(bind, R.id.codebtn);
        until(() -> text(bind, R.id.codeerror).equals(context.getString(R.string.yzmyfszndyx)));
        type(bind, R.id.code, server.code("bound@example.com"));
        type(bind, R.id.pass, "secret4");
        click(bind, R.id.login);
        go(bind, AddUserInfoActivity.class);
        assertEquals("bound@example.com", guest.email);
        // The password is stored as its MD5 hash.
        assertEquals(MD5andKL.md5("secret4"), guest.passWord);
    }

    @Test
    public void theBoundPhoneIsReplaced() {
        StubServer.User user = server.addUser("13900000042", null, null);
        AccountActivity account = account(user);
        click(account, R.id.name);
        UnbindActivity unbind = go(account, UnbindActivity.class);
        // The phone is shown masked, keeping the first three and last four digits: 13900000042
        // becomes 139****0042.
        assertEquals("139****0042", text(unbind, R.id.account));
        click(unbind, R.id.login);
        ReplacePhoneActivity replace = go(unbind, ReplacePhoneActivity.class);
        confirmWithCode(replace, "13900000043");
        // ReplacePhoneActivity finishes on success. Its result code is then passed back to the
        // unbind screen, which shows the new number in full.
        until(replace::isFinishing);
        shadowOf(unbind).receiveResult(replace.getIntent(), shadowOf(replace).getResultCode(), null);
        assertEquals("13900000043", text(unbind, R.id.account));
        assertEquals("13900000043", user.phone);
    }

    @Test
    public void aWeChatBindIsRemoved() {
        StubServer.User user = server.addUser("13900000044", null, null);
        StubServer.Third weChat = new StubServer.Third();
        weChat.openId = "wx-44";
        weChat.nickname = "Wei";
        user.third.put(1, weChat);
        AccountActivity account = account(user);
        // With WeChat bound, the R.id.sex row opens UnbindActivity, which shows the WeChat
        // nickname.
        click(account, R.id.sex);
        UnbindActivity unbind = go(account, UnbindActivity.class);
        assertEquals("Wei", text(unbind, R.id.account));
        click(unbind, R.id.login);
        // btn_left in the confirm dialog removes the bind: the server's third map empties and the
        // screen finishes.
        clickInDialog(R.id.btn_left);
        until(unbind::isFinishing);
        assertTrue(user.third.isEmpty());
        shadowOf(account).receiveResult(unbind.getIntent(), shadowOf(unbind).getResultCode(), null);
        // Once given the unbind result, the row's sexText reads qbd.
        assertEquals(context.getString(R.string.qbd), text(account, R.id.sexText));
    }

    @Test
    public void cancellingTheAccountForgetsItAndOpensTheLoginChooser() {
        StubServer.User user = server.addUser("13900000045", null, null);
        AccountActivity account = account(user);
        click(account, R.id.zhuxiao);
        CancellationActivity cancel = go(account, CancellationActivity.class);
        ((CheckBox) cancel.findViewById(R.id.checkbox1)).setChecked(true);
        click(cancel, R.id.login);
        clickInDialog(R.id.button2);
        go(cancel, LoginChinaMainActivity.class);
        // Cancelling deletes the server record as well as the local user and the key.
        assertNull(server.user("13900000045"));
        assertNull(AppDatabase.getInstance(context).getUserDao().getUser());
        assertEquals("", CurrentApp.KEY);
    }

    @Test
    public void reopenedInANewProcessItShowsTheStoredUsersBinds() {
        signIn(context, server.addUser("13900000048", null, null));
        // Clearing CurrentApp.user leaves only the stored sign-in, yet the phone row still shows
        // ybd for the bound phone.
        CurrentApp.user = null;
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        assertEquals(context.getString(R.string.ybd), text(account, R.id.nameText));
    }

    @Test
    public void aPhoneOfAnotherAccountAndACancelFromAnOldLoginAreRefused() {
        server.addUser("13900000046", null, null);
        AccountActivity account = account(server.addUser(null, null, null));
        click(account, R.id.name);
        BindPhoneActivity bind = go(account, BindPhoneActivity.class);
        // This number already belongs to another account, so the code request brings up a dialog
        // whose right button leads to the login chooser.
        type(bind, R.id.phone, "13900000046");
        click(bind, R.id.codebtn);
        until(() -> inDialog(R.id.buttonright) != null);
        clickInDialog(R.id.buttonright);
        go(bind, LoginChinaMainActivity.class);

        StubServer.User user = server.addUser("13900000047", null, null);
        account = account(user);
        click(account, R.id.zhuxiao);
        CancellationActivity cancel = go(account, CancellationActivity.class);
        // Changing the server's loginKey after the screen opens makes the cancel request carry a
        // key the server no longer holds. The server refuses it, and zhzxsb appears as the dialog
        // title.
        user.loginKey = "logged-in-elsewhere";
        ((CheckBox) cancel.findViewById(R.id.checkbox1)).setChecked(true);
        click(cancel, R.id.login);
        clickInDialog(R.id.button2);
        until(() -> {
            TextView failed = inDialog(R.id.titleText);
            return failed != null && failed.getText().toString().equals(context.getString(R.string.zhzxsb));
        });
        // The refused cancellation leaves the same user record on the server.
        assertEquals(user, server.user("13900000047"));
    }
}
