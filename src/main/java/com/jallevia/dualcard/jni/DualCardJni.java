/*
 * Exposes a card reader's command set to Java as a single object whose native methods are bound to
 * the DualCard library loaded when the class initialises. Callers get the object through
 * getInstance, whose first call builds it and runs the native init, so init has already run on any
 * instance a caller holds. Every public command takes a port number first, except
 * DE_GetDLLVersion. Most commands return a DualCardResponse, while the setup calls return a plain
 * int. GetErrMsg turns a numeric code, mostly one of the inherited ResponseCode constants, into a
 * printable name.
 */
package com.jallevia.dualcard.jni;

import android.util.Log;

/**
 * DualCard Android JNI
 */
public class DualCardJni implements ResponseCode {
	/** 디버그용 로그 출력 TAG */
	public static final String TAG = "DualCardJni";

	/** Android NPP 서비스 이름 */
	public final static String SERVICENAME_NPP = "com.android.npp";
	/** Android SNEP 서비스 이름 */
	public final static String SERVICENAME_SNEP = "SERVICENAME_SNEP";

	/**
	 * Byte-typed constants with the values 0, 1 and 2; being bytes, they fit any byte parameter
	 * without a cast.
	 */
	public final static byte TEXT = 0x00;
	public final static byte URI = 0x01;
	public final static byte BYPASS = 0x02;


	static {
		// A static initializer runs when the class initialises, so the library is bound before the
		// constructor calls init.
		try {
			System.loadLibrary("DualCard");
		} catch (UnsatisfiedLinkError e) {
			// A load failure is only logged, so the class still initialises; any later native
			// call, including init in the constructor, then throws UnsatisfiedLinkError from the
			// JVM.
			Log.d("DualCard", "Can not load DualCard");
		}
	}

	/**
	 * Holds the object made by the first getInstance call; it stays null until then.
	 */
	private static DualCardJni instance = null;

	/**
	 * Creates the object on first use; later calls return the stored object instead of building
	 * another.
	 */
	public static DualCardJni getInstance() {
		if(instance == null) {
			// Constructing here triggers init, so the first getInstance call also carries the
			// native setup cost and surfaces any UnsatisfiedLinkError.
			instance = new DualCardJni();
		}
		return instance;
	}

	/**
	 * Private, so objects come only from getInstance; calling init here sets up the native side
	 * before any command can run on the instance.
	 */
	private DualCardJni() {
		init();
	}

	/**
	 * Private, so only the constructor reaches it; being native, its body comes from the loaded
	 * library.
	 */
	private native void init();

	/**
	 * These setup calls return a plain int rather than a DualCardResponse.
	 */
	public native int DE_SETDBG(int port);
	public native int DE_InitPort(int port, int baudrate);
	public native int DE_InitPortPath(int port, int baudrate, String path);
	/**
	 * Returns nothing, so closing a port gives the caller no status to check.
	 */
	public native void DE_ClosePort(int port);
	/**
	 * The array and its length are separate arguments, and nothing on the Java side checks that
	 * they agree.
	 */
	public native DualCardResponse DE_Polling(int port, int baudrate, byte[] destinationDeviceName, int destinationDeviceNameLength);
	public native DualCardResponse DE_ByPassCommand(int port, int baudrate, byte svcType, byte[] svcName, int svcNameLength);
	/**
	 * cmdLength is a signed Java byte, so a 200-byte command must be passed as (byte)200, which
	 * Java holds as -56.
	 */
	public native DualCardResponse DEC_Transparent(int port, int baudrate, byte[] cmd,byte cmdLength);
	public native DualCardResponse DEC_Polling_NoENC(int port,byte[] cmd, byte cmdLength, byte ST1, byte ST2);
	/**
	 * The key, Uid and data arrays go to native code as given; their sizes are not checked in
	 * Java.
	 */
	public native DualCardResponse DEC_Read_NoENC(int port,byte[] key, byte[] Uid, byte keyBlockNumber, byte len);
	public native DualCardResponse DEC_Write_NoENC(int port,byte[] key, byte[] Uid, byte keyBlockNumber, byte[] data, byte len);
	public native DualCardResponse DE_RFOn(int port);
	public native DualCardResponse DE_RFOff(int port);
	public native DualCardResponse DE_RFReset(int port);
	public native DualCardResponse DE_BuzzerOn(int port);
	public native DualCardResponse DE_BuzzerOff(int port);
	public native DualCardResponse DE_GetVersion(int port);
	public native DualCardResponse DEA_Reset(int port, byte[] pptCmd);
	public native DualCardResponse DEA_Idle_Req(int port);
	public native DualCardResponse DEA_Wakeup_Req(int port);
	public native DualCardResponse DEA_Anticoll(int port);
	public native DualCardResponse DEA_Select(int port, byte[] serial);
	public native DualCardResponse DEA_Auth(int port, byte authMode, byte keyBlockNumber, byte defaultKeyIndex);
	public native DualCardResponse DEA_Halt(int port);
	public native DualCardResponse DEA_Read(int port, byte blockNumber);
	/**
	 * dataLength is an int here, while many sibling commands carry lengths as a byte, so this call
	 * needs no cast for lengths over 127.
	 */
	public native DualCardResponse DEA_Write(int port, byte blockNumber, int dataLength, byte[] data);
	public native DualCardResponse DEA_Increment(int port, byte blockNumber, byte[] data);
	public native DualCardResponse DEA_Decrement(int port, byte blockNumber, byte[] data);
	public native DualCardResponse DEA_Inc_Transfer(int port, byte blockNumber, byte[] data, byte targetBlockNumber);
	public native DualCardResponse DEA_Dec_Transfer(int port, byte blockNumber, byte[] data, byte targetBlockNumber);
	public native DualCardResponse DEA_Restore(int port, byte blockNumber);
	public native DualCardResponse DEA_Transfer(int port, byte blockNumber);
	public native DualCardResponse DEA_Loadkey(int port, byte keyNumber, byte saveInDeviceOrNot, byte[] key);
	public native DualCardResponse DEA_Authkey(int port, byte authMode, byte[] key, byte keyBlockNumber);
	public native DualCardResponse DEA_Req_Auth(int port, byte authMode, byte keyBlockNumber, byte defaultkeyindex, byte mode);
	public native DualCardResponse DEA_Req_Authkey(int port, byte authMode, byte keyBlockNumber, byte mode, byte[] key);
	public native DualCardResponse DEA_Inc_Transfer2(int port, byte bufferCount, byte[] bufData, byte dstBlock);
	public native DualCardResponse DEA_Dec_Transfer2(int port, byte bufferCount, byte[] bufData, byte dstBlock);
	public native DualCardResponse DEA_Req_AuthRead(int port, byte defaultKey, byte blockNumber, byte keyIndex, byte length);
	public native DualCardResponse DEA_Req_AuthkeyRead(int port, byte authMode, byte blockNumber, byte length, byte[] key);
	public native DualCardResponse DEA_Req_AuthWrite(int port, byte defaultKey, byte blockNumber, byte keyIndex, byte length, byte[] data);
	public native DualCardResponse DEA_Req_AuthkeyWrite(int port, byte authMode, byte blockNumber, byte length, byte[] key, byte[] data);
	public native DualCardResponse DEA_Req_Select(int port, byte selectMode);
	public native DualCardResponse DEA_UltraM_Write(int port, byte blockNumber, byte[] writePage);
	public native DualCardResponse DEA_AntiSelLevel(int port);
	public native DualCardResponse DEA_AnticollLevel(int port, byte cascadeLevel, byte disableBitMode);
	public native DualCardResponse DEA_SelectLevel(int port, byte cascadeLevel, byte disableCRCandBCC);
	public native DualCardResponse DEA_DeviceInfo(int port);
	public native DualCardResponse DEA_Transparent(int port, byte serialParam, byte[] cmdData, byte timeout);
	public native DualCardResponse DEA_TransparentCRC(int port, byte serialParam, byte[] cmdType, byte[] cmdData, byte timeout);
	public native DualCardResponse DEA_BitMode(int port, byte transSerialParam, byte authMode, byte keyBlockNumber, byte[] key);
	public native DualCardResponse DEA_BitModeAnti(int port, byte transSerialParam, byte authMode, byte keyBlockNumber, byte[] key);
	public native DualCardResponse DEA_BitMode2(int port, byte authMode, byte keyBlockNumber, byte serialParam, byte[] key);
	public native DualCardResponse DEB_Transparent(int port, byte intervalTime, byte[] reqData, byte sendCRC);
	public native DualCardResponse DEB_TransparentCRC(int port, byte intervalTime, byte[] reqData, byte[] sendCRC, byte timeout);
	public native DualCardResponse DEB_BFRAMING(int port, byte setNvbReqLength);
	/**
	 * commandLength is an int passed beside the array; the Java side does not compare it with
	 * command.length.
	 */
	public native DualCardResponse DE_APDU(int port, int commandLength, byte[] command);
	public native DualCardResponse DE_FindCard(int port, byte device, byte inactivateParam, byte reqLength, byte waitCardParam);
	public native DualCardResponse DE_FindTag(int port);
	public native DualCardResponse DEAB_RwWrite(int port, byte bufferTestCount);
	public native DualCardResponse DEAB_RwRead(int port);
	public native DualCardResponse DE_IC_PowerOn(int port, byte ATR_size);
	public native DualCardResponse DE_IC_PPS(int port, byte IC_no, int data_len, byte[] innerBuffer);
	public native DualCardResponse DE_IC_Case1(int port, byte IC_no, int data_len, byte[] innerBuffer);
	public native DualCardResponse DE_IC_Case2(int port, byte IC_no, int data_len, byte[] innerBuffer);
	public native DualCardResponse DE_IC_Case3(int port, byte IC_no, int data_len, byte[] innerBuffer);
	public native DualCardResponse DE_IC_Case4(int port, byte IC_no, int data_len, byte[] innerBuffer);
	public native DualCardResponse DE_IC_PowerOff(int port, byte IC_no);
	/**
	 * Length is a byte while sendSize is an int, so the two lengths have different Java ranges:
	 * -128 to 127 versus the full int range.
	 */
	public native DualCardResponse DE_T1Bypass(int port, int sendSize, byte Port_NO, byte S_I_Block, byte S_I_Block_RN, byte Length, byte[] Start_Data, byte APDU_Flag);
	public native DualCardResponse DE_IC_Speed(int port, byte Port_NO, byte Speed);
	public native DualCardResponse DE_CARD_APDU(int port, byte Port_NO, int APDU_Length, byte[] innerBuffer);
	public native DualCardResponse DE_CARD_PARITY_ERROR_TEST(int port, byte Port_NO, byte ISO_Select);
	public native DualCardResponse DED_Inventory(int port, byte cmdflag);
	public native DualCardResponse DED_Select(int port);
	public native DualCardResponse DED_Read(int port, byte Add_flag);
	public native DualCardResponse DED_Write(int port, byte Wadd_flag, byte[] send_data);
	public native DualCardResponse DED_Transparent(int port, int len, byte[] data);
	public native DualCardResponse DED_Eof(int port);
	public native DualCardResponse LLC_SNEP_BATCH(int port, byte mode, int itemLength, byte[] item);
	public native DualCardResponse LLC_TAG_EMUL(int port, byte onoff);
	public native DualCardResponse DE_NFC_TAG_CMD(int port, byte NFCType, byte op, int cmdLen, byte[] cmdBuf);
	/**
	 * The only public command with no port argument.
	 */
	public native DualCardResponse DE_GetDLLVersion();
    public native DualCardResponse DE_READ_Ezlink(int port);
	public native DualCardResponse DE_LAMP_Comm(int port, byte mode, byte count, byte onTime, byte offTime);

	/**
	 * Maps a status code to a fixed name through one switch; every path, including default,
	 * assigns err_msg before the return, so the result is never null.
	 */
	public String GetErrMsg(int Err) {
		String err_msg;
		// Case labels use the inherited ResponseCode constants, which is legal because they are
		// compile-time constant ints; two labels with the same value would not compile.
		switch (Err) {
			// DE_OK is 0, so a zero code maps to "OK".
			case DE_OK:
				err_msg = "OK";
				break;

			case DE_NO_TAG_ERROR:
				err_msg = "NO_TAG_ERROR";
				break;

			case DE_CRC_ERROR:
				err_msg = "CRC_ERROR";
				break;

			case DE_EMPTY:
				err_msg = "EMPTY";
				break;

			// DE_NO_POWER has the same value, 0x05, so it cannot get its own case; both names
			// share this label and this message.
			case DE_AUTHENTICATION_ERROR:
				err_msg = "AUTHENTICATION_ERROR or DE_NO_POWER";
				break;

			case DE_PARITY_ERROR:
				err_msg = "PARITY_ERROR";
				break;

			case DE_CODE_ERROR:
				err_msg = "CODE_ERROR";
				break;

			case DE_SERIAL_NUMBER_ERROR:
				err_msg = "SERIAL_NUMBER ERROR";
				break;

			case DE_KEY_ERROR:
				err_msg = "KEY_ERROR";
				break;

			case DE_NOT_AUTHENTICATION_ERROR:
				err_msg = "NOT_AUTHENTICATION ERROR";
				break;

			case DE_BIT_COUNT_ERROR:
				err_msg = "BIT_COUNT_ERROR";
				break;

			case DE_BYTE_COUNT_ERROR:
				err_msg = "BYTE_COUNT_ERROR";
				break;

			case DE_TRANSFER_ERROR:
				err_msg = "TRANSFER_ERROR";
				break;

			case DE_WRITE_ERROR:
				err_msg = "WRITE_ERROR";
				break;

			case DE_INCREMENT_ERROR:
				err_msg = "INCREMENT_ERROR";
				break;

			case DE_DECREMENT_ERROR:
				err_msg = "DECREMENT_ERROR";
				break;

			case DE_READ_ERROR:
				err_msg = "READ_ERROR";
				break;

			case DE_OVERFLOW_ERROR:
				err_msg = "OVERFLOW_ERROR";
				break;

			case DE_POLLING_ERROR:
				err_msg = "POLLING_ERROR";
				break;

			case DE_FRAMING_ERROR:
				err_msg = "FRAMING_ERROR";
				break;

			case DE_ACCESS_ERROR:
				err_msg = "ACCESS_ERROR";
				break;

			case DE_UNKNOWN_COMMAND_ERROR:
				err_msg = "UNKNOWN_COMMAND_ERROR";
				break;

			case DE_ANTICOLLISION_ERROR:
				err_msg = "ANTICOLLISION_ERROR";
				break;

			case DE_INITIALIZATION_ERROR:
				err_msg = "INITIALIZATION_ERROR";
				break;

			case DE_INTERFACE_ERROR:
				err_msg = "INTERFACE_ERROR";
				break;

			case DE_ACCESS_TIMEOUT_ERROR:
				err_msg = "ACCESS_TIMEOUT_ERROR";
				break;

			case DE_NO_BITWISE_ANTICOLLISION_ERROR:
				err_msg = "NO_BITWISE_ANTICOLLISION_ERROR";
				break;

			case DE_FILE_ERROR:
				err_msg = "FILE_ERROR";
				break;

			case DE_INVAILD_BLOCK_ERROR:
				err_msg = "INVAILD_BLOCK_ERROR";
				break;

			case DE_ACK_COUNT_ERROR:
				err_msg = "ACK_COUNT_ERROR";
				break;

			case DE_NACK_DESELECT_ERROR:
				err_msg = "NACK_DESELECT_ERROR";
				break;

			case DE_NACK_COUNT_ERROR:
				err_msg = "NACK_COUNT_ERROR";
				break;

			case DE_SAME_FRAME_COUNT_ERROR:
				err_msg = "SAME_FRAME_COUNT_ERROR";
				break;

			case DE_RCV_BUFFER_TOO_SMALL_ERROR:
				err_msg = "RCV_BUFFER_TOO_SMALL_ERROR";
				break;

			case DE_RCV_BUFFER_OVERFLOW_ERROR:
				err_msg = "RCV_BUFFER_OVERFLOW_ERROR";
				break;

			case DE_RF_ERROR:
				err_msg = "RF_ERROR";
				break;

			case DE_PROTOCOL_ERROR:
				err_msg = "PROTOCOL_ERROR";
				break;

			case DE_USER_BUFFER_FULL_ERROR:
				err_msg = "USER_BUFFER_FULL_ERROR";
				break;

			case DE_BUADRATE_NOT_SUPPORTED:
				err_msg = "BUADRATE_NOT_SUPPORTED";
				break;

			case DE_INVAILD_FORMAT_ERROR:
				err_msg = "INVAILD_FORMAT_ERROR";
				break;

			case DE_LRC_ERROR:
				err_msg = "LRC_ERROR";
				break;

			case DE_FRAMERR:
				err_msg = "FRAMERR";
				break;

			case DE_WRONG_PARAMETER_VALUE:
				err_msg = "WRONG_PARAMETER_VALUE";
				break;

			case DE_INVAILD_PARAMETER_ERROR:
				err_msg = "INVAILD_PARAMETER_ERROR";
				break;

			case DE_UNSUPPORTED_PARAMETER:
				err_msg = "UNSUPPORTED_PARAMETER";
				break;

			case DE_UNSUPPORTED_COMMAND:
				err_msg = "UNSUPPORTED_COMMAND";
				break;

			case DE_INTERFACE_NOT_ENABLED:
				err_msg = "INTERFACE_NOT_ENABLED";
				break;

			case DE_ACK_SUPPOSED:
				err_msg = "ACK_SUPPOSED";
				break;

			case DE_NACK_RECEVIED:
				err_msg = "NACK_RECEVIED";
				break;

			case DE_BLOCKNR_NOT_EQUAL:
				err_msg = "BLOCKNR_NOT_EQUAL";
				break;

			case DE_TARGET_SET_TOX:
				err_msg = "TARGET_SET_TOX";
				break;

			case DE_TARGET_RESET_TOX:
				err_msg = "TARGET_RESET_TOX";
				break;

			case DE_TARGET_DESELECTED:
				err_msg = "TARGET_DESELECTED";
				break;

			case DE_TARGET_RELEASED:
				err_msg = "TARGET_RELEASED";
				break;

			case DE_ID_ALREADY_IN_USE:
				err_msg = "ID_ALREADY_IN_USE";
				break;
			case DE_INSTANCE_ALREADY_IN_USE:
				err_msg = "INSTANCE_ALREADY_IN_USE";
				break;

			case DE_ID_NOT_IN_USE:
				err_msg = "ID_NOT_IN_USE";
				break;

			case DE_NO_ID_AVAILABLE:
				err_msg = "NO_ID_AVAILABLE";
				break;

			case DE_OTHER_ERROR:
				err_msg = "OTHER_ERROR";
				break;

			case DE_INVALID_READER_STATE:
				err_msg = "INVALID_READER_STATE";
				break;
			case DE_MI_JOINER_TEMP_ERROR:
				err_msg = "MI_JOINER_TEMP_ERROR";
				break;

			case DE_NOTYET_IMPLEMENTED:
				err_msg = "NOTYET_IMPLEMENTED";
				break;

			case DE_FIFO_ERROR:
				err_msg = "FIFO_ERROR";
				break;

			case DE_WRONG_SELECT_COUNT:
				err_msg = "WRONG_SELECT_COUNT";
				break;

			case DE_WRONG_VALUE:
				err_msg = "WRONG_VALUE";
				break;

			case DE_VALERR:
				err_msg = "VALERR";
				break;

			case DE_RE_INIT:
				err_msg = "RE_INIT";
				break;

			case DE_NO_INIT:
				err_msg = "NO_INIT";
				break;
			// 0x90 and 0x91 have no ResponseCode constant, so they are matched by their literal
			// values.
			case 0x90:	// NFC Mode 설정 에러
				err_msg = "NFC_MODE_ERROR";
				break;
			case 0x91:	// NFC 지원하지 않는 속도
				err_msg = "NFC_SPEED_ERROR";
				break;
			// The APP_ codes start at 0x3E8, above every DE_ code and literal handled here (the
			// highest is 0x91), so the two groups never collide.
			case APP_INVALID_PORT:
				err_msg = "INVALID_PORT";
				break;

			case APP_STX_ERROR:
				err_msg = "STX_ERROR";
				break;

			case APP_INVALID_LENGTH_ERROR:
				err_msg = "INVALID_LENGTH_ERROR";
				break;

			case APP_TIMEOUT_ERROR:
				err_msg = "TIMEOUT_ERROR";
				break;

			// This gives the same text as DE_CRC_ERROR (0x03), and APP_LRC_ERROR below likewise
			// matches DE_LRC_ERROR; compare the int, not the string, to tell them apart.
			case APP_CRC_ERROR:
				err_msg = "CRC_ERROR";
				break;

			case APP_LRC_ERROR:
				err_msg = "LRC_ERROR";
				break;

			case APP_RW_ERROR:
				err_msg = "RW_ERROR";
				break;

			case APP_ETX_ERROR:
				err_msg = "ETX_ERROR";
				break;

			case APP_USB_WRITE_ERROR:
				err_msg = "USB_WRITE_ERROR";
				break;

			case APP_USB_READ_ERROR:
				err_msg = "USB_READ_ERROR";
				break;

			case APP_INVALID_SENDDATA_LEN:
				err_msg = "INVALID_SENDDATA_LEN";
				break;

			case APP_INVALID_SENDBUF_SIZE:
				err_msg = "INVALID_SENDBUF_SIZE";
				break;

			case APP_TOO_SMALL_RECVBUF:
				err_msg = "TOO_SMALL_RECVBUF";
				break;

			case APP_SENDBUF_OVERFLOW:
				err_msg = "SENDBUF_OVERFLOW";
				break;

			// Any other value is shown in hex with at least two digits: 0x0D gives
			// UNKNOWN_ERROR(0x0D), APP_MODEM_ERROR_START (0x400) gives UNKNOWN_ERROR(0x400), and
			// -1 gives UNKNOWN_ERROR(0xFFFFFFFF) because %X prints an int's two's-complement bits.
			default:
				err_msg = String.format("UNKNOWN_ERROR(0x%02X)", Err);
		}

		return err_msg;
	}
}
