/*
 * Runs money jobs in name order on one logged-in client, so each test starts where the previous
 * one left the screens. Setup has a separate peer charge eight paid cards, so the history spans
 * two pages. openCharging reaches a charge method by moving the list selection. The field and row
 * helpers read the client's form and history list by field name.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.standin.SentMessages;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import unnamed.EntryView;
import unnamed.ItemFactory;
import unnamed.ListScreen;
import unnamed.TextInputField2;
import unnamed.TextUtil;
import harness.Phone;
import standin.Peer;
import standin.TestServer;

/** Money jobs on one phone, in order: charge by SMS, the card form checks, charge by scratch card, the charge history. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChargeTest extends JobTest {
    @BeforeClass
    public static void logIn() throws Exception {
        server = TestServer.start("alice", "123");
        // Card i is marked paid for 1000*(i+1), so the eight cards add 1000 up to 8000; card 7,
        // for example, adds 8000.
        Peer earlier = new Peer(server).login("alice", "123"); // eight paid cards charged before: a history of two pages
        for (int i = 0; i < 8; i++) {
            server.markCardPaid("100000000000" + i, 1000 * (i + 1));
            // Each charge waits for its 1601 reply before the next is sent, so the charges are
            // recorded in loop order.
            earlier.send("mid", 1601, "uid", earlier.uid, "cardId", 2, "code", "100000000000" + i, "serial", "1", "chargeCard", true);
            earlier.await(1601);
        }
        earlier.close();
        client = Client.start(server.getPort());
        client.login("alice", "123");
        // Setup finishes only once the login reply has set a nonzero player id.
        client.waitFor("the logged-in player", () -> LocalPlayer.instance.id != 0);
    }

    private static void openCharging(int item) {
        // Opens home entry 9 only when the charge list is not already showing, so the helper works
        // from home and from the list.
        if (!client.commands().contains("Lịch sử nạp tiền"))
            client.home(9);
        client.waitFor("the charge list", () -> client.commands().contains("Lịch sử nạp tiền"));
        Object list = Client.get(client.app(), "chargingList");
        // Re-reads the selection after every press and steps toward item; from 0 to 2 it presses
        // DOWN twice.
        while ((Integer) Client.get(list, "selected") != item)
            client.phone.press((Integer) Client.get(list, "selected") < item ? Phone.DOWN : Phone.UP);
        client.command("Chọn");
    }

    @Test
    public void a_chargesBySms() throws Exception {
        SentMessages.clear();
        openCharging(0);
        client.waitDialog("Yêu cầu nạp tiền đã được gửi đi");
        List<String[]> sent = SentMessages.all();
        assertEquals(1, sent.size());
        // The SMS goes to 8185, and its text carries the account name prefixed with "m_".
        assertArrayEquals(new String[] {"8185", "MI NAP m_alice"}, sent.get(0));
        client.command("Đóng");
    }

    private static String field(int id) {
        // Reads item id of the current form's menu; these ids are the same ones client.type and
        // client.clear use.
        return ((TextInputField2) ((ItemFactory) Client.get(client.form(), "menu")).getItem(id)).getText();
    }

    @Test
    public void b_cardFormTakesDigitsAndChecksTheLengths() throws Exception {
        openCharging(2);
        client.waitDialog("Nhập mã thẻ Viettel (13 số)");
        client.command("Đóng");
        client.command("Nạp");
        client.waitDialog("Bạn chưa nhập mã thẻ!");
        client.command("Đóng");
        client.phone.keys("222");
        client.waitFor("three digits", () -> field(3).equals("222"));
        client.clear(3);
        // Twelve digits, one short of the thirteen the dialog asks for.
        client.type(3, "123456789012");
        client.command("Nạp");
        client.waitDialog("Mã thẻ phải dài 13 ký tự!");
        client.command("Đóng");
        // Typing appends, so the code now has thirteen digits; the refusal moves on to the serial,
        // which has four digits against eleven.
        client.type(3, "3");
        client.type(4, "1234");
        client.command("Nạp");
        client.waitDialog("Số Serial phải dài 11 ký tự!");
        client.command("Đóng");
        client.command("Quay lại");
    }

    @Test
    public void c_chargesByPaidCardOnly() throws Exception {
        openCharging(2);
        client.waitDialog("Nhập mã thẻ Viettel (13 số)");
        client.command("Đóng");
        client.type(3, "1234567890123");
        client.type(4, "98765432101");
        client.command("Nạp");
        client.waitDialog("Thẻ không hợp lệ");
        client.command("Đóng");
        // The form is resubmitted unchanged once the card counts as paid.
        server.markCardPaid("1234567890123", 50000);
        client.command("Nạp");
        client.waitDialog("Bạn đã nạp thành công 50000");
        // The client's money must match the server's record after the charge.
        assertEquals(server.money("alice"), LocalPlayer.instance.money);
        client.command("Đóng");
        client.command("Quay lại");
    }

    private static String row(int i) {
        EntryView item = ((ListScreen) Client.get(client.app(), "chargeHistoryForm")).getItemAt(i);
        // getItemAt can return null while a page refills, so an empty name keeps the waits
        // polling.
        return item == null ? "" : item.getName(); // a page is cleared before its rows come
    }

    @Test
    public void d_showsTheChargeHistoryByPages() throws Exception {
        client.waitFor("the charge list", () -> client.commands().contains("Lịch sử nạp tiền"));
        client.command("Lịch sử nạp tiền");
        client.waitFor("the first page", () -> client.commands().contains("Trang sau"));
        // Row 0 is the balance line and row 1 the newest charge, the 50000 card with serial
        // 98765432101.
        assertEquals("Tài khoản : " + TextUtil.formatNumber(server.money("alice")) + " Mi", row(0));
        assertEquals("1: 98765432101  :  +50,000 Mi", row(1));
        client.phone.screenshot("charge-history");
        client.command("Trang sau");
        client.waitFor("the second page", () -> client.commands().contains("Trang trước"));
        // Newest first: entry 1 is the 50000 card, entries 2 to 9 run 8000 down to 1000, so entry
        // 8 is the 2000 card charged second in setup.
        assertEquals("8: 1  :  +2,000 Mi", row(1));
        client.command("Trang trước");
        client.waitFor("the first page again", () -> row(1).startsWith("1: "));
        client.command("Cập nhật");
        // Also waits for no dialog, so the reload's wait box has closed.
        client.waitFor("the page reloaded", () -> client.dialog() == null && row(1).startsWith("1: "));
    }
}
