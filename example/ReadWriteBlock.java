/*
 * Opens the port with 115200, wakes the card, selects it with the UID that anticollision returns,
 * authenticates the chosen block with six 0xFF key bytes, writes the text bytes and reads the
 * block back. Each step prints its status name and returned bytes, and the port is closed at the
 * end.
 */
import com.jallevia.dualcard.jni.DualCardJni;
import com.jallevia.dualcard.jni.DualCardResponse;

/**
 * Writes TEXT into BLOCK of the card on PORT and reads the block back. After mvn -B package:
 * java -Djava.library.path=target -cp target/classes example/ReadWriteBlock.java PORT BLOCK TEXT
 */
public class ReadWriteBlock {
	public static void main(String[] args) {
		int port = Integer.parseInt(args[0]);
		// Only the low eight bits are kept, so 260 becomes block 4.
		byte block = (byte)Integer.parseInt(args[1]);
		// Encoded with the platform default charset.
		byte[] text = args[2].getBytes();
		byte[] key = {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};
		DualCardJni reader = DualCardJni.getInstance();

		System.out.println("DE_InitPort: " + reader.GetErrMsg(reader.DE_InitPort(port, 115200)));
		print(reader, "DEA_Idle_Req", reader.DEA_Idle_Req(port));
		DualCardResponse uid = reader.DEA_Anticoll(port);
		print(reader, "DEA_Anticoll", uid);
		// Select needs the UID bytes from the anticollision answer.
		print(reader, "DEA_Select", reader.DEA_Select(port, uid.data));
		print(reader, "DEA_Authkey", reader.DEA_Authkey(port, (byte)0x60, key, block));
		print(reader, "DEA_Write", reader.DEA_Write(port, block, text.length, text));
		print(reader, "DEA_Read", reader.DEA_Read(port, block));
		// Closing returns nothing that is printed.
		reader.DE_ClosePort(port);
	}

	/** Prints a step's status and the bytes that it answered, in hex */
	private static void print(DualCardJni reader, String step, DualCardResponse response) {
		StringBuilder line = new StringBuilder(step + ": " + reader.GetErrMsg(response.status));
		// An empty answer leaves just the status name on the line.
		for (byte b : response.data) {
			line.append(String.format(" %02X", b));
		}
		System.out.println(line);
	}
}
