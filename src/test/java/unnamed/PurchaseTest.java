/*
 * Drives the shop overlay's paid offer through ShopState, whose static state starts at 0, becomes
 * 1 while connecting, then 2 or 3 after about 500 ms depending on answerPaid. Two unpaid attempts
 * must leave gold at 300, and a paid one adds 5000.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

public class PurchaseTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
	}

	static int billing() throws Exception {
		return (Integer) stat("ShopState", "state");
	}

	@Test
	public void paidOffersFailUnpaidAndCancelLeavesGoldAlone() throws Exception {
		Object hero = player();
		set(hero, "gold", 300);
		pressUntil(35, () -> (Boolean) get(game(), "inShopOverlay"));
		pressUntil(53, () -> (Boolean) stat("MainCanvas", "statusMode"));
		assertEquals(0, billing());
		press(-6);
		waitFor("连接中请稍等", () -> billing() == 1);
		waitFor("连接失败", () -> billing() == 3);
		// A second press of -6 retries from the failure screen and starts another purchase.
		press(-6);
		waitFor("connecting again", () -> billing() == 1);
		waitFor("failing again", () -> billing() == 3);
		pressUntil(-7, () -> !(Boolean) stat("MainCanvas", "statusMode"));
		assertEquals(0, billing());
		assertEquals(300, num(hero, "gold"));

		// only the test itself makes the stand-in answer paid: the success screen, then the gold
		call(cls("ShopState"), "answerPaid", true);
		try {
			pressUntil(53, () -> (Boolean) stat("MainCanvas", "statusMode"));
			press(-6);
			waitFor("支付成功", () -> billing() == 2);
			pressUntil(-6, () -> !(Boolean) stat("MainCanvas", "statusMode"));
			assertEquals(5300, num(hero, "gold"));
		} finally {
			// paid is static, so resetting it here keeps later purchases failing even if an
			// assertion above throws.
			call(cls("ShopState"), "answerPaid", false);
		}
		pressUntil(-7, () -> !(Boolean) get(game(), "inShopOverlay"));
		assertFalse((Boolean) stat("MainCanvas", "statusMode"));
	}
}
