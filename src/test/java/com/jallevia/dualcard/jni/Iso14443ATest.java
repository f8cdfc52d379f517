/*
 * Checks the DEA commands on ports 2 to 4, each test opening its own port. Requests get
 * DE_NO_TAG_ERROR while the field is off and DE_OK after it is turned on. A block authenticated
 * with six 0xFF key bytes is written and read back. An incremented value block, once transferred,
 * holds the sum.
 */
package com.jallevia.dualcard.jni;

import static com.jallevia.dualcard.jni.ResponseCode.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class Iso14443ATest {
	private static final byte[] KEY = {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};
	private final DualCardJni reader = DualCardJni.getInstance();

	@Test
	public void cardAnswersOnlyWhileTheFieldIsOn() {
		assertEquals(DE_OK, reader.DE_InitPort(2, 115200));
		assertEquals(DE_OK, reader.DE_RFOff(2).status);
		// With the field off, the request must fail rather than find a card.
		assertEquals(DE_NO_TAG_ERROR, reader.DEA_Idle_Req(2).status);
		assertEquals(DE_OK, reader.DE_RFOn(2).status);
		assertEquals(DE_OK, reader.DEA_Idle_Req(2).status);
	}

	@Test
	public void blockWrittenIsReadBack() {
		assertEquals(DE_OK, reader.DE_InitPort(3, 115200));
		assertEquals(DE_OK, reader.DEA_Idle_Req(3).status);
		byte[] uid = reader.DEA_Anticoll(3).data;
		assertEquals(DE_OK, reader.DEA_Select(3, uid).status);
		assertEquals(DE_OK, reader.DEA_Authkey(3, (byte)0x60, KEY, (byte)4).status);
		byte[] text = "DualCard".getBytes();
		assertEquals(DE_OK, reader.DEA_Write(3, (byte)4, text.length, text).status);
		DualCardResponse read = reader.DEA_Read(3, (byte)4);
		assertEquals(DE_OK, read.status);
		// The read may answer more than was written, so only the first text.length bytes are
		// compared.
		assertArrayEquals(text, Arrays.copyOf(read.data, text.length));
	}

	@Test
	public void incrementedValueIsTransferred() {
		assertEquals(DE_OK, reader.DE_InitPort(4, 115200));
		// Authenticates straight away, without the request, anticollision and select steps.
		assertEquals(DE_OK, reader.DEA_Authkey(4, (byte)0x60, KEY, (byte)8).status);
		assertEquals(DE_OK, reader.DEA_Write(4, (byte)8, 4, new byte[] {100, 0, 0, 0}).status);
		assertEquals(DE_OK, reader.DEA_Increment(4, (byte)8, new byte[] {25, 1, 0, 0}).status);
		assertEquals(DE_OK, reader.DEA_Transfer(4, (byte)8).status);
		// Taken least significant byte first, 100 plus 25 + 1·256 = 381, which is 125 + 1·256,
		// giving {125, 1, 0, 0}.
		assertArrayEquals(new byte[] {125, 1, 0, 0}, Arrays.copyOf(reader.DEA_Read(4, (byte)8).data, 4));
	}
}
