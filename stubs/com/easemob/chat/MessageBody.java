// Stand-in for the Easemob chat SDK: the common type of a message's body.
package com.easemob.chat;

public abstract class MessageBody {
}
