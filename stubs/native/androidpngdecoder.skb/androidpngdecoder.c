/*
 * Stand-in for the device's libandroidpngdecoder.skb.so: the native side of
 * com.sk.csplayer.impl.ics.renderer.AndroidPngDecoder, written on Debian's libpng. pngToRGB decodes
 * length bytes from offset and writes the image into the bitmap at (x, y) (the Java side names
 * them width and height) through Bitmap.setPixels, clipped to the bitmap.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <png.h>

static jint *pixels;
static size_t pixel_capacity;

static int ensure_capacity(size_t count) {
    if (count <= pixel_capacity) return 1;
    jint *grown = realloc(pixels, sizeof(jint) * count);
    if (grown == NULL) return 0;
    pixels = grown;
    pixel_capacity = count;
    return 1;
}

JNIEXPORT void JNICALL Java_com_sk_csplayer_impl_ics_renderer_AndroidPngDecoder_init(
        JNIEnv *env, jclass cls, jint width, jint height) {
    if (width > 0 && height > 0) ensure_capacity((size_t) width * (size_t) height);
}

/* Returns 0 on success, -1 when the data is no PNG or cannot be decoded. */
JNIEXPORT jint JNICALL Java_com_sk_csplayer_impl_ics_renderer_AndroidPngDecoder_pngToRGB(
        JNIEnv *env, jclass cls, jobject bitmap, jint x, jint y, jbyteArray data, jint offset, jint length) {
    if (bitmap == NULL || data == NULL || offset < 0 || length <= 0
            || offset > (*env)->GetArrayLength(env, data) - length) {
        return -1;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    png_image image;
    memset(&image, 0, sizeof image);
    image.version = PNG_IMAGE_VERSION;
    if (!png_image_begin_read_from_memory(&image, bytes + offset, (size_t) length)) {
        (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
        return -1;
    }
    image.format = PNG_FORMAT_RGBA;
    size_t count = (size_t) image.width * image.height;
    png_bytep rgba = malloc(PNG_IMAGE_SIZE(image));
    int ok = rgba != NULL && png_image_finish_read(&image, NULL, rgba, 0, NULL);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (!ok || !ensure_capacity(count)) {
        png_image_free(&image);
        free(rgba);
        return -1;
    }
    for (size_t i = 0; i < count; i++) {
        const png_byte *p = rgba + 4 * i;
        pixels[i] = (jint) (((uint32_t) p[3] << 24) | ((uint32_t) p[0] << 16) | ((uint32_t) p[1] << 8) | p[2]);
    }
    free(rgba);

    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint bitmapWidth = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint bitmapHeight = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    /* the part of the image that lies inside the bitmap */
    jint left = x < 0 ? 0 : x, top = y < 0 ? 0 : y;
    jint right = x + (jint) image.width, bottom = y + (jint) image.height;
    if (right > bitmapWidth) right = bitmapWidth;
    if (bottom > bitmapHeight) bottom = bitmapHeight;
    if (right <= left || bottom <= top) return 0;

    jintArray array = (*env)->NewIntArray(env, (jsize) count);
    if (array == NULL) return -1;
    (*env)->SetIntArrayRegion(env, array, 0, (jsize) count, pixels);
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, setPixels, array, (top - y) * (jint) image.width + (left - x),
                           (jint) image.width, left, top, right - left, bottom - top);
    (*env)->DeleteLocalRef(env, array);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

JNIEXPORT void JNICALL Java_com_sk_csplayer_impl_ics_renderer_AndroidPngDecoder_uninit(JNIEnv *env, jclass cls) {
    free(pixels);
    pixels = NULL;
    pixel_capacity = 0;
}
