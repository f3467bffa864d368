/*
 * A soft-key bar with a pop-up command list and one level of submenus, reporting each chosen
 * command to a CommandListener2 by id and name. While closed, keys run the bar's commands directly
 * or open the list. While open, selectedIndex and subIndex track the highlighted row, and fire or
 * a tap followed by a release runs it. Subclasses draw everything and must set posX, posY,
 * menuWidth, menuHeight, rowHeight and itemCount so that touches map to rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyMenu extends GameEvent {

	private Vector items = new Vector();
	private boolean open = false;

	protected int selectedIndex;
	protected int subIndex;

	private TreeNode leftCommand;
	private TreeNode rightCommand;

	private CommandListener2 handler;

	// for layouting and touch handling when menu is open
	public int posX;
	public int posY;
	public int menuWidth;
	public int menuHeight;
	public int rowHeight;
	public int itemCount;

	private boolean touchActive;
	private boolean subMenuOpen;

	public SoftKeyMenu(CommandListener2 h) {
		super("SOFTKEY", 1);
		handler = h;
	}

	/**
	 * The returned node is the stored instance, so children added to it later make the entry open
	 * a submenu.
	 */
	public final TreeNode addCommand(int id, String name, boolean isLeftCommand) {
		TreeNode cmd = new TreeNode(name, id);
		if (!isLeftCommand) {
			items.addElement(cmd);
		} else {
			leftCommand = cmd;
		}
		return cmd;
	}

	public final TreeNode setRightCommand(int id, String name) {
		TreeNode cmd = new TreeNode(name, id);
		rightCommand = cmd;
		return cmd;
	}

	/**
	 * Left and right commands are kept.
	 */
	public final void clearCommands() {
		items.removeAllElements();
	}

	public final void clearLeftCommand() {
		leftCommand = null;
	}

	public final void clearRightCommand() {
		rightCommand = null;
	}

	public final boolean isOpen() {
		return open;
	}

	public final void setOpen(boolean isOpen) {
		open = isOpen;
		// Opening resets the highlight to the first row and closes any submenu, while closing
		// keeps both indices.
		if (open) {
			selectedIndex = 0;
			subMenuOpen = false;
		}
	}

	private int getCommandId(int index) {
		return ((TreeNode) items.elementAt(index)).value;
	}

	private String getCommandLabel(int index) {
		return ((TreeNode) items.elementAt(index)).name;
	}

	public final boolean handleKey(int code) {
		if (!open) {
			switch (code) {
			case -6: // left soft key: open the menu or run the only command
				// The list opens for two or more entries, or for a single entry that has children.
				// A single plain entry runs at once, and with no entries the key is still
				// consumed.
				if (items.size() > 1 || items.size() > 0 && ((TreeNode) items.elementAt(0)).hasChildren()) {
					this.setOpen(true);
				} else if (items.size() > 0) {
					handler.onCommand(getCommandId(0), getCommandLabel(0));
				}
				return true;

			case -7: // right soft key
				if (leftCommand != null) {
					handler.onCommand(leftCommand.value, leftCommand.name);
				}
				return true;
			case -5: // fire
				if (rightCommand != null) {
					handler.onCommand(rightCommand.value, rightCommand.name);
					return true;
				}
				// Without a right command, fire is left unconsumed for other handlers.
				break;
			}
		} else // menu is open
		{
			TreeNode item;

			if (subMenuOpen) {
				// Back keys close only the submenu, while select closes both levels and runs the
				// child at subIndex.
				item = (TreeNode) items.elementAt(selectedIndex);
				switch (code) {
				case -7: // right soft key
				case -3: // left
					subMenuOpen = false;
					return true;

				case -6: // left soft key
				case -5: // fire
				{
					subMenuOpen = false;
					this.setOpen(false);

					TreeNode subItem = (TreeNode) item.children.elementAt(subIndex);
					handler.onCommand(subItem.value, subItem.name);
					return true;
				}

				case -1: // UP
				{
					// Wraps around: with three children, going up from 0 gives 2.
					subIndex = subIndex - 1;
					if (subIndex < 0) {
						subIndex = item.children.size() - 1;
					}
					item.children.elementAt(subIndex);

					return true;
				}

				case -2: // DOWN
				{
					subIndex = subIndex + 1;
					if (subIndex == item.children.size()) {
						subIndex = 0;
					}
					item.children.elementAt(subIndex);

					return true;
				}
				}
				return false;
			} else // no submenu
			{
				switch (code) {
				case -7: // right soft key
					this.setOpen(false);
					return true;

				case -6: // left soft key
				case -5: // fire
				{
					int i = selectedIndex;
					item = (TreeNode) items.elementAt(i);
					// An entry with children opens its submenu and also runs its own command. The
					// -4 case below opens the submenu without running anything.
					if (item.hasChildren()) {
						subMenuOpen = true;
						subIndex = 0;
					} else {
						this.setOpen(false);
					}
					handler.onCommand(getCommandId(i), getCommandLabel(i));
					return true;
				}

				case -4: // right: open the submenu without running the command
				{
					item = (TreeNode) items.elementAt(selectedIndex);
					if (item.hasChildren()) {
						subMenuOpen = true;
						subIndex = 0;
					} else {
						this.setOpen(false);
					}
					return true;
				}

				case -1: // UP
					selectedIndex = selectedIndex - 1;
					if (selectedIndex < 0) {
						selectedIndex = items.size() - 1;
					}

					getCommandId(selectedIndex);
					getCommandLabel(selectedIndex);

					return true;

				case -2: // DOWN
					selectedIndex = selectedIndex + 1;
					if (selectedIndex == items.size()) {
						selectedIndex = 0;
					}

					getCommandId(selectedIndex);
					getCommandLabel(selectedIndex);

					return true;
				}
			}
		} // menu is open

		return false;
	}

	public final boolean handleDrag(int x, int y) {
		return false;
	}

	public final boolean handlePress(int x, int y) {
		System.out.println("Softkey: X:" + this.posX + "; Y:" + this.posY);
		if (this.open && (x >= this.posX && x <= this.posX + this.menuWidth)
				&& (y >= this.posY && y <= this.posY + this.menuHeight)) {

			System.out.println("dy: " + rowHeight);
			// Rows are counted up from the bottom and then flipped. With posY 100, menuHeight 60,
			// rowHeight 20 and itemCount 3, a tap at y 105 gives 55/20 = 2 and row |2-2| = 0, the
			// top row, while y 160 gives row 2. rowHeight must be nonzero, and itemCount must
			// match the list that is showing.
			int current = (posY + menuHeight - y) / this.rowHeight;
			if (subMenuOpen) {
				subIndex = Math.abs(current - (itemCount - 1));
			} else {
				selectedIndex = Math.abs(current - (itemCount - 1));
			}

			System.out.println("numCommand: " + this.itemCount);
			System.out.println("mCurrent: " + current);
			System.out.println("mCurrentLeftCommand: " + selectedIndex);

			this.touchActive = true;
			return true;
		}

		return false;
	}

	public final boolean handleRelease(int x, int y) {
		// A release that follows a press inside the open menu acts as the left soft key, so it
		// runs or opens the row picked by handlePress.
		if (this.open) {
			if (this.touchActive) {
				this.handleKey(-6);
				touchActive = false;
				return true;
			}
		} else {
			touchActive = false;
		}
		return false;
	}

	public final void paint(Graphics g) {
		if (open) {
			drawSoftKeys(g, "Chọn", "Đóng", "");

			paintItems(g, items);
			if (this.subMenuOpen) {
				TreeNode item = (TreeNode) items.elementAt(selectedIndex);
				paintSubItems(g, item.children);
			}
		} else {
			// While closed, the first label is "Menu" for several entries, the entry's own name
			// for exactly one, and empty for none.
			if (items.size() > 1) {
				drawSoftKeys(g, "Menu", leftCommand != null ? leftCommand.name
						: "", rightCommand != null ? rightCommand.name : "");
			} else if (items.size() > 0) {
				drawSoftKeys(g, ((TreeNode) items.elementAt(0)).name,
						leftCommand != null ? leftCommand.name : "",
						rightCommand != null ? rightCommand.name : "");
			} else {
				drawSoftKeys(g, "", leftCommand != null ? leftCommand.name : "",
						rightCommand != null ? rightCommand.name : "");
			}
		}
	}

	protected abstract void drawSoftKeys(Graphics g, String first, String second, String third);

	protected abstract void paintItems(Graphics g, Vector items);

	protected abstract void paintSubItems(Graphics g, Vector children);

}
