/*
 * Passes the native text box's result to GameContext: "Xong" reports a finished entry (false) and
 * "Quay lai" a cancelled one (true). Other labels are ignored.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Hands the native TextBox result to a TextComponent.
 */
final class TextComponentCommandListener implements CommandListener
{

	TextComponentCommandListener(GameContext context)
	{
		owner = context;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if(command.getLabel().equals("Xong"))
			owner.onListenerTextBoxResult(false);
		else if(command.getLabel().equals("Quay lai"))
			owner.onListenerTextBoxResult(true);
	}

	private final GameContext owner;
}
