package com.jallevia.dualcard.jni;

/**
 * Status codes returned by the reader and the library. DualCardJni implements this interface so
 * GetErrMsg can use the names unqualified. Named device codes lie in 0x00 to 0x7F. App codes start
 * at 0x3E8 (1000), above any byte value, so the two ranges cannot overlap.
 */
public interface ResponseCode {
	/**
	 * Zero is the success value, and GetErrMsg reports it as "OK".
	 */
	final static int DE_OK								= 0x00;	// OK
	final static int DE_NO_TAG_ERROR					= 0x02;	// 태그없음(Auth, Read, Write 실패)
	final static int DE_CRC_ERROR						= 0x03;	// CRC error
	final static int DE_EMPTY							= 0x04;	// 태그가 없습니다.
	final static int DE_AUTHENTICATION_ERROR			= 0x05;	// Authentication error
	/**
	 * Shares 0x05 with DE_AUTHENTICATION_ERROR, so a result of 5 alone cannot distinguish an
	 * authentication failure from an unpowered external device.
	 */
	final static int DE_NO_POWER						= 0x05;	// 외부장치에 전원이 인가되지 않음
	final static int DE_PARITY_ERROR					= 0x06;	// Parity error
	final static int DE_CODE_ERROR						= 0x07;	// 명령 코드 에러
	final static int DE_SERIAL_NUMBER_ERROR				= 0x08;	// Serial number error
	final static int DE_KEY_ERROR						= 0x09;	// Key error
	final static int DE_NOT_AUTHENTICATION_ERROR		= 0x0A;	// Not authentication error
	final static int DE_BIT_COUNT_ERROR					= 0x0B;	// Bit count error
	final static int DE_BYTE_COUNT_ERROR				= 0x0C;	// Byte count error
	/**
	 * 0x0D is not assigned here, so GetErrMsg reports it as "UNKNOWN_ERROR(0x0D)".
	 */
	final static int DE_TRANSFER_ERROR					= 0x0E;	// Transfer error
	final static int DE_WRITE_ERROR						= 0x0F;	// Write error
	final static int DE_INCREMENT_ERROR					= 0x10;	// Increment error
	final static int DE_DECREMENT_ERROR					= 0x11;	// Decrement error
	final static int DE_READ_ERROR						= 0x12;	// Read error
	final static int DE_OVERFLOW_ERROR					= 0x13;	// Overflow error
	final static int DE_POLLING_ERROR					= 0x14;	// Polling error
	final static int DE_FRAMING_ERROR					= 0x15;	// Framing error
	final static int DE_ACCESS_ERROR					= 0x16;	// 명령코드 권한이 없는 경우
	final static int DE_UNKNOWN_COMMAND_ERROR			= 0x17;	// 알수 없는 명령 코드
	final static int DE_ANTICOLLISION_ERROR				= 0x18;	// 2개 이상의 카드가 감지
	final static int DE_INITIALIZATION_ERROR			= 0x19;
	final static int DE_INTERFACE_ERROR					= 0x1A;
	final static int DE_ACCESS_TIMEOUT_ERROR			= 0x1B;	// 동작 명령이 내려진 후 허용 시간 내에 완료되지 못함
	final static int DE_NO_BITWISE_ANTICOLLISION_ERROR	= 0x1C;
	final static int DE_FILE_ERROR						= 0x1D;	// 스마트 카드의 FCI 상의 File ID가 일치 하지 않을 경우(Dcl_FileSelectOne시)
	final static int DE_INVAILD_BLOCK_ERROR				= 0x20;	// 메모리 블록 접근 번호가 카드의 해당 블록보다 큰 경우, write 명령시에는 OTP 영역
	final static int DE_ACK_COUNT_ERROR					= 0x21;	// 지속적으로 ACK만 받을 경우 Status 1 또는 Status 2 비트에서만 사용
	final static int DE_NACK_DESELECT_ERROR				= 0x22;	// 프라임 명령중 Status 1 또는 Status 2후 NACK를 받을 경우 Status 1 또는 Status 2 비트에서만 사용
	final static int DE_NACK_COUNT_ERROR				= 0x23;	// 연속된 NACK가 들어올 경우 Status 1 또는 Status 2 비트에서만 사용
	final static int DE_SAME_FRAME_COUNT_ERROR			= 0x24;	// Block No가 같은 프레임이 연속 7번이상 받을 경우
	final static int DE_RCV_BUFFER_TOO_SMALL_ERROR		= 0x31;	// swing2에서 응답받은 데이터의Size가 RecvBuff의 Size보다 클 때 전송한 데이터까지만 RecvBuff에 담겨짐
	final static int DE_RCV_BUFFER_OVERFLOW_ERROR		= 0x32;	// RecvBuff에 데이터를 담아두는 주기 시간 시 Buff Overflow 에러가 발생
	final static int DE_RF_ERROR						= 0x33;	// 신호 검출 에러가 발생 했을 경우
	final static int DE_PROTOCOL_ERROR					= 0x34; // 응답 받은 데이터의 길이 값이 size 4미만일 경우
	final static int DE_USER_BUFFER_FULL_ERROR			= 0x35;	// UserBuffer의 용량이 전송하려는 데이터를 담을 수 없을 정도로 용량이 부족할 경우
	final static int DE_BUADRATE_NOT_SUPPORTED			= 0x36;	// Swing2에서 BaudRate를 지원하지 않을 경우
	final static int DE_INVAILD_FORMAT_ERROR			= 0x37;	// 시리얼 포맷 중 stop bit, parity bit 설정 값이 지원되지 않는 값일 경우
	final static int DE_LRC_ERROR						= 0x38;	// 응답받은 데이터의 LRC 체크 시 에러일 경우
	final static int DE_FRAMERR							= 0x39;	// 프레임 에러 발생 시
	final static int DE_WRONG_PARAMETER_VALUE			= 0x3C;	// 명령어에서 사용한 매개변수 값이 장치가 원하는 값이 아닌 경우
	final static int DE_INVAILD_PARAMETER_ERROR			= 0x3D;	// 명령어에서 사용한 매개변수 중 장치가 지원하지 않는 값인 경우
	final static int DE_UNSUPPORTED_PARAMETER			= 0x3E;	// 명령어에서 지원되지 않는 기능을 사용한 경우
	final static int DE_UNSUPPORTED_COMMAND				= 0x3F;	// 지원되지 않는 명령어를 사용한 경우
	final static int DE_INTERFACE_NOT_ENABLED			= 0x40;	// 해당 인터패이스가 지원되지 않는 경우
	final static int DE_ACK_SUPPOSED					= 0x41;
	final static int DE_NACK_RECEVIED					= 0x42;
	final static int DE_BLOCKNR_NOT_EQUAL				= 0x43;

	final static int DE_TARGET_SET_TOX					= 0x44;
	final static int DE_TARGET_RESET_TOX				= 0x45;
	final static int DE_TARGET_DESELECTED				= 0x46;	// DEPP 프레임으로 DESELECT가 선택된 경우
	final static int DE_TARGET_RELEASED					= 0x47;	// DEPP 프레임으로 RELEASED가 선택된 경우
	final static int DE_ID_ALREADY_IN_USE				= 0x48;	// TCL이 이미 생성되어 있는 경우
	final static int DE_INSTANCE_ALREADY_IN_USE			= 0x49;	// TCL이 이미 생성되어 있는 경우(RF_TPM_DCL_TCL_CREATE_INSTANCE_FIFO 함수를 사용하는 경우)
	final static int DE_ID_NOT_IN_USE					= 0x4A;
	final static int DE_NO_ID_AVAILABLE					= 0x4B;	// 현재 생성할 수 있는 TCL이 없는 경우
	final static int DE_OTHER_ERROR						= 0x4C;
	final static int DE_INVALID_READER_STATE			= 0x4D;
	final static int DE_MI_JOINER_TEMP_ERROR			= 0x4E;
	/**
	 * Values jump from 0x4E to 0x64. Any code in between comes back from GetErrMsg as unknown.
	 */
	final static int DE_NOTYET_IMPLEMENTED				= 0x64;	// Mx500이 지원하지 않는 정의
	final static int DE_FIFO_ERROR						= 0x6D;	// FIFO 사용 시 통신 오류
	final static int DE_WRONG_SELECT_COUNT				= 0x72;	// 안티 컬랙션 순서가 올바르지 않을 경우
	final static int DE_WRONG_VALUE						= 0x7B;	// 명령어에서 사용된 데이터 포멧이 잘못 된 경우
	final static int DE_VALERR							= 0x7C;	// 명령어에서 카드로 부터 받은 데이터 포멧이 잘못 된 경우(Dcl_IC_Pps, Dcl_IC_Send)
	final static int DE_RE_INIT							= 0x7E;	// Unregister 함수 사용 후 Init하지 않을 경우
	final static int DE_NO_INIT							= 0x7F;	// Mx500 RF측 초기화가 되지 않은경우

	// App에서 추가한 에러 코드
	final static int APP_INVALID_PORT					= 0x3E8;
	/**
	 * App codes run consecutively from 0x3E9 to 0x3F5 (1001 to 1013), after APP_INVALID_PORT at
	 * 1000. Each has its own case in GetErrMsg, so a new code needs a case there as well, or it
	 * prints as unknown.
	 */
	final static int APP_STX_ERROR						= 0x3E9;
	final static int APP_INVALID_LENGTH_ERROR			= 0x3EA;
	final static int APP_TIMEOUT_ERROR					= 0x3EB;
	final static int APP_CRC_ERROR						= 0x3EC;
	final static int APP_LRC_ERROR						= 0x3ED;
	final static int APP_RW_ERROR						= 0x3EE;
	final static int APP_ETX_ERROR						= 0x3EF;
	final static int APP_USB_WRITE_ERROR				= 0x3F0;
	final static int APP_USB_READ_ERROR					= 0x3F1;
	final static int APP_INVALID_SENDDATA_LEN			= 0x3F2;
	final static int APP_INVALID_SENDBUF_SIZE			= 0x3F3;
	final static int APP_TOO_SMALL_RECVBUF				= 0x3F4;
	final static int APP_SENDBUF_OVERFLOW				= 0x3F5;
	/**
	 * 0x0400 is 1024, and 0x3F6 to 0x3FF are unassigned. This value has no case in GetErrMsg, so
	 * it prints as "UNKNOWN_ERROR(0x400)".
	 */
	final static int APP_MODEM_ERROR_START			= 0x0400;
}
