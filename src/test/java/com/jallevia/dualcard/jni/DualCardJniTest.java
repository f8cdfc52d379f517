/*
 * Checks that getInstance always hands back one shared reader, and that an opened port answers a
 * version request with data. It also checks that closing a port makes later commands on it fail
 * with APP_INVALID_PORT, and how GetErrMsg names codes.
 */
package com.jallevia.dualcard.jni;

import static com.jallevia.dualcard.jni.ResponseCode.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class DualCardJniTest {
	/**
	 * The reader is shared, so each test uses its own port number.
	 */
	private final DualCardJni reader = DualCardJni.getInstance();

	@Test
	public void getInstanceGivesOneReaderThatAnswers() {
		assertSame(reader, DualCardJni.getInstance());
		assertEquals(DE_OK, reader.DE_InitPort(0, 115200));
		DualCardResponse version = reader.DE_GetVersion(0);
		assertEquals(DE_OK, version.status);
		assertTrue(version.data.length > 0);
	}

	@Test
	public void closedPortAnswersInvalidPort() {
		assertEquals(DE_OK, reader.DE_InitPort(1, 9600));
		assertEquals(DE_OK, reader.DE_GetVersion(1).status);
		reader.DE_ClosePort(1);
		assertEquals(APP_INVALID_PORT, reader.DE_GetVersion(1).status);
	}

	@Test
	public void getErrMsgNamesCodes() {
		assertEquals("INVALID_PORT", reader.GetErrMsg(APP_INVALID_PORT));
		// A code without a name prints as UNKNOWN_ERROR with its value in two hex digits, as 0x0D
		// gives UNKNOWN_ERROR(0x0D).
		assertEquals("UNKNOWN_ERROR(0x0D)", reader.GetErrMsg(0x0D));
	}
}
