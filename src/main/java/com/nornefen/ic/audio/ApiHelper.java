/*
 * Holds constants chosen once, from the device's SDK level, when the class loads.
 */
package com.nornefen.ic.audio;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Build;

public class ApiHelper {

    public static final boolean HAS_EXECUTE_ON_EXECUTOR_METHOD =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Uses AAC on API 10 and above; older devices get the platform default encoder.
     */
    @SuppressLint("InlinedApi")
    public static final int DEFAULT_AUDIO_ENCODER = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1)
            ? MediaRecorder.AudioEncoder.AAC
            : MediaRecorder.AudioEncoder.DEFAULT;

}
