/*
 * Stateless helpers for lenient number parsing, phone number normalization, package version
 * lookup, dp-to-pixel conversion, PNG saving and duration formatting. Several read resources or
 * package info through the TuApplication singleton, so the application instance must exist before
 * they are called.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.DisplayLabels;
import com.calsavan.www.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Returns 0 for null, empty, malformed or out-of-range text, so a caller cannot tell "0" from
     * a failed parse.
     */
    public static long parseLongSafe(String longValue){
        long result = 0;
        try {
            result = Long.parseLong(longValue);
        }catch (Exception e){
        }
        return result;
    }

    /**
     * Same rules as parseLongSafe; "3000000000" exceeds the int range and gives 0.
     */
    public static int parseIntSafe(String intValue){
        int result = 0;
        try {
            result = Integer.parseInt(intValue);
        }catch (Exception e){
        }
        return result;
    }

    /**
     * Returns 0 on null or malformed text; text such as "NaN" or "Infinity" parses to those
     * special values.
     */
    public static double parseDoubleSafe(String doubleValue){
        double result = 0;
        try {
            result = Double.parseDouble(doubleValue);
        }catch (Exception e){
        }
        return result;
    }

    public static boolean isNotDefaultLanguage()
    {
        Resources resources = TuApplication.getInstance().getApplicationContext().getResources();
        String lan_test = resources.getString(R.string.lan_test);
        // The comparison ignores case, so "photoshare" also counts as the default.
        return !lan_test.equalsIgnoreCase("PhotoShare");
    }

    /**
     * Strips dashes and spaces; "0044 20-1234" becomes "0044201234" and then "+44201234". The "00"
     * test looks at the unstripped input, so a leading space prevents the conversion.
     */
    public static String normalizePhoneNumber(String phone)
    {
        String pas = phone.replace("-", "").trim();
        pas = pas.replace(" ", "");
        if(phone.startsWith("00"))
        {
            // only the leading international prefix becomes "+"
            pas = pas.replaceFirst("00", "+");
        }

        return pas;
    }

    /**
     * Returns the national part of a "+" number, the input unchanged when it has no "+", and null
     * when no known calling code matches. Zeros right after the "+" are dropped first.
     */
    public static String stripCountryCode(String phone)
    {
        if(!phone.startsWith("+"))
        {
            return phone;
        }
        String temp = phone.replace("+", "");
        while(temp.startsWith("0"))
        {
            temp = temp.substring(1);
        }
        // "+12025550123" gives temp "12025550123", and the remaining 10 digits "2025550123" are
        // returned; other lengths fall through to the later checks, which still use temp.
        if(temp.startsWith("1"))
        {
            phone = temp.substring(1);
            Pattern norPattern = Pattern.compile("[0-9]{10}|[0-9]{7}");
            if(norPattern.matcher(phone).matches())
            {
                return phone;
            }
        }

        // "+8613812345678" leaves "13812345678": 1, then one of 3/5/7/8/4, then nine digits, so it
        // is returned.
        if(temp.startsWith("86"))
        {
            phone = temp.substring(2);
            Pattern norPattern = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
            if(norPattern.matcher(phone).matches())
            {
                return phone;
            }
        }
        // The first code in table order that prefixes temp wins, so the table's order decides
        // between codes where one is a prefix of another.
        for (int i = 0; i < DisplayLabels.countryCallingCodes.length; i++) {
            String item = DisplayLabels.countryCallingCodes[i];
            if(temp.startsWith(item))
            {
                return temp.substring(item.length());
            }
        }
        return null;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode()
    {

        int version = 0;

        try
        {
            PackageInfo pinfo = TuApplication.getInstance().getPackageManager().getPackageInfo(
                    TuApplication.getInstance().getPackageName(), 0);
            version = pinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return version;
    }


    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Save a bitmap to a specified file path.
     *
     * @param inBitmap       The bitmap to save.
     * @param outFullPath    The destination file.
     * @exception IOException If writing the file fails.
     */
    public static void saveBitmapAsPng(Bitmap inBitmap, String outFullPath) throws IOException {

        BufferedOutputStream outStream = null;
        try {
            File tempFile = new File(outFullPath);

            // check and create directory
            String directoryName = outFullPath.substring(0, outFullPath.lastIndexOf(File.separator));
            File directory = new File(directoryName);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // create empty file
            tempFile.createNewFile();
            outStream = new BufferedOutputStream(new FileOutputStream(tempFile));

            // comprss bitmap to stream
            inBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

        } finally {
            // close the 'outStream' when exception occurs
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
    }

    /**
     * Returns "" for zero or negative input. 3725 gives 1 hour with remainder 125, so "01:02:05";
     * 125 gives "02:05"; 45 gives "45s". The int cast applies to duration before the division.
     */
    public static String formatDuration(long duration) {
        String result = "";
        if (duration > 0) {
            int hours = (int)duration / 3600;
            int remainder = (int)duration % 3600;
            int minutes = remainder / 60;
            int seconds = remainder % 60;

            if (hours > 0) {
                result = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
            else if (minutes > 0) {
                result = String.format("%02d:%02d", minutes, seconds);
            }
            else {
                result = String.format("%ds", seconds);
            }
        }
        return result;
    }
}
