package unnamed;

public class DialogData {
	public int x;
	public int y;
	public int width;
	public int height;
	public int anchor;
	public int textAlign;
	public String text;
	public String caption;
	public int buttonCount;
	public int selectedButton;
	public String hint;
	public int flags;

	public void set(int x, int height, int anchor, int y, int width, int textAlign,
			String caption, int buttonCount, int selectedButton, String hint, int flags) {
		this.x = x;
		this.height = height;
		this.anchor = anchor;
		this.y = y;
		this.width = width;
		this.textAlign = textAlign;
		this.caption = caption;
		this.buttonCount = buttonCount;
		this.selectedButton = selectedButton;
		this.hint = hint;
		this.flags = flags;
	}

	public void collectGarbage() {
		GameUtil.collectGarbage();
	}
}
