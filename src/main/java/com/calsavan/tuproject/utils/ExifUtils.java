/*
 * Reads a fixed set of EXIF attributes into one colon-joined string and converts the EXIF DateTime
 * tag to epoch milliseconds through DateUtils.parseDateTimeToMillis. A failed read on a single tag
 * is swallowed, so missing or unreadable tags are simply left out.
 */
package com.calsavan.tuproject.utils;

import android.media.ExifInterface;

public class ExifUtils {
    /**
     * The order of this array sets the order of the pairs in buildExifString.
     */
    private static String[] EXIF_TAGS = {
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_IMAGE_WIDTH,
            ExifInterface.TAG_IMAGE_LENGTH,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_APERTURE,
            ExifInterface.TAG_ISO,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_GPS_PROCESSING_METHOD,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_ALTITUDE
    };

    /**
     * Returns "tag:value", or an empty string when the attribute is null, empty or throws on read.
     */
    protected static String getTagValue(ExifInterface exif, String tag) {
        String value = "";
        try {
            value = exif.getAttribute(tag);
        } catch (Exception e) {
        }
        if (value != null && value.length() > 0) {
            return tag + ":" + value;
        } else return "";
    }

    /**
     * Pairs are joined with the same colon used inside each pair, for example "TagA:v1:TagB:v2".
     * The trailing separator is then cut, and no readable tags gives an empty string.
     */
    public static String buildExifString(ExifInterface exif) {
        String str = "";
        for (int i = 0; i < EXIF_TAGS.length; i++) {
            String value = getTagValue(exif, EXIF_TAGS[i]);
            if (value.length() > 0) {
                str += value;
                str += ":";
            }
        }
        if (str.endsWith(":")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Returns -1 when the DateTime tag is missing, cannot be read or does not parse.
     */
    public static long getDateTimeMillis(ExifInterface exif) {
        String datetime = null;
        try {
            datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);
        } catch (Exception e) {
        }
        long result = -1;
        if (datetime != null) {
            String ms = DateUtils.parseDateTimeToMillis(datetime);
            if (ms != null) {
                result = Long.valueOf(ms);
            }
        }
        return result;
    }
}
