/*
 * Matches the TextBox command label exactly and reports to GameContext.onTextBoxResult. It sends
 * false for "Xong" and true for "Quay lai"; other labels are ignored.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Handles confirmation from the TextBox.
 */
final class OkBackCommandListener2 implements CommandListener
{

	OkBackCommandListener2(GameContext context)
	{
		owner = context;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if(command.getLabel().equals("Xong"))
			owner.onTextBoxResult(false);
		else if(command.getLabel().equals("Quay lai"))
			owner.onTextBoxResult(true);
	}

	private final GameContext owner;
}
