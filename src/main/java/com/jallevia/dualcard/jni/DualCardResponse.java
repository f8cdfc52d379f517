/*
 * Pairs a command's status code with the bytes the reader returned. Both fields are final and are
 * set once by the constructor.
 */
package com.jallevia.dualcard.jni;

/**
 * What a reader command answers, built by the native side.
 */
public class DualCardResponse {
	/** The status, a ResponseCode value that GetErrMsg names */
	public final int status;
	/** The bytes that the reader answered, empty when there are none */
	public final byte[] data;

	public DualCardResponse(int status, byte[] data) {
		this.status = status;
		this.data = data;
	}
}
