/*
 * Checks two refusals driven by the server. bob's deactivated login leads to an activation offer
 * that sends exactly one SMS and leaves him logged out. With both charge switches off, alice's SMS
 * and scratch-card choices each show a maintenance notice and send nothing.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.standin.SentMessages;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import harness.Phone;
import standin.TestServer;

/** The account-activation offer of a refused login (by SMS), then the charge channels switched off by the server. */
public class ChargeOffTest extends JobTest {
    @Test
    public void activationBySmsThenChargingUnderMaintenance() throws Exception {
        server = TestServer.start("alice", "123", "bob", "456");
        server.deactivate("bob");
        server.setChargeSwitches(false, false);
        client = Client.start(server.getPort());
        // Cleared so the message counts below include only what this test sends.
        SentMessages.clear();
        client.login("bob", "456");
        client.waitDialog("Tài khoản bob chưa được kích hoạt!");
        client.command("Đóng");
        client.waitDialog("Bạn có muốn kích hoạt để chơi và nhận ngay 15000");
        client.command("Kích hoạt");
        client.waitDialog("Yêu cầu kích hoạt đã được gửi đi");
        assertEquals(1, SentMessages.all().size());
        assertArrayEquals(new String[] {"8185", "MI KH bob"}, SentMessages.all().get(0));
        // Still 0: asking for activation does not log bob in.
        assertEquals(0, LocalPlayer.instance.id);
        client.command("Đóng");

        client.clear(102);
        client.clear(103);
        client.login("alice", "123");
        client.home(9);
        client.waitFor("the charge list", () -> client.commands().contains("Lịch sử nạp tiền"));
        client.command("Chọn");
        client.waitDialog("qua sms hiện tại đang bảo trì!");
        client.command("Đóng");
        // Two DOWN presses move from the first choice, SMS, to the third, the scratch card.
        client.phone.press(Phone.DOWN);
        client.phone.press(Phone.DOWN);
        client.command("Chọn");
        client.waitDialog("qua thẻ cào hiện tại đang bảo trì!");
        // Still one message: the SMS charge under maintenance sent nothing.
        assertEquals(1, SentMessages.all().size());
    }
}
