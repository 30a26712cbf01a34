/*
 * Stand-in for the native VIN decoder libvinlib-shared, which can't be had: JNI for
 * com.obmeren.DecodeHandler's findvin (Code 39, through libzbar) and findDataMatrixVin
 * (Data Matrix, through libdmtx). Both scan the luminance plane of an NV21 frame from
 * (left, top) to its right and bottom edges and return the text, or "N" when nothing decodes.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <zbar.h>
#include <dmtx.h>

static unsigned char *crop(JNIEnv *env, jbyteArray data, int left, int top, int width, int height)
{
	int w = width - left, h = height - top, y;
	unsigned char *pixels = malloc(w * h);
	jbyte *frame = (*env)->GetByteArrayElements(env, data, NULL);

	for (y = 0; y < h; y++)
		memcpy(pixels + y * w, frame + (top + y) * width + left, w);
	(*env)->ReleaseByteArrayElements(env, data, frame, JNI_ABORT);
	return pixels;
}

JNIEXPORT jstring JNICALL Java_com_obmeren_DecodeHandler_findvin(JNIEnv *env, jobject self,
		jbyteArray data, jint left, jint top, jint width, jint height)
{
	int w = width - left, h = height - top;
	zbar_image_scanner_t *scanner = zbar_image_scanner_create();
	zbar_image_t *image = zbar_image_create();
	jstring text;

	zbar_image_scanner_set_config(scanner, 0, ZBAR_CFG_ENABLE, 0);
	zbar_image_scanner_set_config(scanner, ZBAR_CODE39, ZBAR_CFG_ENABLE, 1);
	zbar_image_set_format(image, zbar_fourcc('Y', '8', '0', '0'));
	zbar_image_set_size(image, w, h);
	zbar_image_set_data(image, crop(env, data, left, top, width, height), w * h,
			zbar_image_free_data);
	if (zbar_scan_image(scanner, image) > 0)
		text = (*env)->NewStringUTF(env, zbar_symbol_get_data(zbar_image_first_symbol(image)));
	else
		text = (*env)->NewStringUTF(env, "N");
	zbar_image_destroy(image);
	zbar_image_scanner_destroy(scanner);
	return text;
}

JNIEXPORT jstring JNICALL Java_com_obmeren_DecodeHandler_findDataMatrixVin(JNIEnv *env,
		jobject self, jbyteArray data, jint left, jint top, jint width, jint height)
{
	char text[256] = "N";
	unsigned char *pixels = crop(env, data, left, top, width, height);
	DmtxImage *image = dmtxImageCreate(pixels, width - left, height - top, DmtxPack8bppK);
	DmtxDecode *decode = dmtxDecodeCreate(image, 1);
	/* Without a time limit a frame with no symbol takes seconds. */
	DmtxTime timeout = dmtxTimeAdd(dmtxTimeNow(), 300);
	DmtxRegion *region = dmtxRegionFindNext(decode, &timeout);
	DmtxMessage *message;

	if (region != NULL) {
		message = dmtxDecodeMatrixRegion(decode, region, DmtxUndefined);
		if (message != NULL) {
			snprintf(text, sizeof text, "%.*s", (int) message->outputIdx, message->output);
			dmtxMessageDestroy(&message);
		}
		dmtxRegionDestroy(&region);
	}
	dmtxDecodeDestroy(&decode);
	dmtxImageDestroy(&image);
	free(pixels);
	return (*env)->NewStringUTF(env, text);
}
