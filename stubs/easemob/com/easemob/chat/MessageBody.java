// Stand-in for the Easemob chat SDK's MessageBody: base of the bodies an EMMessage carries.
package com.easemob.chat;

public abstract class MessageBody {
}
