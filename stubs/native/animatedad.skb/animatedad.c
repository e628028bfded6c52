/*
 * Stand-in for the device's libanimatedad.skb.so: the native side of com.sk.animatedad.AnimatedWebp,
 * written on Debian's libwebp (WebPAnimDecoder). Frames are written into the caller's Bitmap
 * through Bitmap.setPixels, so it also works where Bitmap has no native pixel memory (Robolectric).
 * One decoder at a time, as the Java side keeps one AnimatedWebp.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <webp/decode.h>
#include <webp/demux.h>

static WebPAnimDecoder *decoder;
static uint8_t *webp_bytes;
static int canvas_width, canvas_height;
static int next_frame;       /* index that the next WebPAnimDecoderGetNext returns */
static int last_timestamp;   /* end time of the frame before next_frame, in ms */

static void throw_state(JNIEnv *env, const char *msg) {
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (cls != NULL) (*env)->ThrowNew(env, cls, msg);
}

static void destroy_decoder(void) {
    if (decoder != NULL) WebPAnimDecoderDelete(decoder);
    decoder = NULL;
    free(webp_bytes);
    webp_bytes = NULL;
}

JNIEXPORT void JNICALL Java_com_sk_animatedad_AnimatedWebp_nativeDecodeByteArray(
        JNIEnv *env, jclass cls, jintArray properties, jbyteArray byteArray, jint offset, jint length) {
    destroy_decoder();
    if (length <= 0) {
        throw_state(env, "empty image");
        return;
    }
    webp_bytes = malloc((size_t) length);
    if (webp_bytes == NULL) {
        throw_state(env, "out of memory");
        return;
    }
    (*env)->GetByteArrayRegion(env, byteArray, offset, length, (jbyte *) webp_bytes);

    WebPData data = { webp_bytes, (size_t) length };
    WebPBitstreamFeatures features;
    WebPAnimDecoderOptions options;
    WebPAnimInfo info;
    if (WebPGetFeatures(webp_bytes, (size_t) length, &features) != VP8_STATUS_OK
            || !WebPAnimDecoderOptionsInit(&options)) {
        destroy_decoder();
        throw_state(env, "not a WebP image");
        return;
    }
    options.color_mode = MODE_RGBA;
    options.use_threads = 0;
    decoder = WebPAnimDecoderNew(&data, &options);
    if (decoder == NULL || !WebPAnimDecoderGetInfo(decoder, &info)) {
        destroy_decoder();
        throw_state(env, "WebP decoder init failed");
        return;
    }
    canvas_width = (int) info.canvas_width;
    canvas_height = (int) info.canvas_height;
    next_frame = 0;
    last_timestamp = 0;

    jint values[5] = { canvas_width, canvas_height, features.has_alpha ? 0 : 1,
                       (jint) info.frame_count, (jint) info.loop_count };
    (*env)->SetIntArrayRegion(env, properties, 0, 5, values);
}

/* Decodes frame index into bitmap (at least canvas size, ARGB_8888) and returns its duration in ms. */
JNIEXPORT jlong JNICALL Java_com_sk_animatedad_AnimatedWebp_nativeGetFrame(
        JNIEnv *env, jclass cls, jint index, jobject bitmap, jint lastIndex) {
    uint8_t *frame = NULL;
    int timestamp = 0;
    jlong duration = 0;

    if (decoder == NULL) {
        throw_state(env, "no image decoded");
        return 0;
    }
    /* frames come in order; going back means starting over from the first frame */
    if (index < next_frame) {
        WebPAnimDecoderReset(decoder);
        next_frame = 0;
        last_timestamp = 0;
    }
    while (next_frame <= index) {
        if (!WebPAnimDecoderGetNext(decoder, &frame, &timestamp)) {
            throw_state(env, "WebP frame decode failed");
            return 0;
        }
        duration = timestamp - last_timestamp;
        last_timestamp = timestamp;
        next_frame++;
    }

    int count = canvas_width * canvas_height;
    jint *pixels = malloc(sizeof(jint) * (size_t) count);
    if (pixels == NULL) {
        throw_state(env, "out of memory");
        return 0;
    }
    for (int i = 0; i < count; i++) {
        const uint8_t *p = frame + 4 * i;
        pixels[i] = (jint) (((uint32_t) p[3] << 24) | ((uint32_t) p[0] << 16) | ((uint32_t) p[1] << 8) | p[2]);
    }
    jintArray array = (*env)->NewIntArray(env, count);
    if (array != NULL) {
        (*env)->SetIntArrayRegion(env, array, 0, count, pixels);
        jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
        jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
        (*env)->CallVoidMethod(env, bitmap, setPixels, array, 0, canvas_width, 0, 0, canvas_width, canvas_height);
        (*env)->DeleteLocalRef(env, array);
    }
    free(pixels);
    return duration;
}

JNIEXPORT void JNICALL Java_com_sk_animatedad_AnimatedWebp_nativeDestroyWebPDecoder(JNIEnv *env, jclass cls) {
    destroy_decoder();
}
