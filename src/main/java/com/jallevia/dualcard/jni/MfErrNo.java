/*
 * Names the reader's numeric result codes as int constants in an interface, where each is
 * implicitly public static final and can be used unqualified by any implementing class. Every
 * value is READER_ERR_BASE_START plus an offset, and with the base at 0 each constant equals its
 * offset. Several names share a value, so a code cannot be mapped back to one unique name.
 */
package com.jallevia.dualcard.jni;

/**
 * Many values equal a ResponseCode constant, so DualCardJni.GetErrMsg can name them: MI_CRCERR
 * (0x03) prints CRC_ERROR and MI_LRCERR (0x38) prints LRC_ERROR.
 */
public interface MfErrNo {

	/*READER_ERR*/
	final static int READER_ERR_BASE_START	= 0;

	/*READER_ERR*/
	final static int MI_OK							= READER_ERR_BASE_START + 0x00;
	/**
	 * MI_OK, MI_CHK_OK and MI_CRC_ZERO are all 0, so a zero result reads as success under any of
	 * these names.
	 */
	final static int MI_CHK_OK						= READER_ERR_BASE_START + 0x00;
	final static int MI_CRC_ZERO      				= READER_ERR_BASE_START + 0x00;
	final static int MI_CRC_NOTZERO   				= READER_ERR_BASE_START + 0x01;
	/**
	 * MI_ERROR and MI_CRC_NOTZERO share the value 1, which ResponseCode leaves undefined, so
	 * GetErrMsg reports it as UNKNOWN_ERROR(0x01).
	 */
	final static int MI_ERROR						= READER_ERR_BASE_START + 0x01;
	final static int MI_CMDERR						= READER_ERR_BASE_START + 0x02;
	final static int MI_NOTAGERR      				= READER_ERR_BASE_START + 0x02;
	final static int MI_CHK_FAILED					= READER_ERR_BASE_START + 0x02;
	final static int MI_CRCERR						= READER_ERR_BASE_START + 0x03;
	final static int MI_CHK_COMPERR					= READER_ERR_BASE_START + 0x03;
	final static int MI_EMPTY						= READER_ERR_BASE_START + 0x04;
	final static int MI_NOCARD                      = READER_ERR_BASE_START + 0x04;
	final static int MI_AUTHERR						= READER_ERR_BASE_START + 0x05;
	final static int MI_NOPOWER						= READER_ERR_BASE_START + 0x05;
	final static int MI_PARITYERR					= READER_ERR_BASE_START + 0x06;
	final static int MI_CODEERR						= READER_ERR_BASE_START + 0x07;
	final static int MI_SERNRERR					= READER_ERR_BASE_START + 0x08;
	final static int MI_KEYERR						= READER_ERR_BASE_START + 0x09;
	final static int MI_NOTAUTHERR					= READER_ERR_BASE_START + 0x0A;
	final static int MI_BITCOUNTERR					= READER_ERR_BASE_START + 0x0B;
	final static int MI_BYTECOUNTERR				= READER_ERR_BASE_START + 0x0C;
	/**
	 * MI_IDLE (0x0D) has no ResponseCode match, so GetErrMsg returns UNKNOWN_ERROR(0x0D) for it.
	 */
	final static int MI_IDLE						= READER_ERR_BASE_START + 0x0D;
	final static int MI_TRANSERR					= READER_ERR_BASE_START + 0x0E;
	final static int MI_WRITEERR					= READER_ERR_BASE_START + 0x0F;
	final static int MI_INCRERR						= READER_ERR_BASE_START + 0x10;
	final static int MI_DECRERR						= READER_ERR_BASE_START + 0x11;
	final static int MI_READERR						= READER_ERR_BASE_START + 0x12;
	final static int MI_OVFLERR						= READER_ERR_BASE_START + 0x13;
	final static int MI_POLLING						= READER_ERR_BASE_START + 0x14;
	final static int MI_FRAMINGERR					= READER_ERR_BASE_START + 0x15;
	final static int MI_ACCESSERR					= READER_ERR_BASE_START + 0x16;
	final static int MI_UNKNOWN_COMMAND				= READER_ERR_BASE_START + 0x17;
	final static int MI_COLLERR						= READER_ERR_BASE_START + 0x18;
	final static int MI_RESETERR					= READER_ERR_BASE_START + 0x19;
	/**
	 * MI_RESETERR and MI_INITERR both equal 0x19, which GetErrMsg names INITIALIZATION_ERROR.
	 */
	final static int MI_INITERR						= READER_ERR_BASE_START + 0x19;
	final static int MI_INTERFACEERR				= READER_ERR_BASE_START + 0x1A;
	final static int MI_ACCESSTIMEOUT				= READER_ERR_BASE_START + 0x1B;
	final static int MI_NOBITWISEANTICOLL			= READER_ERR_BASE_START + 0x1C;
	final static int MI_FILE_ERR					= READER_ERR_BASE_START + 0x1D;
	/**
	 * The offsets jump from 0x1D to 0x32 here; the values in between have no name in this
	 * interface.
	 */
	final static int MI_RECBUF_OVERFLOW				= READER_ERR_BASE_START + 0x32;
	final static int MI_BAUDRATE_NOT_SUPPORTED		= READER_ERR_BASE_START + 0x36;
	final static int MI_LRCERR						= READER_ERR_BASE_START + 0x38;
	final static int MI_FRAMERR						= READER_ERR_BASE_START + 0x39;
	/**
	 * 0x3A and 0x3B are absent from ResponseCode, so GetErrMsg shows them as UNKNOWN_ERROR(0x3A)
	 * and UNKNOWN_ERROR(0x3B).
	 */
	final static int MI_CONFERR						= READER_ERR_BASE_START + 0x3A;
	final static int MI_SUB_COM_ERR					= READER_ERR_BASE_START + 0x3B;
	final static int MI_WRONG_PARAMETER_VALUE		= READER_ERR_BASE_START + 0x3C;
	final static int MI_NY_IMPLEMENTED				= READER_ERR_BASE_START + 0x64;
	final static int MI_WRONG_SEL_CNT				= READER_ERR_BASE_START + 0x72;
	final static int MI_WRONG_VALUE					= READER_ERR_BASE_START + 0x7B;
	final static int MI_VALERR						= READER_ERR_BASE_START + 0x7C;
	final static int MI_RE_INIT						= READER_ERR_BASE_START + 0x7E;
	final static int MI_NO_INIT						= READER_ERR_BASE_START + 0x7F;
}
