package unnamed;

public final class ItemFactory extends ScrollMenu {

	public ItemFactory(String title, SelectionListener textRenderer) {
		super(title, textRenderer);
	}

	public final TextEntry createHeaderItem(int id, String text) {
		TextInputField2 item = new TextInputField2(id, this, text);
		addItem(item);
		return item;
	}

	public final Item createTextItem(int id, String text) {
		CheckBox item = new CheckBox(id, this, text);
		addItem(item);
		return item;
	}

}
