/*
 * Builds a scroll menu whose items are created and added in one call, through two factory methods
 * that every add method delegates to; lookups, focus and the selected value pass straight to the
 * inherited menu methods.
 */
package unnamed;

public final class ItemFactory extends ScrollMenu {

	public ItemFactory(String title, SelectionListener textRenderer) {
		super(title, textRenderer);
	}

	/**
	 * The new item takes this menu as its owner and is added before it is returned, so the caller
	 * gets a reference already in the list.
	 */
	public final TextEntry createHeaderItem(int id, String text) {
		TextInputField2 item = new TextInputField2(id, this, text);
		addItem(item);
		return item;
	}

	public final CheckBox createTextItem(int id, String text) {
		CheckBox item = new CheckBox(id, this, text);
		addItem(item);
		return item;
	}


	/**
	 * Sub-menus, text entries and fields all create the same text-input item.
	 */
	public final TextEntry addSubMenu(int id, String text) {
		return createHeaderItem(id, text);
	}

	public final TextEntry addTextEntry(int id, String text) {
		return createHeaderItem(id, text);
	}

	/**
	 * Links and check boxes both create a CheckBox.
	 */
	public final CheckBox addLink(int id, String text) {
		return createTextItem(id, text);
	}

	public final CheckBox addCheckBox(int id, String text) {
		return createTextItem(id, text);
	}

	public final Widget2 getItem(int id) {
		return findItem(id);
	}

	public final Widget2 getField(int id) {
		return findItem(id);
	}

	public final void focusItem(int id) {
		selectItem(id);
	}

	public final String getSelectedValue() {
		return getSelectedLabel();
	}

	public final Widget2 getCurrent() {
		return getSelectedItem();
	}

	public final TextEntry addField(int id, String text) {
		return createHeaderItem(id, text);
	}

	public final void clear() {
		clearItems();
	}

	// the forms' names for showing their panel
	public final void refresh() {
		show();
	}

	/**
	 * Calls show, just as refresh does.
	 */
	public final void release() {
		show();
	}
}
