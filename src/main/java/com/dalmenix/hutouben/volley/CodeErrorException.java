/*
 * Checked exception for business errors; its four constructors only pass the message and cause on
 * to Exception.
 */
package com.dalmenix.hutouben.volley;

/**
 * 业务异常
 * 
 */
public class CodeErrorException extends Exception {

	public CodeErrorException() {
		super();
	}

	public CodeErrorException(String detailMessage) {
		super(detailMessage);
	}

	public CodeErrorException(Throwable throwable) {
		super(throwable);
	}

	public CodeErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
