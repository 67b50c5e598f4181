/*
 * Checked exception that passes only a message to Exception.
 */
package com.weltavel.sdk.exception;

public class InitException extends Exception {

	public InitException(String message) {
		super(message);
	}

}
