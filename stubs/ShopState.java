package unnamed;

// 替身：短信计费服务（MessageBox 的“支付信息费”）。真正的计费网关在这里拿不到，
// 所以这个替身总是回答“未付费”：new ShopState() 开始一次购买，状态 1（连接中）之后变为 3（失败）。
// 只有测试自己的调用（answerPaid）能让它回答“已付费”。
public class ShopState {
	// 0 提示，1 连接中，2 已付费，3 失败
	public static int state;
	static boolean paid = false;

	public ShopState() {
		state = 1;
		new Thread() {
			public void run() {
				GameUtil.sleepFor(500);
				state = paid ? 2 : 3;
			}
		}.start();
	}

	// 仅供测试：让下一次购买回答“已付费”
	static void answerPaid(boolean yes) {
		paid = yes;
	}
}
