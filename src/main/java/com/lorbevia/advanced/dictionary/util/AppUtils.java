/*
 * Static helpers shared across the app: pixel conversion, Gson parsing of JSON arrays into lists,
 * a byte-wise XOR stream copy, and checks for overlay permission, network state and the app's
 * version name. The three parse methods share one Gson instance and rely on the TypeToken
 * subclasses in this package to give Gson the full generic list type.
 */
package com.lorbevia.advanced.dictionary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Shared by the parse methods; one Gson instance can serve repeated calls.
     */
    private static Gson gson = new Gson();

    public static int dpToPx(long dp, Resources r) {
        // At density 2.0, 16 dp becomes 32 px; the float result is truncated toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
    }

    public static List<List<Integer>> parseNestedIntLists(String data) {
        List<List<Integer>> nestedList;
        // Null or "" gives a new empty list without calling Gson; "[[1,2],[3]]" gives two inner
        // lists.
        if (TextUtils.isEmpty(data)) {
            nestedList = new ArrayList<>();
        } else {
            nestedList = gson.fromJson(data, new NestedIntListType().getType());
        }
        return nestedList;
    }

    public static void xorStream(InputStream in, OutputStream out) throws IOException {
        // 1 MiB buffer; the loop stops when read returns zero or -1.
        byte[] bytes = new byte[1048576];
        int read;
        try {
            while ((read = in.read(bytes)) > 0) {
                for (int i = 0; i < read; i++) {
                    // XOR with the same constant undoes itself, so passing the output through
                    // again restores the input.
                    bytes[i] ^= 0xCD;
                }
                out.write(bytes, 0, read);
            }
            out.flush();
        } finally {
            try {
                out.close();
            } finally {
                in.close();
            }
        }
    }

    public static boolean canDrawOverlays(Context context) {
        // Before API 23 there is no runtime overlay permission, so the result on those versions is
        // always true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static List<Integer> parseIntList(String data) {
        List<Integer> list;
        if (TextUtils.isEmpty(data)) {
            list = new ArrayList<>();
        } else {
            list = gson.fromJson(data, new IntListType().getType());
        }
        return list;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getVersionName(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Null when the package lookup fails.
        return version;
    }

    public static List<String> parseStringList(String data) {
        List<String> list;
        if (TextUtils.isEmpty(data)) {
            list = new ArrayList<>();
        } else {
            // Same empty-input rule as parseIntList.
            list = gson.fromJson(data, new StringListType().getType());
        }
        return list;
    }
}
