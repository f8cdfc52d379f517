/*
 * Exercises exchange commands on port 5. It covers raw APDU and transparent exchanges, polling
 * with a block write and read, inventory with a block write and read, contact-card power-on with a
 * case-2 command, and peer polling followed by a SNEP send. Most checks expect the reader to
 * answer with the bytes it was sent.
 */
package com.jallevia.dualcard.jni;

import static com.jallevia.dualcard.jni.ResponseCode.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class ExchangeTest {
	private static final byte[] KEY = {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};
	private final DualCardJni reader = DualCardJni.getInstance();

	/**
	 * Runs before every test. Port 5 is used by no other test class, so this shared reader's ports
	 * don't collide.
	 */
	@Before
	public void openPort() {
		assertEquals(DE_OK, reader.DE_InitPort(5, 115200));
	}

	@Test
	public void commandsAreAnsweredWhole() {
		byte[] apdu = {0x00, (byte)0xA4, 0x04, 0x00};
		assertArrayEquals(apdu, reader.DE_APDU(5, apdu.length, apdu).data);
		byte[] command = new byte[200];
		Arrays.fill(command, (byte)0x5A);
		// The length goes in as a Java byte, where (byte)200 is -56.
		DualCardResponse response = reader.DEC_Transparent(5, 212, command, (byte)200);
		assertEquals(DE_OK, response.status);
		assertArrayEquals(command, response.data);
	}

	@Test
	public void feliCaBlockWrittenIsReadBack() {
		DualCardResponse polled = reader.DEC_Polling_NoENC(5, new byte[] {0x00, (byte)0xFF, (byte)0xFF, 0x00}, (byte)4, (byte)0, (byte)0);
		assertEquals(DE_OK, polled.status);
		byte[] data = {1, 2, 3, 4, 5, 6, 7, 8};
		// The bytes answered by polling are passed on to both write and read.
		assertEquals(DE_OK, reader.DEC_Write_NoENC(5, KEY, polled.data, (byte)10, data, (byte)8).status);
		assertArrayEquals(data, reader.DEC_Read_NoENC(5, KEY, polled.data, (byte)10, (byte)8).data);
	}

	@Test
	public void iso15693BlockWrittenIsReadBack() {
		assertEquals(DE_OK, reader.DED_Inventory(5, (byte)0x26).status);
		byte[] data = "ISO 15693 block!".getBytes();
		assertEquals(DE_OK, reader.DED_Write(5, (byte)11, data).status);
		assertArrayEquals(data, reader.DED_Read(5, (byte)11).data);
	}

	@Test
	public void contactCardAnswersOncePowered() {
		DualCardResponse atr = reader.DE_IC_PowerOn(5, (byte)32);
		assertEquals(DE_OK, atr.status);
		assertEquals((byte)0x3B, atr.data[0]);
		byte[] apdu = {0x00, (byte)0x84, 0x00, 0x00, 0x08};
		DualCardResponse response = reader.DE_IC_Case2(5, (byte)0, apdu.length, apdu);
		assertEquals(DE_OK, response.status);
		assertArrayEquals(apdu, response.data);
	}

	@Test
	public void nfcPeerIsPolledAndSentAnItem() {
		byte[] name = DualCardJni.SERVICENAME_SNEP.getBytes();
		// The service name sent with the poll is expected back in data.
		assertArrayEquals(name, reader.DE_Polling(5, 424, name, name.length).data);
		byte[] item = "https://example.org".getBytes();
		DualCardResponse sent = reader.LLC_SNEP_BATCH(5, DualCardJni.URI, item.length, item);
		assertEquals(DE_OK, sent.status);
		assertArrayEquals(item, sent.data);
	}
}
