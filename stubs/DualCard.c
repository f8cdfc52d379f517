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

/* The rules that every call follows, in order: the port is open; no array is shorter than the call
 * reads (lacking); the card is in the field and not halted, and authenticated where it must be;
 * the block is on the card */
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
