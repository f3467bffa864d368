/*
 * Runs the real client against a test server and checks every refusal of the login,
 * change-password and register forms. Each case fills the fields directly, presses the form's
 * command, waits for the dialog with the expected text and closes it. All three tests share one
 * static server and client, so state carries from one test to the next. NAME_ASCENDING makes them
 * run as login, password, register. The password test logs in and then logs out again, and the
 * register test expects "alice" to be taken.
 */
package com.mi.gameonline.main;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import harness.Client;
import standin.GameServer;
import standin.TestServer;
import unnamed.ItemFactory;
import unnamed.TextInputField2;

/**
 * The checks of the account forms (LoginScreen.login, AppContext command 120 for register and
 * change password) and the server's refusals they show. Each test starts and ends on the login screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountFormsTest {
    private static GameServer server;
    private static Client client;

    @BeforeClass
    public static void start() throws Exception {
        // The server knows one account, alice with password 123; the password test logs in with it
        // and the register test uses the name as the taken one.
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.waitFor("the login screen", () -> client.commands().contains("Đăng nhập"));
    }

    @AfterClass
    public static void stop() {
        client.stop();
        server.stop();
    }

    /**
     * Sets each field's text on its TextInputField2 by id instead of typing with the keypad; ids
     * and texts pair by index, so texts needs at least ids.length entries.
     */
    private static void fill(ItemFactory form, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++)
            ((TextInputField2) form.getItem(ids[i])).setText(texts[i]);
    }

    /**
     * Closing the dialog and waiting until none is open matters: the next fill and command act on
     * the form, not on a dialog still showing.
     */
    private static void refused(String command, String message) {
        client.command(command);
        client.waitDialog(message);
        client.command("Đóng");
        client.waitFor("the form again", () -> client.dialog() == null);
    }

    @Test
    public void loginFormWantsANameWithoutSpacesAndAPassword() {
        // The login form; field 102 is the name and 103 the password, the same ids Client.login
        // types into.
        ItemFactory form = client.app().session2.menu;
        int[] fields = { 102, 103 };
        fill(form, fields, "", "x");
        refused("Đăng nhập", "Bạn chưa nhập tên đăng nhập.");
        fill(form, fields, "al ice", "x");
        refused("Đăng nhập", "Tên đăng nhập không được chứa dấu cách trống!");
        fill(form, fields, "alice", "");
        refused("Đăng nhập", "Bạn chưa nhập mật khẩu.");
        // An id still at 0 shows that none of the refused attempts logged in.
        assertEquals(0, LocalPlayer.instance.id);
    }

    @Test
    public void passwordFormWantsTheCurrentPasswordAndTwoEqualNewOnes() {
        fill(client.app().session2.menu, new int[] { 102, 103 }, "alice", "123");
        client.command("Đăng nhập");
        // Home grid service 4 opens the own profile, whose "Sửa thông tin" leads to the password
        // form.
        client.home(4);
        // The profile is ready once the chat panel holds a player object other than
        // LocalPlayer.instance, so the server's copy has arrived.
        client.waitFor("the own profile from the server", () -> Client.get(client.app().chatPanel, "player") != LocalPlayer.instance
                && client.commands().contains("Sửa thông tin"));
        client.command("Sửa thông tin");
        ItemFactory form = ((RegisterScreen) Client.get(client.app(), "passwordForm")).menu;
        // Ids 9, 3 and 4 are the current, new and repeated passwords; the cases show the current
        // one is checked first.
        int[] fields = { 9, 3, 4 };
        fill(form, fields, "", "456", "456");
        refused("Xong", "Bạn chưa nhập mật khẩu hiện tại!");
        fill(form, fields, "123", "", "456");
        refused("Xong", "Bạn chưa nhập mật khẩu!");
        fill(form, fields, "123", "456", "457");
        refused("Xong", "Mật khẩu mới không khớp!");
        // All three fields are filled and the new ones match, so this case gets past the checks
        // above to the wrong-old-password refusal.
        fill(form, fields, "999", "456", "456");
        refused("Xong", "Mật khẩu cũ không đúng!");
        client.command("Quay lại"); // to the profile
        client.command("Quay lại"); // to the home grid
        client.command("Đăng xuất");
        client.waitFor("the login screen", () -> client.commands().contains("Đăng nhập"));
    }

    @Test
    public void registerFormWantsANameOf3To12WithoutSpacesAndAConfirmedPassword() {
        // Register opens the same RegisterScreen held in passwordForm, this time with fields 2, 3
        // and 4 for name, password and confirmation.
        client.command("Đăng ký");
        ItemFactory form = ((RegisterScreen) Client.get(client.app(), "passwordForm")).menu;
        int[] fields = { 2, 3, 4 };
        fill(form, fields, "", "abc", "abc");
        refused("Xong", "Bạn chưa nhập tên!");
        // A valid name with a two-letter password shows that the password length is checked before
        // the name length.
        fill(form, fields, "bob", "ab", "ab");
        refused("Xong", "Mật khẩu dài hơn 2 ký tự !");
        fill(form, fields, "bo", "abc", "abc");
        refused("Xong", "Tên đăng nhập phải dài hơn 2 ký tự!");
        // Thirteen letters is refused, and "bo" above at two letters is refused as well, so names
        // of 3 to 12 letters pass.
        fill(form, fields, "bobbobbobbobb", "abc", "abc");
        refused("Xong", "Tên đăng nhập không được dài quá 12 ký tự!");
        fill(form, fields, "bo b", "abc", "abc");
        refused("Xong", "Tên đăng nhập không được chứa dấu cách trống!");
        fill(form, fields, "bob", "abc", "");
        refused("Xong", "Bạn chưa nhập mật khẩu!");
        fill(form, fields, "bob", "abc", "abd");
        refused("Xong", "Mật khẩu xác nhận không đúng!");
        fill(form, fields, "alice", "abc", "abc");
        refused("Xong", "Tên đăng nhập alice đã có người dùng!");
        client.command("Quay lại");
        client.waitFor("the login screen", () -> client.commands().contains("Đăng nhập"));
    }
}
