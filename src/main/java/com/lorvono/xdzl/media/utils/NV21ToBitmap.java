package com.lorvono.xdzl.media.utils;

/**
 * Holder for NV21 to Bitmap conversion. TimelineDecoder does the conversion itself (NV21 to JPEG
 * to Bitmap in imageToBitmap), so this class has no members yet.
 */
public class NV21ToBitmap {
}
