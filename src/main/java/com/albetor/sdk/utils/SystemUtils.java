/*
 * Collects device, app and network facts through a shared static Context, and cleans up caches and
 * temporary files. setContext must run first. Several lookups call checkContext, which throws when
 * the context is unset, while others dereference the context directly. Network naming flows from
 * getNetworkTypeName into getNetworkInfoString and getNetworkKind. Deletion runs either through
 * deleteOldFiles, which uses an age cutoff, or through deletePath and deleteDirectory, which
 * remove trees recursively.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.albetor.android.matoid.service.mtunnel.NetworkKind;
import com.albetor.android.matoid.service.mtunnel.WebpSupport;
import com.albetor.sdk.config.MatoConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SystemUtils {
    private static final String TAG = "Mato.MatoUtil";
    private static Class ownerClass;
    /**
     * Shared by all methods and null until setContext is called.
     */
    private static Context appContext;

    static {
        // getResourceAsStream on this class loads the bundled /lib resources.
        ownerClass = SystemUtils.class;
        appContext = null;
    }

    private SystemUtils() {
    }

    // Recursively deletes files older than the cutoff, sparing access.log; returns the number deleted.
    private static int deleteOldFiles(File dir, long cutoff) {
        int deletedCount = 0;
        // A null or non-directory argument returns 0, which covers getExternalCacheDir returning
        // null.
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles can return null on an I/O error; the exception that follows is caught
                // below and the count gathered so far is returned.
                File[] files = dir.listFiles();

                for (int index = 0; index < files.length; ++index) {
                    File file = files[index];
                    // Children are processed before the directory itself is checked, so an old
                    // directory emptied here can be removed in the same pass.
                    if (file.isDirectory()) {
                        deletedCount += deleteOldFiles(file, cutoff);
                    }

                    if (file.lastModified() < cutoff) {
                        System.out.println("it is accesslog file:" + isAccessLog(file));
                        // delete() fails on a directory that still has entries, so such a
                        // directory is neither removed nor counted.
                        if (!isAccessLog(file) && file.delete()) {
                            System.out.println("deleted");
                            deletedCount++;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return deletedCount;
    }

    private static NetworkType getActiveNetworkType() {
        checkContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no default network, which maps to NoConnection; a connected
        // network of any type other than Wi-Fi or mobile also maps to NoConnection.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // An available but unconnected network counts as NoConnection.
        return networkInfo != null && networkInfo.isAvailable() ? (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected() ? NetworkType.Wifi : (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected() ? NetworkType.Mobile : NetworkType.NoConnection)) : NetworkType.NoConnection;
    }

    /**
     * This method does not call checkContext, so an unset context throws on the first line. A
     * missing package leaves the empty-string result, and a manifest without versionName yields
     * null.
     */
    public static String getAppVersionName() {
        PackageManager packageManager = appContext.getPackageManager();
        String versionName = "";

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    /**
     * The result is cached in MatoConfig as an enum ordinal, with -1 meaning not yet detected, so
     * the image probes run only while that setting is -1. Passing true bypasses both the cache and
     * the probes and returns WEBP_NONE.
     */
    public static WebpSupport detectWebpSupport(boolean skipDetection) {
        checkContext();
        WebpSupport support = WebpSupport.WEBP_NONE;
        if (!skipDetection) {
            int stored = MatoConfig.getWsgSupport();
            if (stored == -1) {
                // Below API 14 no probing is done, and WEBP_NONE is stored.
                if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    support = WebpSupport.WEBP_NONE;
                    MatoConfig.setWsgSupport(support.ordinal());
                } else {
                    // Probe decoding of bundled sample images, with and without alpha
                    Bitmap alphaBitmap = BitmapFactory.decodeStream(ownerClass.getResourceAsStream("/lib/has_alpha.wsg"));
                    // If the alpha sample decodes, support is WEBP_ALL; otherwise the no-alpha
                    // sample decides between WEBP_NOALPHA and WEBP_NONE.
                    support = alphaBitmap == null ? (BitmapFactory.decodeStream(ownerClass.getResourceAsStream("/lib/no_alpha.wsg")) == null ? WebpSupport.WEBP_NONE : WebpSupport.WEBP_NOALPHA) : WebpSupport.WEBP_ALL;
                    MatoConfig.setWsgSupport(support.ordinal());
                }
            } else {
                // Relies on the enum order matching what was stored: reordering WebpSupport
                // changes the meaning of saved values, and an out-of-range number throws
                // ArrayIndexOutOfBoundsException.
                support = WebpSupport.values()[stored];
            }
        }

        return support;
    }

    public static String getFilesDirPath() {
        checkContext();
        return appContext.getFilesDir().getAbsolutePath();
    }

    public static String formatVersionCode(int versionCode) {
        int patch = versionCode % 1000;
        versionCode /= 1000;
        int minor = versionCode % 1000;
        versionCode /= 1000;
        int major = versionCode;
        String sdkVersion = "2.3.5";
        // replaceAll takes a regular expression, so the dot is escaped; an unescaped "." would
        // match every character and leave an empty string.
        sdkVersion = sdkVersion.replaceAll("\\.", "");
        StringBuffer buffer = new StringBuffer();
        buffer.append(major).append(".").append(minor).append(".").append(patch).append(".").append(sdkVersion);
        return buffer.toString();
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Copies a classpath resource into a private file; any failure is swallowed, and the file it
     * began is deleted, so no empty or partial copy is left behind.
     */
    public static void copyResourceToFile(String resourcePath, String fileName) {
        InputStream input = null;
        FileOutputStream output = null;
        Logger.info(TAG, "copy files");

        try {
            // A missing resource gives a null stream; the NullPointerException on read is caught
            // below.
            input = ownerClass.getResourceAsStream(resourcePath);
            // MODE_PRIVATE replaces an existing file.
            output = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];

            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();
        } catch (Exception e) {
            if (output != null) appContext.deleteFile(fileName);
        } finally {
            // Close failures are ignored. On the failure path the output is closed only after
            // deleteFile has already run.
            try {
                if (output != null) {
                    output.close();
                }

                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                ;
            }

        }

    }

    /**
     * Matches by absolute path against access.log in the files directory only; a file of the same
     * name elsewhere is not spared.
     */
    private static boolean isAccessLog(File file) {
        File accessLog = new File(appContext.getFilesDir().getAbsolutePath(), "access.log");
        return file.getAbsolutePath().equals(accessLog.getAbsolutePath());
    }

    /**
     * Returns false for a missing path; an existing path that is not a regular file is handed to
     * deleteDirectory.
     */
    private static boolean deletePath(String path) {
        Logger.info(TAG, "the path is:" + path);
        boolean deleted = false;
        File file = new File(path);
        if (!file.exists()) {
            Logger.info(TAG, path + "not exists");
            return deleted;
        } else {
            if (file != null && file.isFile()) {
                deleted = deleteFile(path);
            } else {
                deleted = deleteDirectory(path);
            }

            return deleted;
        }
    }

    /**
     * The result only records that an existing regular file was found and delete() was called;
     * delete()'s own return value is not consulted.
     */
    private static boolean deleteFile(String path) {
        boolean deleted = false;
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            file.delete();
            deleted = true;
        }

        return deleted;
    }

    private static boolean deleteDirectory(String path) {
        boolean deleted = false;
        String dirPath = path;
        // Normalises the path so it ends with a separator.
        if (!path.endsWith(File.separator)) {
            dirPath = path + File.separator;
        }

        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            boolean success = true;

            // Depth-first removal that stops at the first child reported as failed; the directory
            // itself is then left in place.
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isFile()) {
                    success = deleteFile(files[i].getAbsolutePath());
                    if (!success) {
                        break;
                    }
                } else {
                    success = deleteDirectory(files[i].getAbsolutePath());
                    if (!success) {
                        break;
                    }
                }
            }

            // True means the directory itself was removed after every child reported success.
            if (success && dir.delete()) {
                deleted = true;
            }

            return deleted;
        } else {
            Logger.info(TAG, "not a dir");
            return deleted;
        }
    }

    /**
     * getExternalCacheDir exists from API 8 on, which is why the external cache sweep is guarded
     * by this check.
     */
    private static boolean isApiLevelAtLeast8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    private static boolean isApiLevelAtLeast14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static String getDeviceId() {
        checkContext();
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id comes back as the four-letter string "null", not as a null reference.
        String deviceId = telephonyManager.getDeviceId();
        return deviceId == null ? "null" : deviceId;
    }

    public static String getSignatureMd5() {
        checkContext();

        try {
            PackageManager packageManager = appContext.getPackageManager();
            // Only the first signature is hashed.
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Returns null when no signatures are present or the package cannot be found;
            // otherwise the result is a 32-character lowercase hex string.
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                return Md5Util.md5HexOfBytes(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return null;
    }

    /**
     * Returns null unless a connected Wi-Fi or mobile network is active. Otherwise it returns
     * "WIFI", or for mobile one of "EDGE", "GPRS", "3G", "LTE" or "Unknown".
     */
    public static String getNetworkTypeName() {
        checkContext();
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        checkContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Applies the same classification as getActiveNetworkType, repeated inline.
        NetworkType type = networkInfo != null && networkInfo.isAvailable() ? (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected() ? NetworkType.Wifi : (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected() ? NetworkType.Mobile : NetworkType.NoConnection)) : NetworkType.NoConnection;
        String typeName = null;
        if (type == NetworkType.Wifi) {
            typeName = "WIFI";
        } else if (type == NetworkType.Mobile) {
            // The listed UMTS/EVDO/HSPA family map to 3G.
            int networkType = telephonyManager.getNetworkType();
            Logger.info("MatoUtil", "NETWORK TYPE" + networkType);
            if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                typeName = "EDGE";
            } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
                typeName = "GPRS";
            } else if (networkType != TelephonyManager.NETWORK_TYPE_EVDO_0 && networkType != TelephonyManager.NETWORK_TYPE_EVDO_A && networkType != TelephonyManager.NETWORK_TYPE_EVDO_B && networkType != TelephonyManager.NETWORK_TYPE_UMTS && networkType != TelephonyManager.NETWORK_TYPE_HSDPA && networkType != TelephonyManager.NETWORK_TYPE_HSUPA && networkType != TelephonyManager.NETWORK_TYPE_HSPA && networkType != TelephonyManager.NETWORK_TYPE_HSPAP) {
                // Any subtype not listed above becomes "Unknown".
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    typeName = "LTE";
                } else {
                    typeName = "Unknown";
                }
            } else {
                typeName = "3G";
            }
        }

        return typeName;
    }

    public static String getOperatorName() {
        checkContext();
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Matches the subscriber id against four fixed prefixes: the first two give the same
        // operator name and the other two give one name each. An unmatched or absent id yields
        // null.
        String subscriberId = telephonyManager.getSubscriberId();
        return subscriberId != null ? (subscriberId.startsWith("46000") ? "中国移动" : (subscriberId.startsWith("46002") ? "中国移动" : (subscriberId.startsWith("46001") ? "中国联通" : (subscriberId.startsWith("46003") ? "中国电信" : null)))) : null;
    }

    /**
     * Builds "MATO-NET: " followed by an operator code, a comma and a network label. For example,
     * no operator on Wi-Fi gives "MATO-NET: NULL,WIFI", and an LTE connection is written as 4G.
     */
    public static String getNetworkInfoString() {
        String operator = getOperatorName();
        String typeName = getNetworkTypeName();
        StringBuffer buffer = new StringBuffer("MATO-NET: ");
        // Every non-null operator matches a branch, because getOperatorName returns only these
        // three names or null.
        if (operator == null) {
            buffer.append("NULL,");
        } else if (operator.equals("中国移动")) {
            buffer.append("CM,");
        } else if (operator.equals("中国电信")) {
            buffer.append("CT,");
        } else if (operator.equals("中国联通")) {
            buffer.append("CU,");
        }

        // "Unknown" matches no branch, so nothing follows the comma.
        if (typeName == null) {
            buffer.append("NULL");
        } else if (typeName.equals("WIFI")) {
            buffer.append("WIFI");
        } else if (typeName.equals("EDGE")) {
            buffer.append("EDGE");
        } else if (typeName.equals("GPRS")) {
            buffer.append("GPRS");
        } else if (typeName.equals("3G")) {
            buffer.append("3G");
        } else if (typeName.equals("LTE")) {
            buffer.append("4G");
        }

        return buffer.toString();
    }

    public static String getPackageName() {
        checkContext();
        return appContext.getPackageName();
    }

    /**
     * Reads only the first line of /proc/meminfo, taking its second whitespace-separated field as
     * kB. For example, "MemTotal: 2048000 kB" gives 2048000 / 1024 = 2000 MB. A read or parse
     * failure leaves 0.
     */
    public static int getTotalMemoryMb() {
        int totalMb = 0;

        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String line = reader.readLine();
            String[] fields = line.split("\\s+");

            try {
                totalMb = Integer.parseInt(fields[1]) / 1024;
            } catch (NumberFormatException e) {
                ;
            }

            reader.close();
        } catch (IOException e) {
            ;
        }

        return totalMb;
    }

    /**
     * Reads cpu0 only. The /proc/cpuinfo fallback runs only on an IOException, while a non-numeric
     * sysfs value is logged and leaves 0.
     */
    public static int getCpuMaxFreqMhz() {
        int freqMhz = 0;

        try {
            FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader reader = new BufferedReader(fileReader);
            String value = reader.readLine();
            reader.close();
            // For example, 1500000 becomes 1500 after the division below; the int cast truncates
            // any fraction.
            float freqKhz = Float.parseFloat(value);
            // The sysfs value is in kHz.
            freqMhz = (int) (freqKhz / 1000.0F);
        } catch (IOException e) {
            Logger.info(TAG, "can not get cur freq, try to get from /proc/cpuinfo");

            try {
                FileReader cpuInfoFileReader = new FileReader("/proc/cpuinfo");
                BufferedReader cpuInfoReader = new BufferedReader(cpuInfoFileReader, 8192);
                // The value is the third field of the second line
                cpuInfoReader.readLine();
                String line = cpuInfoReader.readLine();
                cpuInfoReader.close();
                // Unlike the sysfs path, this value is not divided and is used as the MHz figure
                // as it stands. Any failure here is logged and leaves 0.
                freqMhz = (int) Float.parseFloat(line.split("\\s+")[2]);
            } catch (Exception ex) {
                Logger.logException(ex, TAG);
            }
        } catch (NumberFormatException e) {
            Logger.logException(e, TAG);
        }

        return freqMhz;
    }

    public static String getCurrentTimeString() {
        // Minute precision in the default time zone, with dashes as the only separators.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        Date now = new Date();
        return format.format(now);
    }

    /**
     * Performs the same steps as clearWebCache followed by clearTempDirectory.
     */
    public static void clearWebCacheAndTemp() {
        appContext.deleteDatabase("webview.db");
        appContext.deleteDatabase("webview.db-shm");
        appContext.deleteDatabase("webview.db-wal");
        appContext.deleteDatabase("webviewCache.db");
        appContext.deleteDatabase("webviewCache.db-shm");
        appContext.deleteDatabase("webviewCache.db-wal");
        appContext.deleteDatabase("webviewCookiesChromium.db");
        // With the cutoff at the current time, nearly everything in the cache directories is
        // removed, and emptied subdirectories go with it.
        deleteOldFiles(appContext.getCacheDir(), System.currentTimeMillis());
        if (isApiLevelAtLeast8()) {
            deleteOldFiles(appContext.getExternalCacheDir(), System.currentTimeMillis());
        }

        // The app key is used as a directory name under external storage. A leading slash is not
        // doubled, so "/abc" and "abc" both resolve to the storage root plus "/abc".
        String tempDir = MatoConfig.getAppKey();
        Logger.info(TAG, "the tempdir is:" + tempDir);
        if (tempDir != null) {
            String tempPath;
            if (tempDir.startsWith("/")) {
                tempPath = Environment.getExternalStorageDirectory().getPath() + tempDir;
            } else {
                tempPath = Environment.getExternalStorageDirectory().getPath() + File.separator + tempDir;
            }

            deletePath(tempPath);
        } else {
            // Without an app key, a directory named after the package inside the external cache is
            // removed instead, provided external cache is available.
            if (appContext.getExternalCacheDir() != null) {
                String cachePath = appContext.getExternalCacheDir() + File.separator + getPackageName();
                Logger.info(TAG, "the path is:" + cachePath);
                deletePath(cachePath);
                return;
            }
        }

    }

    /**
     * Copies the bundled /lib/wspx.tmp into the files directory only when no file of that name
     * exists; an existing file is kept whatever its content.
     */
    public static void ensureWspxFile() {
        File wspxFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + "wspx.tmp");
        if (wspxFile.exists()) {
            Logger.info(TAG, "the file exists");
        } else {
            String resourcePath = "/lib/wspx.tmp";
            String fileName = "wspx.tmp";
            copyResourceToFile(resourcePath, fileName);
        }
    }

    public static String getScreenResolution() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        StringBuffer buffer = new StringBuffer();
        // Produces width and height in pixels joined by "*", for example "1080*1920".
        buffer.append(metrics.widthPixels).append("*").append(metrics.heightPixels);
        return buffer.toString();
    }

    public static String getOsVersionString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("android/").append(Build.VERSION.RELEASE);
        return buffer.toString();
    }

    /**
     * Maps getNetworkTypeName onto NetworkKind: EDGE and GPRS become 2G, LTE becomes 4G, and null
     * or "Unknown" become NETWORK_NONE.
     */
    public static NetworkKind getNetworkKind() {
        String typeName = getNetworkTypeName();
        NetworkKind kind = null;
        if (typeName == null) {
            kind = NetworkKind.NETWORK_NONE;
        } else if (typeName.equals("3G")) {
            kind = NetworkKind.NETWORK_3G;
        } else if (typeName.equals("EDGE")) {
            kind = NetworkKind.NETWORK_2G;
        } else if (typeName.equals("GPRS")) {
            kind = NetworkKind.NETWORK_2G;
        } else if (typeName.equals("WIFI")) {
            kind = NetworkKind.NETWORK_WIFI;
        } else if (typeName.equals("LTE")) {
            kind = NetworkKind.NETWORK_4G;
        } else {
            kind = NetworkKind.NETWORK_NONE;
        }

        return kind;
    }

    public static File getFilesDirectory() {
        return appContext.getFilesDir();
    }

    /**
     * Logs first, then throws, so a missing setContext surfaces as a NullPointerException with
     * this message.
     */
    private static void checkContext() {
        if (appContext == null) {
            Logger.debug(TAG, "context is null");
            throw new NullPointerException("context is null");
        }
    }

    /**
     * Performs the database and cache steps of clearWebCacheAndTemp.
     */
    private static void clearWebCache() {
        appContext.deleteDatabase("webview.db");
        appContext.deleteDatabase("webview.db-shm");
        appContext.deleteDatabase("webview.db-wal");
        appContext.deleteDatabase("webviewCache.db");
        appContext.deleteDatabase("webviewCache.db-shm");
        appContext.deleteDatabase("webviewCache.db-wal");
        appContext.deleteDatabase("webviewCookiesChromium.db");
        deleteOldFiles(appContext.getCacheDir(), System.currentTimeMillis());
        if (isApiLevelAtLeast8()) {
            deleteOldFiles(appContext.getExternalCacheDir(), System.currentTimeMillis());
        }

    }

    /**
     * Performs the temporary-directory step of clearWebCacheAndTemp, with the same app-key path
     * rules.
     */
    private static void clearTempDirectory() {
        String tempDir = MatoConfig.getAppKey();
        Logger.info(TAG, "the tempdir is:" + tempDir);
        if (tempDir != null) {
            String tempPath;
            if (tempDir.startsWith("/")) {
                tempPath = Environment.getExternalStorageDirectory().getPath() + tempDir;
            } else {
                tempPath = Environment.getExternalStorageDirectory().getPath() + File.separator + tempDir;
            }

            deletePath(tempPath);
        } else {
            if (appContext.getExternalCacheDir() != null) {
                String cachePath = appContext.getExternalCacheDir() + File.separator + getPackageName();
                Logger.info(TAG, "the path is:" + cachePath);
                deletePath(cachePath);
                return;
            }
        }

    }
}
