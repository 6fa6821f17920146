/*
 * The project's JNI wrapper over LAME (Debian's libmp3lame): the native methods of
 * lxq.thub.com.AudioConvertMethodChannel. 16-bit interleaved PCM in, MP3 bytes out.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <lame/lame.h>

JNIEXPORT jlong JNICALL
Java_lxq_thub_com_AudioConvertMethodChannel_initEncoder(JNIEnv *env, jobject self,
        jint sampleRate, jint channels, jint bitrate) {
    lame_t lame = lame_init();
    if (lame == NULL) return 0;
    lame_set_in_samplerate(lame, sampleRate);
    lame_set_num_channels(lame, channels);
    lame_set_mode(lame, channels == 1 ? MONO : JOINT_STEREO);
    lame_set_brate(lame, bitrate);
    if (lame_init_params(lame) < 0) {
        lame_close(lame);
        return 0;
    }
    return (jlong) (intptr_t) lame;
}

static jbyteArray to_array(JNIEnv *env, const unsigned char *data, int size) {
    jbyteArray out = (*env)->NewByteArray(env, size < 0 ? 0 : size);
    if (out != NULL && size > 0) (*env)->SetByteArrayRegion(env, out, 0, size, (const jbyte *) data);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_lxq_thub_com_AudioConvertMethodChannel_encodeChunk(JNIEnv *env, jobject self,
        jlong handle, jbyteArray pcm, jint numSamples) {
    lame_t lame = (lame_t) (intptr_t) handle;
    /* Worst case given by LAME: 1.25 * samples + 7200 bytes. */
    int capacity = numSamples + numSamples / 4 + 7200;
    unsigned char *mp3 = malloc(capacity);
    jbyte *samples = (*env)->GetByteArrayElements(env, pcm, NULL);
    int written;
    if (lame_get_num_channels(lame) == 1) {
        written = lame_encode_buffer(lame, (short *) samples, (short *) samples, numSamples, mp3, capacity);
    } else {
        written = lame_encode_buffer_interleaved(lame, (short *) samples, numSamples, mp3, capacity);
    }
    (*env)->ReleaseByteArrayElements(env, pcm, samples, JNI_ABORT);
    jbyteArray out = to_array(env, mp3, written);
    free(mp3);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_lxq_thub_com_AudioConvertMethodChannel_finishEncoder(JNIEnv *env, jobject self, jlong handle) {
    unsigned char mp3[7200];
    int written = lame_encode_flush((lame_t) (intptr_t) handle, mp3, sizeof mp3);
    return to_array(env, mp3, written);
}

JNIEXPORT void JNICALL
Java_lxq_thub_com_AudioConvertMethodChannel_releaseEncoder(JNIEnv *env, jobject self, jlong handle) {
    lame_close((lame_t) (intptr_t) handle);
}
