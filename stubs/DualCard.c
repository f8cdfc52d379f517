/*
 * A stand-in for the DualCard reader and its maker's native library DualCard, which can't be had
 * here. It opens no serial port: each of ports 0 to 7 is a simulated reader with one contactless
 * card in its field and one contact card in its slot, answering as ../shared/stand-in.md says.
 * The Maven build compiles it into target/libDualCard.so, found through java.library.path.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "com_jallevia_dualcard_jni_DualCardJni.h"

/* ResponseCode's values, under the same names */
enum {
	DE_OK = 0x00, DE_NO_TAG_ERROR = 0x02, DE_AUTHENTICATION_ERROR = 0x05, DE_NO_POWER = 0x05,
	DE_SERIAL_NUMBER_ERROR = 0x08, DE_KEY_ERROR = 0x09, DE_NOT_AUTHENTICATION_ERROR = 0x0A,
	DE_INVAILD_BLOCK_ERROR = 0x20, DE_BUADRATE_NOT_SUPPORTED = 0x36,
	APP_INVALID_PORT = 0x3E8, APP_INVALID_SENDDATA_LEN = 0x3F2
};

/* What a call needs of the contactless card: nothing, the card in the field, or authenticated */
enum { NONE, CARD, AUTHED };

#define PORTS 8
#define BLOCKS 64
#define SLOTS 32

typedef unsigned char u8;

static const char VERSION[] = "DualCard stand-in 1.0";
static const u8 UID[4] = {0x04, 0xD1, 0xCA, 0x5E};
static const u8 ATQA[2] = {0x04, 0x00};
static const u8 SAK[1] = {0x08};
static const u8 CARD_KEY[6] = {0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF};
static const u8 ATR[2] = {0x3B, 0x00};

/* One port: its reader, the contactless card in its field and the contact card in its slot */
static struct {
	int open, field, halted, authed, powered, tested;
	u8 keys[SLOTS][6], mem[BLOCKS][16];
	uint32_t value;
} ports[PORTS];

/* A DualCardResponse with the status and the first n bytes of data (none when data is NULL) */
static jobject answer(JNIEnv *env, int status, const void *data, int n) {
	jclass c = (*env)->FindClass(env, "com/jallevia/dualcard/jni/DualCardResponse");
	jbyteArray bytes = (*env)->NewByteArray(env, data ? n : 0);
	if (data) (*env)->SetByteArrayRegion(env, bytes, 0, n, data);
	return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(I[B)V"), status, bytes);
}

static jobject status(JNIEnv *env, int status) {
	return answer(env, status, NULL, 0);
}

static int size(JNIEnv *env, jbyteArray a) {
	return a ? (*env)->GetArrayLength(env, a) : 0;
}

/* Whether a holds fewer than the n bytes that a call reads from it */
static int lacks(JNIEnv *env, jbyteArray a, int n) {
	return n < 0 || n > size(env, a);
}

/* Whether the first n bytes (6 at most) of a equal ref */
static int same(JNIEnv *env, jbyteArray a, const u8 *ref, int n) {
	u8 b[6];
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)b);
	return !memcmp(b, ref, n);
}

/* The rules that every call follows, in order: the port is open; no array is shorter than the call
 * reads (lacking); the card is in the field and not halted; the block is on the card; then the card
 * is authenticated where it must be */
static int check(int port, int lacking, int need, int block) {
	if (port < 0 || port >= PORTS || !ports[port].open) return APP_INVALID_PORT;
	if (lacking) return APP_INVALID_SENDDATA_LEN;
	if (need != NONE && (!ports[port].field || ports[port].halted)) return DE_NO_TAG_ERROR;
	if (block >= BLOCKS) return DE_INVAILD_BLOCK_ERROR;
	if (need == AUTHED && !ports[port].authed) return DE_NOT_AUTHENTICATION_ERROR;
	return DE_OK;
}

/* Answers a failed check's status, with no bytes */
#define CHECK(x) do { int st = (x); if (st != DE_OK) return status(env, st); } while (0)

/* A native of DualCardJni that answers a DualCardResponse, and the parameters that all share */
#define JNI(name) JNIEXPORT jobject JNICALL Java_com_jallevia_dualcard_jni_DualCardJni_##name
#define ARGS JNIEnv *env, jobject self, jint port

/* Port and reader */

JNIEXPORT void JNICALL Java_com_jallevia_dualcard_jni_DualCardJni_init(JNIEnv *env, jobject self) {
	memset(ports, 0, sizeof ports);
	for (int p = 0; p < PORTS; p++) memcpy(ports[p].mem[0], UID, 4);
}

JNIEXPORT jint JNICALL Java_com_jallevia_dualcard_jni_DualCardJni_DE_1SETDBG(JNIEnv *env, jobject self, jint port) {
	return port >= 0 && port < PORTS ? DE_OK : APP_INVALID_PORT;
}

/* Opens the port, resetting its reader: field on, key slots FF, nothing powered or halted */
static jint openPort(int port, int baudrate) {
	if (port < 0 || port >= PORTS) return APP_INVALID_PORT;
	if (baudrate != 9600 && baudrate != 19200 && baudrate != 38400 && baudrate != 57600 && baudrate != 115200) return DE_BUADRATE_NOT_SUPPORTED;
	ports[port].open = ports[port].field = 1;
	ports[port].halted = ports[port].authed = ports[port].powered = ports[port].tested = 0;
	memset(ports[port].keys, 0xFF, sizeof ports[port].keys);
	return DE_OK;
}

JNIEXPORT jint JNICALL Java_com_jallevia_dualcard_jni_DualCardJni_DE_1InitPort(JNIEnv *env, jobject self, jint port, jint baudrate) {
	return openPort(port, baudrate);
}

JNIEXPORT jint JNICALL Java_com_jallevia_dualcard_jni_DualCardJni_DE_1InitPortPath(JNIEnv *env, jobject self, jint port, jint baudrate, jstring path) {
	const char *name = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
	int exists = name && access(name, F_OK) == 0;
	if (name) (*env)->ReleaseStringUTFChars(env, path, name);
	return exists ? openPort(port, baudrate) : APP_INVALID_PORT;
}

JNIEXPORT void JNICALL Java_com_jallevia_dualcard_jni_DualCardJni_DE_1ClosePort(JNIEnv *env, jobject self, jint port) {
	if (port >= 0 && port < PORTS) ports[port].open = 0;
}

JNI(DE_1GetVersion)(ARGS) {
	CHECK(check(port, 0, NONE, 0));
	return answer(env, DE_OK, VERSION, strlen(VERSION));
}

JNI(DEA_1DeviceInfo)(ARGS) {
	CHECK(check(port, 0, NONE, 0));
	return answer(env, DE_OK, VERSION, strlen(VERSION));
}

JNI(DE_1GetDLLVersion)(JNIEnv *env, jobject self) {
	return answer(env, DE_OK, VERSION, strlen(VERSION));
}

/* Says on standard error what the reader does, and answers DE_OK */
static jobject say(JNIEnv *env, const char *format, ...) {
	va_list args;
	va_start(args, format);
	fputs("DualCard stand-in: ", stderr);
	vfprintf(stderr, format, args);
	fputc('\n', stderr);
	va_end(args);
	return status(env, DE_OK);
}

JNI(DE_1RFOn)(ARGS) {
	CHECK(check(port, 0, NONE, 0));
	ports[port].field = 1;
	return status(env, DE_OK);
}

JNI(DE_1RFOff)(ARGS) {
	CHECK(check(port, 0, NONE, 0));
	ports[port].field = ports[port].halted = ports[port].authed = 0;
	return status(env, DE_OK);
}

JNI(DE_1RFReset)(ARGS) {
	CHECK(check(port, 0, NONE, 0));
	ports[port].halted = ports[port].authed = 0;
	ports[port].field = 1;
	return status(env, DE_OK);
}

JNI(DE_1BuzzerOn)(ARGS) {
	CHECK(check(port, 0, NONE, 0));
	return say(env, "port %d buzzer on", port);
}

JNI(DE_1BuzzerOff)(ARGS) {
	CHECK(check(port, 0, NONE, 0));
	return say(env, "port %d buzzer off", port);
}

JNI(DE_1LAMP_1Comm)(ARGS, jbyte mode, jbyte count, jbyte onTime, jbyte offTime) {
	CHECK(check(port, 0, NONE, 0));
	return say(env, "port %d lamp mode %d, %d times, on %d, off %d", port, (u8)mode, (u8)count, (u8)onTime, (u8)offTime);
}

JNI(DEAB_1RwWrite)(ARGS, jbyte bufferTestCount) {
	CHECK(check(port, 0, NONE, 0));
	ports[port].tested = (u8)bufferTestCount;
	return status(env, DE_OK);
}

JNI(DEAB_1RwRead)(ARGS) {
	u8 test[256];
	CHECK(check(port, 0, NONE, 0));
	for (int i = 0; i < ports[port].tested; i++) test[i] = i;
	return answer(env, DE_OK, test, ports[port].tested);
}

JNI(DEB_1BFRAMING)(ARGS, jbyte setNvbReqLength) {
	CHECK(check(port, 0, NONE, 0));
	return status(env, DE_OK);
}

JNI(DE_1IC_1Speed)(ARGS, jbyte Port_NO, jbyte Speed) {
	CHECK(check(port, 0, NONE, 0));
	return status(env, DE_OK);
}

JNI(DE_1CARD_1PARITY_1ERROR_1TEST)(ARGS, jbyte Port_NO, jbyte ISO_Select) {
	CHECK(check(port, 0, NONE, 0));
	return status(env, DE_OK);
}

JNI(LLC_1TAG_1EMUL)(ARGS, jbyte onoff) {
	CHECK(check(port, 0, NONE, 0));
	return status(env, DE_OK);
}

JNI(DED_1Select)(ARGS) {
	CHECK(check(port, 0, CARD, 0));
	return status(env, DE_OK);
}

JNI(DED_1Eof)(ARGS) {
	CHECK(check(port, 0, CARD, 0));
	return status(env, DE_OK);
}

/* ISO 14443-A card */

JNI(DEA_1Idle_1Req)(ARGS) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, ATQA, 2);
}

JNI(DEA_1Reset)(ARGS, jbyteArray pptCmd) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, ATQA, 2);
}

JNI(DEA_1Wakeup_1Req)(ARGS) {
	CHECK(check(port, 0, NONE, 0));
	ports[port].halted = 0;
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, ATQA, 2);
}

JNI(DEA_1Anticoll)(ARGS) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, UID, 4);
}

JNI(DEA_1AntiSelLevel)(ARGS) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, UID, 4);
}

JNI(DEA_1AnticollLevel)(ARGS, jbyte cascadeLevel, jbyte disableBitMode) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, UID, 4);
}

JNI(DEA_1Req_1Select)(ARGS, jbyte selectMode) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, UID, 4);
}

JNI(DE_1FindCard)(ARGS, jbyte device, jbyte inactivateParam, jbyte reqLength, jbyte waitCardParam) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, UID, 4);
}

JNI(DE_1FindTag)(ARGS) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, UID, 4);
}

JNI(DEA_1Select)(ARGS, jbyteArray serial) {
	CHECK(check(port, lacks(env, serial, 4), CARD, 0));
	return same(env, serial, UID, 4) ? answer(env, DE_OK, SAK, 1) : status(env, DE_SERIAL_NUMBER_ERROR);
}

JNI(DEA_1SelectLevel)(ARGS, jbyte cascadeLevel, jbyte disableCRCandBCC) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, SAK, 1);
}

JNI(DEA_1Halt)(ARGS) {
	CHECK(check(port, 0, CARD, 0));
	ports[port].halted = 1;
	ports[port].authed = 0;
	return status(env, DE_OK);
}

JNI(DEA_1Loadkey)(ARGS, jbyte keyNumber, jbyte saveInDeviceOrNot, jbyteArray key) {
	CHECK(check(port, lacks(env, key, 6), NONE, 0));
	if ((u8)keyNumber >= SLOTS) return status(env, DE_KEY_ERROR);
	(*env)->GetByteArrayRegion(env, key, 0, 6, (jbyte *)ports[port].keys[(u8)keyNumber]);
	return status(env, DE_OK);
}

/* Authenticates the card when the key given matched the card's; the status of the attempt */
static int auth(int port, int matched) {
	ports[port].authed = matched;
	return matched ? DE_OK : DE_AUTHENTICATION_ERROR;
}

/* Authenticates the card with the key in slot n */
static int authSlot(int port, int n) {
	return n < SLOTS ? auth(port, !memcmp(ports[port].keys[n], CARD_KEY, 6)) : DE_KEY_ERROR;
}

JNI(DEA_1Auth)(ARGS, jbyte authMode, jbyte keyBlockNumber, jbyte defaultKeyIndex) {
	CHECK(check(port, 0, CARD, (u8)keyBlockNumber));
	return status(env, authSlot(port, (u8)defaultKeyIndex));
}

JNI(DEA_1Authkey)(ARGS, jbyte authMode, jbyteArray key, jbyte keyBlockNumber) {
	CHECK(check(port, lacks(env, key, 6), CARD, (u8)keyBlockNumber));
	return status(env, auth(port, same(env, key, CARD_KEY, 6)));
}

JNI(DEA_1BitMode)(ARGS, jbyte transSerialParam, jbyte authMode, jbyte keyBlockNumber, jbyteArray key) {
	CHECK(check(port, lacks(env, key, 6), CARD, (u8)keyBlockNumber));
	return status(env, auth(port, same(env, key, CARD_KEY, 6)));
}

JNI(DEA_1BitMode2)(ARGS, jbyte authMode, jbyte keyBlockNumber, jbyte serialParam, jbyteArray key) {
	CHECK(check(port, lacks(env, key, 6), CARD, (u8)keyBlockNumber));
	return status(env, auth(port, same(env, key, CARD_KEY, 6)));
}

JNI(DEA_1BitModeAnti)(ARGS, jbyte transSerialParam, jbyte authMode, jbyte keyBlockNumber, jbyteArray key) {
	CHECK(check(port, lacks(env, key, 6), CARD, (u8)keyBlockNumber));
	CHECK(auth(port, same(env, key, CARD_KEY, 6)));
	return answer(env, DE_OK, UID, 4);
}

JNI(DEA_1Req_1Auth)(ARGS, jbyte authMode, jbyte keyBlockNumber, jbyte defaultkeyindex, jbyte mode) {
	CHECK(check(port, 0, CARD, (u8)keyBlockNumber));
	CHECK(authSlot(port, (u8)defaultkeyindex));
	return answer(env, DE_OK, UID, 4);
}

JNI(DEA_1Req_1Authkey)(ARGS, jbyte authMode, jbyte keyBlockNumber, jbyte mode, jbyteArray key) {
	CHECK(check(port, lacks(env, key, 6), CARD, (u8)keyBlockNumber));
	CHECK(auth(port, same(env, key, CARD_KEY, 6)));
	return answer(env, DE_OK, UID, 4);
}

/* Answers the first n bytes (16 at most) of block */
static jobject load(JNIEnv *env, int port, int block, int n) {
	return answer(env, DE_OK, ports[port].mem[block], n < 16 ? n : 16);
}

/* Writes the first n bytes (16 at most) of data at the start of block */
static jobject store(JNIEnv *env, int port, int block, jbyteArray data, int n) {
	(*env)->GetByteArrayRegion(env, data, 0, n < 16 ? n : 16, (jbyte *)ports[port].mem[block]);
	return status(env, DE_OK);
}

JNI(DEA_1Read)(ARGS, jbyte blockNumber) {
	CHECK(check(port, 0, AUTHED, (u8)blockNumber));
	return load(env, port, (u8)blockNumber, 16);
}

JNI(DEA_1Write)(ARGS, jbyte blockNumber, jint dataLength, jbyteArray data) {
	CHECK(check(port, lacks(env, data, dataLength), AUTHED, (u8)blockNumber));
	return store(env, port, (u8)blockNumber, data, dataLength);
}

JNI(DEA_1UltraM_1Write)(ARGS, jbyte blockNumber, jbyteArray writePage) {
	CHECK(check(port, lacks(env, writePage, 4), CARD, (u8)blockNumber));
	return store(env, port, (u8)blockNumber, writePage, 4);
}

JNI(DEA_1Req_1AuthRead)(ARGS, jbyte defaultKey, jbyte blockNumber, jbyte keyIndex, jbyte length) {
	CHECK(check(port, 0, CARD, (u8)blockNumber));
	CHECK(authSlot(port, (u8)keyIndex));
	return load(env, port, (u8)blockNumber, (u8)length);
}

JNI(DEA_1Req_1AuthkeyRead)(ARGS, jbyte authMode, jbyte blockNumber, jbyte length, jbyteArray key) {
	CHECK(check(port, lacks(env, key, 6), CARD, (u8)blockNumber));
	CHECK(auth(port, same(env, key, CARD_KEY, 6)));
	return load(env, port, (u8)blockNumber, (u8)length);
}

JNI(DEA_1Req_1AuthWrite)(ARGS, jbyte defaultKey, jbyte blockNumber, jbyte keyIndex, jbyte length, jbyteArray data) {
	CHECK(check(port, lacks(env, data, (u8)length), CARD, (u8)blockNumber));
	CHECK(authSlot(port, (u8)keyIndex));
	return store(env, port, (u8)blockNumber, data, (u8)length);
}

JNI(DEA_1Req_1AuthkeyWrite)(ARGS, jbyte authMode, jbyte blockNumber, jbyte length, jbyteArray key, jbyteArray data) {
	CHECK(check(port, lacks(env, key, 6) || lacks(env, data, (u8)length), CARD, (u8)blockNumber));
	CHECK(auth(port, same(env, key, CARD_KEY, 6)));
	return store(env, port, (u8)blockNumber, data, (u8)length);
}

JNI(DE_1READ_1Ezlink)(ARGS) {
	CHECK(check(port, 0, CARD, 0));
	return load(env, port, 0, 16);
}

/* Value blocks: the first 4 bytes of a block, little-endian, signed */

static uint32_t le(const u8 *b) {
	return b[0] | b[1] << 8 | b[2] << 16 | (uint32_t)b[3] << 24;
}

/* Writes the value register into block */
static jobject transfer(JNIEnv *env, int port, int block) {
	for (int i = 0; i < 4; i++) ports[port].mem[block][i] = ports[port].value >> 8 * i;
	return status(env, DE_OK);
}

/* Sets the value register to block's value plus (sign 1) or minus (sign -1) each of the count
 * 4-byte values in data, then transfers it to target when target isn't -1 */
static jobject value(JNIEnv *env, int port, int block, jbyteArray data, int count, int sign, int target) {
	u8 b[4 * 255];
	uint32_t v = le(ports[port].mem[block]);
	if (count) (*env)->GetByteArrayRegion(env, data, 0, 4 * count, (jbyte *)b);
	for (int i = 0; i < count; i++) v = sign > 0 ? v + le(b + 4 * i) : v - le(b + 4 * i);
	ports[port].value = v;
	return target < 0 ? status(env, DE_OK) : transfer(env, port, target);
}

#define MAX(a, b) ((a) > (b) ? (a) : (b))

JNI(DEA_1Increment)(ARGS, jbyte blockNumber, jbyteArray data) {
	CHECK(check(port, lacks(env, data, 4), AUTHED, (u8)blockNumber));
	return value(env, port, (u8)blockNumber, data, 1, 1, -1);
}

JNI(DEA_1Decrement)(ARGS, jbyte blockNumber, jbyteArray data) {
	CHECK(check(port, lacks(env, data, 4), AUTHED, (u8)blockNumber));
	return value(env, port, (u8)blockNumber, data, 1, -1, -1);
}

JNI(DEA_1Restore)(ARGS, jbyte blockNumber) {
	CHECK(check(port, 0, AUTHED, (u8)blockNumber));
	return value(env, port, (u8)blockNumber, NULL, 0, 1, -1);
}

JNI(DEA_1Transfer)(ARGS, jbyte blockNumber) {
	CHECK(check(port, 0, AUTHED, (u8)blockNumber));
	return transfer(env, port, (u8)blockNumber);
}

JNI(DEA_1Inc_1Transfer)(ARGS, jbyte blockNumber, jbyteArray data, jbyte targetBlockNumber) {
	CHECK(check(port, lacks(env, data, 4), AUTHED, MAX((u8)blockNumber, (u8)targetBlockNumber)));
	return value(env, port, (u8)blockNumber, data, 1, 1, (u8)targetBlockNumber);
}

JNI(DEA_1Dec_1Transfer)(ARGS, jbyte blockNumber, jbyteArray data, jbyte targetBlockNumber) {
	CHECK(check(port, lacks(env, data, 4), AUTHED, MAX((u8)blockNumber, (u8)targetBlockNumber)));
	return value(env, port, (u8)blockNumber, data, 1, -1, (u8)targetBlockNumber);
}

JNI(DEA_1Inc_1Transfer2)(ARGS, jbyte bufferCount, jbyteArray bufData, jbyte dstBlock) {
	CHECK(check(port, lacks(env, bufData, 4 * (u8)bufferCount), AUTHED, (u8)dstBlock));
	return value(env, port, (u8)dstBlock, bufData, (u8)bufferCount, 1, (u8)dstBlock);
}

JNI(DEA_1Dec_1Transfer2)(ARGS, jbyte bufferCount, jbyteArray bufData, jbyte dstBlock) {
	CHECK(check(port, lacks(env, bufData, 4 * (u8)bufferCount), AUTHED, (u8)dstBlock));
	return value(env, port, (u8)dstBlock, bufData, (u8)bufferCount, -1, (u8)dstBlock);
}

/* Exchanges: the card or NFC peer answers the bytes that it was sent */

/* Answers the first n bytes of a */
static jobject echo(JNIEnv *env, jbyteArray a, int n) {
	jbyte *bytes = a ? (*env)->GetByteArrayElements(env, a, NULL) : NULL;
	jobject answered = answer(env, DE_OK, bytes, n);
	if (bytes) (*env)->ReleaseByteArrayElements(env, a, bytes, JNI_ABORT);
	return answered;
}

JNI(DE_1APDU)(ARGS, jint commandLength, jbyteArray command) {
	CHECK(check(port, lacks(env, command, commandLength), CARD, 0));
	return echo(env, command, commandLength);
}

JNI(DEA_1Transparent)(ARGS, jbyte serialParam, jbyteArray cmdData, jbyte timeout) {
	CHECK(check(port, 0, CARD, 0));
	return echo(env, cmdData, size(env, cmdData));
}

JNI(DEA_1TransparentCRC)(ARGS, jbyte serialParam, jbyteArray cmdType, jbyteArray cmdData, jbyte timeout) {
	CHECK(check(port, 0, CARD, 0));
	return echo(env, cmdData, size(env, cmdData));
}

JNI(DEB_1Transparent)(ARGS, jbyte intervalTime, jbyteArray reqData, jbyte sendCRC) {
	CHECK(check(port, 0, CARD, 0));
	return echo(env, reqData, size(env, reqData));
}

JNI(DEB_1TransparentCRC)(ARGS, jbyte intervalTime, jbyteArray reqData, jbyteArray sendCRC, jbyte timeout) {
	CHECK(check(port, 0, CARD, 0));
	return echo(env, reqData, size(env, reqData));
}

JNI(DEC_1Transparent)(ARGS, jint baudrate, jbyteArray cmd, jbyte cmdLength) {
	CHECK(check(port, lacks(env, cmd, (u8)cmdLength), CARD, 0));
	return echo(env, cmd, (u8)cmdLength);
}

JNI(DED_1Transparent)(ARGS, jint len, jbyteArray data) {
	CHECK(check(port, lacks(env, data, len), CARD, 0));
	return echo(env, data, len);
}

JNI(DE_1Polling)(ARGS, jint baudrate, jbyteArray destinationDeviceName, jint destinationDeviceNameLength) {
	CHECK(check(port, lacks(env, destinationDeviceName, destinationDeviceNameLength), CARD, 0));
	return echo(env, destinationDeviceName, destinationDeviceNameLength);
}

JNI(DE_1ByPassCommand)(ARGS, jint baudrate, jbyte svcType, jbyteArray svcName, jint svcNameLength) {
	CHECK(check(port, lacks(env, svcName, svcNameLength), CARD, 0));
	jbyte *sent = malloc(svcNameLength + 1);
	sent[0] = svcType;
	if (svcNameLength) (*env)->GetByteArrayRegion(env, svcName, 0, svcNameLength, sent + 1);
	jobject answered = answer(env, DE_OK, sent, svcNameLength + 1);
	free(sent);
	return answered;
}

JNI(LLC_1SNEP_1BATCH)(ARGS, jbyte mode, jint itemLength, jbyteArray item) {
	CHECK(check(port, lacks(env, item, itemLength), CARD, 0));
	return echo(env, item, itemLength);
}

JNI(DE_1NFC_1TAG_1CMD)(ARGS, jbyte NFCType, jbyte op, jint cmdLen, jbyteArray cmdBuf) {
	CHECK(check(port, lacks(env, cmdBuf, cmdLen), CARD, 0));
	return echo(env, cmdBuf, cmdLen);
}

/* FeliCa and ISO 15693 faces of the same card */

JNI(DEC_1Polling_1NoENC)(ARGS, jbyteArray cmd, jbyte cmdLength, jbyte ST1, jbyte ST2) {
	CHECK(check(port, lacks(env, cmd, (u8)cmdLength), CARD, 0));
	return answer(env, DE_OK, UID, 4);
}

/* Whether key and Uid are the card's */
static int felica(JNIEnv *env, jbyteArray key, jbyteArray Uid) {
	if (!same(env, key, CARD_KEY, 6)) return DE_AUTHENTICATION_ERROR;
	return same(env, Uid, UID, 4) ? DE_OK : DE_SERIAL_NUMBER_ERROR;
}

JNI(DEC_1Read_1NoENC)(ARGS, jbyteArray key, jbyteArray Uid, jbyte keyBlockNumber, jbyte len) {
	CHECK(check(port, lacks(env, key, 6) || lacks(env, Uid, 4), CARD, (u8)keyBlockNumber));
	CHECK(felica(env, key, Uid));
	return load(env, port, (u8)keyBlockNumber, (u8)len);
}

JNI(DEC_1Write_1NoENC)(ARGS, jbyteArray key, jbyteArray Uid, jbyte keyBlockNumber, jbyteArray data, jbyte len) {
	CHECK(check(port, lacks(env, key, 6) || lacks(env, Uid, 4) || lacks(env, data, (u8)len), CARD, (u8)keyBlockNumber));
	CHECK(felica(env, key, Uid));
	return store(env, port, (u8)keyBlockNumber, data, (u8)len);
}

JNI(DED_1Inventory)(ARGS, jbyte cmdflag) {
	CHECK(check(port, 0, CARD, 0));
	return answer(env, DE_OK, UID, 4);
}

JNI(DED_1Read)(ARGS, jbyte Add_flag) {
	CHECK(check(port, 0, CARD, (u8)Add_flag));
	return load(env, port, (u8)Add_flag, 16);
}

JNI(DED_1Write)(ARGS, jbyte Wadd_flag, jbyteArray send_data) {
	CHECK(check(port, 0, CARD, (u8)Wadd_flag));
	return store(env, port, (u8)Wadd_flag, send_data, size(env, send_data));
}

/* Contact card */

JNI(DE_1IC_1PowerOn)(ARGS, jbyte ATR_size) {
	CHECK(check(port, 0, NONE, 0));
	ports[port].powered = 1;
	return answer(env, DE_OK, ATR, (u8)ATR_size < sizeof ATR ? (u8)ATR_size : sizeof ATR);
}

JNI(DE_1IC_1PowerOff)(ARGS, jbyte IC_no) {
	CHECK(check(port, 0, NONE, 0));
	ports[port].powered = 0;
	return status(env, DE_OK);
}

/* The contact card's answer to the first n bytes of a, once powered */
static jobject contact(JNIEnv *env, int port, jbyteArray a, int n) {
	CHECK(check(port, lacks(env, a, n), NONE, 0));
	return ports[port].powered ? echo(env, a, n) : status(env, DE_NO_POWER);
}

JNI(DE_1IC_1PPS)(ARGS, jbyte IC_no, jint data_len, jbyteArray innerBuffer) {
	return contact(env, port, innerBuffer, data_len);
}

JNI(DE_1IC_1Case1)(ARGS, jbyte IC_no, jint data_len, jbyteArray innerBuffer) {
	return contact(env, port, innerBuffer, data_len);
}

JNI(DE_1IC_1Case2)(ARGS, jbyte IC_no, jint data_len, jbyteArray innerBuffer) {
	return contact(env, port, innerBuffer, data_len);
}

JNI(DE_1IC_1Case3)(ARGS, jbyte IC_no, jint data_len, jbyteArray innerBuffer) {
	return contact(env, port, innerBuffer, data_len);
}

JNI(DE_1IC_1Case4)(ARGS, jbyte IC_no, jint data_len, jbyteArray innerBuffer) {
	return contact(env, port, innerBuffer, data_len);
}

JNI(DE_1CARD_1APDU)(ARGS, jbyte Port_NO, jint APDU_Length, jbyteArray innerBuffer) {
	return contact(env, port, innerBuffer, APDU_Length);
}

/* Start_Data holds the Length bytes of the block's information field */
JNI(DE_1T1Bypass)(ARGS, jint sendSize, jbyte Port_NO, jbyte S_I_Block, jbyte S_I_Block_RN, jbyte Length, jbyteArray Start_Data, jbyte APDU_Flag) {
	return contact(env, port, Start_Data, (u8)Length);
}
