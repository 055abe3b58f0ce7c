/*
 * Measures how red a camera preview frame is. A private pass converts each YUV420SP pixel to RGB
 * in fixed point and sums the red channel, and the public method divides that sum by the pixel
 * count.
 */
package com.nornefen.ic.helper;

public abstract class ImageProcessing {


    // Converts each pixel of a YUV420SP frame to RGB and sums the red channel
    private static int decodeYUV420SPtoRedSum(byte[] yuv420sp, int width, int height) {
        if (yuv420sp == null) return 0;

        final int frameSize = width * height;

        int sum = 0;
        for (int j = 0, yp = 0; j < height; j++) {
            // Chroma follows the width*height luma bytes as interleaved V,U pairs. There is one
            // row of pairs per two image rows, and each pair is shared by two adjacent pixels.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & ((int) yuv420sp[yp])) - 16;
                if (y < 0) y = 0;

                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }

                // The coefficients are BT.601 factors times 1024, so 262143 is the clamp. For
                // example, luma byte 235 with v 0 gives 219*1192 = 261048, which yields red 254.
                y = 1192 * y;
                int r = (y + 1634 * v);
                int g = (y - 833 * v - 400 * u);
                int b = (y + 2066 * u);

                if (r < 0) r = 0;
                else if (r > 262143) r = 262143;
                if (g < 0) g = 0;
                else if (g > 262143) g = 262143;
                if (b < 0) b = 0;
                else if (b > 262143) b = 262143;

                int pixel = 0xff000000 | ((r << 6) & 0xff0000)
                        | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                int red_color=(pixel >> 16) & 0xff;
                sum += red_color;

            }
        }
        return sum;
    }

    public static int decodeYUV420SPtoRedAvg(byte[] yuv420sp, int width, int height) {
        if (yuv420sp == null) return 0;

        final int frameSize = width * height;

        int sum = decodeYUV420SPtoRedSum(yuv420sp, width, height);
        // Returns an integer average from 0 to 255. A zero width or height makes this division
        // throw ArithmeticException.
        return sum / frameSize;
    }

}
