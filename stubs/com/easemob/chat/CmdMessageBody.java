// Stand-in for the Easemob chat SDK: the body of a command message; action names the command.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
