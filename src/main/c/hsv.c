/*
 * The native part of the sky eraser's colour killer (library "hsv", class
 * yo.skyeraser.cv.ColorKiller): marks in the mask each photo pixel whose colour is near the
 * touched pixel's colour in hue, saturation and value. The bitmaps are read and written through
 * their Java methods (Bitmap.getPixels and setPixels), so any Bitmap implementation serves.
 */
#include <jni.h>
#include <math.h>

/* How far a colour may lie from the touched one and still count as near it: hue in degrees,
 * saturation from 0 to 1, value (the brightest channel) from 0 to 255. */
static float ourHueThreshold;
static float ourSaturationThreshold;
static float ourValueThreshold;

static void toHsv(jint color, float *hsv) {
	int r = (color >> 16) & 0xff;
	int g = (color >> 8) & 0xff;
	int b = color & 0xff;
	int max = r > g ? (r > b ? r : b) : (g > b ? g : b);
	int min = r < g ? (r < b ? r : b) : (g < b ? g : b);
	float delta = (float) (max - min);
	float hue = 0;
	if (delta > 0) {
		if (max == r) {
			hue = 60 * ((g - b) / delta);
		} else if (max == g) {
			hue = 60 * ((b - r) / delta + 2);
		} else {
			hue = 60 * ((r - g) / delta + 4);
		}
		if (hue < 0) hue += 360;
	}
	hsv[0] = hue;
	hsv[1] = max == 0 ? 0 : delta / max;
	hsv[2] = (float) max;
}

static int isNear(const float *hsv, const float *source) {
	float hueDistance = fabsf(hsv[0] - source[0]);
	/* hue goes round: 350 and 10 degrees lie 20 apart */
	if (hueDistance > 180) hueDistance = 360 - hueDistance;
	return hueDistance <= ourHueThreshold
		&& fabsf(hsv[1] - source[1]) <= ourSaturationThreshold
		&& fabsf(hsv[2] - source[2]) <= ourValueThreshold;
}

JNIEXPORT void JNICALL Java_yo_skyeraser_cv_ColorKiller_updateThresholdValues(JNIEnv *env, jobject thiz,
		jfloat hue, jfloat saturation, jfloat value) {
	ourHueThreshold = hue;
	ourSaturationThreshold = saturation;
	ourValueThreshold = value;
}

/*
 * The touched pixel (row, column) of the photo gives the source colour, which ColorKiller's
 * mySourceColor then holds (hue, saturation, value). Every mask pixel whose photo pixel is near it
 * becomes color; every other one becomes clear. The mask has the photo's size.
 */
JNIEXPORT void JNICALL Java_yo_skyeraser_cv_ColorKiller_processHsv(JNIEnv *env, jobject thiz,
		jobject photo, jobject mask, jint row, jint column, jint color) {
	jclass bitmapClass = (*env)->GetObjectClass(env, photo);
	jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
	jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
	jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
	jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
	jint width = (*env)->CallIntMethod(env, photo, getWidth);
	jint height = (*env)->CallIntMethod(env, photo, getHeight);
	jsize count = width * height;

	jintArray photoArray = (*env)->NewIntArray(env, count);
	jintArray maskArray = (*env)->NewIntArray(env, count);
	if (photoArray == NULL || maskArray == NULL) return;
	(*env)->CallVoidMethod(env, photo, getPixels, photoArray, 0, width, 0, 0, width, height);
	if ((*env)->ExceptionCheck(env)) return;

	jint *photoPixels = (*env)->GetIntArrayElements(env, photoArray, NULL);
	jint *maskPixels = (*env)->GetIntArrayElements(env, maskArray, NULL);
	float source[3];
	float hsv[3];
	toHsv(photoPixels[row * width + column], source);
	for (jsize i = 0; i < count; i++) {
		toHsv(photoPixels[i], hsv);
		maskPixels[i] = isNear(hsv, source) ? color : 0;
	}
	(*env)->ReleaseIntArrayElements(env, photoArray, photoPixels, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, maskArray, maskPixels, 0);

	(*env)->CallVoidMethod(env, mask, setPixels, maskArray, 0, width, 0, 0, width, height);
	if ((*env)->ExceptionCheck(env)) return;

	jfloatArray sourceColor = (*env)->NewFloatArray(env, 3);
	if (sourceColor == NULL) return;
	(*env)->SetFloatArrayRegion(env, sourceColor, 0, 3, source);
	jfieldID sourceColorField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mySourceColor", "[F");
	(*env)->SetObjectField(env, thiz, sourceColorField, sourceColor);
}
