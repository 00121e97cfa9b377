// Stand-in for the Easemob chat SDK's EaseMobException: thrown by the chat stand-in, e.g. for a missing message attribute.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
