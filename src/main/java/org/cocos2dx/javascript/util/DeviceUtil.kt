/*
 * Reads device, app, network and environment details through stateless companion functions that
 * query Build constants, system services, the file system or shell commands on each call.
 * getDeviceInfoMsg is the aggregator: it calls many of the other helpers, then adds Build fields
 * read by reflection and the getPhoneInfo dump of TelephonyManager getters, all into one string.
 * The root check chains checkRootPathSU and checkRootWhichSU, and the latter runs which through
 * executeCommand. createAPPFolder depends on isSDCardAvailable to choose between external storage
 * and the app cache directory. Several calls need a Context, and getDeviceId needs
 * READ_PHONE_STATE below Android 10.
 */
package org.cocos2dx.javascript.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.ActivityCompat

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * App的一些帮助类
 */
class DeviceUtil {
    /**
     * Every helper sits on the companion, so callers use DeviceUtil.name without an instance, and
     * no value is kept between calls.
     */
    companion object {
        /**
         * 获得设备几乎全部的信息
         */
        fun getDeviceInfoMsg(context: Context): String {
            // Entries go in a fixed order: helper results first, then Build fields, then the
            // TelephonyManager getter results; trimIndent only strips leading and trailing
            // whitespace from each single-line text.
            val sb = StringBuffer()
            sb.append("设备的唯一标识: ${getDeviceId(context)}".trimIndent())
            sb.append("手机品牌: ${getPhoneBrand()}".trimIndent())
            sb.append("手机型号: ${getPhoneModel()}".trimIndent())
            sb.append("手机Android API等级: ${getBuildLevel()}".trimIndent())
            sb.append("手机Android 版本: ${getBuildVersion()}".trimIndent())
            sb.append("当前App进程的id: ${getAppProcessId()}".trimIndent())
            // Passing this process's own pid makes the lookup return the name of the process
            // running this code, or an empty string when no match resolves.
            sb.append(
                "当前App进程的Name: ${
                    getAppProcessName(
                        context,
                        getAppProcessId()
                    )
                }".trimIndent()
            )
            sb.append("是否平板: ${isPad(context)}".trimIndent())
            sb.append("IP地址: ${getIpAddress()}".trimIndent())
            sb.append("MAC地址: ${getMacAddress()}".trimIndent())
            sb.append("国家/地区：${getSystemCountry(context)}".trimIndent())
            sb.append("系统语言：${getSystemLanguage()}".trimIndent())
            sb.append("是否Root：${isRootEnv()}".trimIndent())
            sb.append("是否是模拟器：${isSimulator()}".trimIndent())
            sb.append("是否是可拨号：${isCallPhone(context)}".trimIndent())
            sb.append("设备宽度${deviceWidth(context)}")
            sb.append("设备高度${deviceHeight(context)}")
            sb.append("手机厂商名称${getPhoneManufacturer()}")
            sb.append("设备：${Build.DEVICE}")

            sb.append("设备：")
            // Reflection reaches every field declared on Build, including ones without a public
            // getter here, so the set and its order depend on the platform version.
            val fields = Build::class.java.declaredFields
            // The try wraps the whole loop, so an exception from any field, such as toString on a
            // null value, ends the loop and keeps whatever was appended before it.
            try {
                for (field in fields) {//获取的顺序是不规律的
                    field.isAccessible = true //保证下面能取到数据
                    val name = field.name
                    // For a static field the object passed to get is ignored, so passing the Class
                    // works; string and type only feed the log line.
                    val string = field.get(Build::class.java).toString()
                    val type = field.type.isArray
                    Log.d("TAG", "getDeviceInfoMsg: $name,$string,$type")
                    // Array fields are skipped here because their toString would show an array
                    // identity, not contents.
                    if (!field.type.isArray)
                        sb.append(field.name + ":" + field.get(Build::class.java) + ",")
                    // Only array fields whose name contains SUPPORTED_ (the ABI lists) are
                    // expanded, one "name:value," entry per element, e.g.
                    // SUPPORTED_ABIS:arm64-v8a,SUPPORTED_ABIS:armeabi-v7a,.
                    if (field.name.contains("SUPPORTED_")) {
                        val objectValue = field.get(Build::class.java)
                        val strings = objectValue as Array<String>
                        for (data in strings) {
                            Log.d("TAG", "=.=.=.getDeviceInfoMsg: $data")
                            sb.append("$name:$data,")
                        }
                    }
                }
            } catch (e: Exception) {

            }

            // This loop only logs the 64-bit ABIs and adds nothing to the result.
            for (name in Build.SUPPORTED_64_BIT_ABIS) {
                Log.d("TAG", "===============getDeviceInfoMsg: $name")
            }

            sb.append(getPhoneInfo(context))
            return sb.toString()
        }

        //反射调用方法
        fun invokeMethod(owner: Any, methodName: String, args: Array<Any?>?): Any? {
            val ownerClass: Class<*> = owner.javaClass
            // Builds a JavaBean getter name from methodName, e.g. "imei" becomes "getImei", using
            // the default locale for the upper-casing.
            val getterName =
                "get" + methodName.substring(0, 1).uppercase(Locale.getDefault()) + methodName.substring(1)

            var method: Method? = null
            try {
                method = ownerClass.getMethod(getterName)
            } catch (ex: SecurityException) {
            } catch (ex: NoSuchMethodException) {
                // A missing getter yields a text message as the result instead of an exception, so
                // callers get a String where they may expect the getter's value.
                return " can't find '" + getterName + "' method"
            }
            // The getter is looked up and called with no parameters.
            return method!!.invoke(owner)
        }

        /**
         * 获取手机相关信息
         */
        fun getPhoneInfo(context: Context): String {
            var phoneInfoStr = ""

            // Keys are method names, so for overloads of one name the last one that succeeds while
            // iterating wins.
            val callMethodResult: HashMap<String, Any> = hashMapOf()//反射出的方法
            val telephonyManager: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // declaredMethods of the runtime class includes private and parameterised methods;
            // those fail on invoke and are skipped by the catch.
            var methodList = telephonyManager.javaClass.declaredMethods
            for (method in methodList) {
                try {
                    if (method.name.contains("get")) {
                        // Invoked with no arguments; a getter that needs parameters or a
                        // permission this app lacks throws and is left out of the map.
                        val value = method.invoke(telephonyManager)//得到结果
                        callMethodResult.put(method.name, value)
                    }
                } catch (e: Exception) {
                }
            }
            // Output order follows HashMap iteration, not declaration order, and each entry ends
            // with a comma.
            callMethodResult.forEach { (key, value) ->
                Log.d("TAG", "getPhoneInfo ===>: $key:$value")
                phoneInfoStr = phoneInfoStr + key + ":" + value + ","
            }
            return phoneInfoStr
        }

        /**
         * 获取当前设备的宽度（px）
         *
         * @param context 上写文
         * @return 当前屏幕的宽度
         */
        fun deviceWidth(context: Context): Int {
            // Pixel width in the current orientation, read from the context's display metrics, so
            // it swaps with the height on rotation.
            return context.resources.displayMetrics.widthPixels
        }

        /**
         * 获取当前设备的高度（px）
         *
         * @param context 上写文
         * @return 当前屏幕的高度
         */
        fun deviceHeight(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }
        /**
         * 检查SD卡是否存在
         *
         * @return [true] : 存在 [false] :不存在
         */
        fun isSDCardAvailable(): Boolean {
            // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it counts as unavailable here.
            return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }
        /**
         * 检查手机是否有网络（需要权限：ACCESS_NETWORK_STATE）
         *
         * @param context in
         * @return [true] : 有网络  [false] :无网络
         */
        fun isNetworkConnected(context: Context): Boolean {
            // Requires ACCESS_NETWORK_STATE, or getActiveNetworkInfo throws a SecurityException.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // No default network gives null and false; otherwise the result is the network's
            // isAvailable flag.
            return networkInfo != null && networkInfo.isAvailable
        }
        /**
         * 获取versionName
         *
         * @param context 上下文
         * @return versionName
         */
        fun getVersionName(context: Context): String {
            try {
                // Looks up this app's own package; any failure is printed and an empty string is
                // returned.
                return context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * 获取versionCode
         *
         * @param context 上下文
         * @return versionCode
         */
        fun getVersionCode(context: Context): String {
            try {
                // The integer versionCode becomes text, e.g. 12 becomes "12"; on failure the
                // result is "".
                return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                    .toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * 获取设备的唯一标识
         *
         * @param context 上下文
         * @return 设备的唯一标识
         */
        fun getDeviceId(context: Context): String {
            // From Android 10 on the result is always ANDROID_ID, so no phone permission is needed
            // there.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//安卓10
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } else {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // On Android 6 to 9 a missing READ_PHONE_STATE grant returns an empty string
                // instead of throwing when deviceId is read.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return ""
                }
                assert(tm != null)
                // A non-null deviceId picks the telephony identifier; a null one falls back to
                // ANDROID_ID.
                if (tm.deviceId != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // A CDMA-only phone has no IMEI; its deviceId (the MEID) is used then.
                        tm.imei ?: tm.deviceId
                    } else {
                        tm.deviceId
                    }
                } else Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
        }
        /**
         * 获取手机品牌
         */
        fun getPhoneBrand(): String {
            return Build.BRAND
        }
        /**
         * 获取手机型号
         *
         * @return 手机型号
         */
        fun getPhoneModel(): String {
            return Build.MODEL
        }

        /**
         * 获取手机厂商名称
         */
        fun getPhoneManufacturer(): String {
            return Build.MANUFACTURER
        }

        /**
         * 获取手机的API level
         *
         * @return 手机的API level
         */
        fun getBuildLevel(): Int {
            return Build.VERSION.SDK_INT
        }

        /**
         * 获取手机Android 版本（4.4、5.0、5.1 ...）
         *
         * @return 手机Android 版本
         */
        fun getBuildVersion(): String {
            return Build.VERSION.RELEASE
        }

        /**
         * 获取App进程的pid
         *
         * @return 进程的pid
         */
        fun getAppProcessId(): Int {
            return android.os.Process.myPid()
        }

        /**
         * 获取App进程的Name
         *
         * @return App进程的Name
         */
        fun getAppProcessName(context: Context, pid: Int): String {
            // Only this app's own processes are visible in the running list, so a pid from another
            // app finds no match.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses = manager.runningAppProcesses
            val packageManager = context.packageManager
            for (runningAppProcessInfo in runningAppProcesses) {
                try {
                    if (runningAppProcessInfo.pid == pid) {
                        // The label lookup acts as a check: when the package part of the name
                        // cannot be resolved, the exception is logged and the search continues,
                        // and if nothing matches the result is "".
                        val label = packageManager.getApplicationLabel(
                            packageManager.getApplicationInfo(
                                // A secondary process is named "package:suffix".
                                runningAppProcessInfo.processName.substringBefore(':'),
                                PackageManager.GET_META_DATA
                            )
                        )
                        // The full process name, suffix included, is returned, e.g.
                        // "com.example:remote", not the label.
                        return runningAppProcessInfo.processName
                    }
                } catch (throwable: Exception) {
                    Log.e(Companion.javaClass.name, throwable.message, throwable)
                }

            }
            return ""
        }

        /**
         * 创建APP在SD卡上的存储目录
         *
         * @param application 应用
         * @param appName APP名称
         * @return 创建的SD卡目录名称，用于存放APP相关信息
         */
        @JvmOverloads
        fun createAPPFolder(
            appName: String,
            application: Application,
            cacheDirName: String? = null
        ): String {
            var cacheFile: File
            // The folder goes under external storage only when it is mounted writable; otherwise
            // it falls back to the app's private cache directory.
            val sdCard = Environment.getExternalStorageDirectory()

            if (isSDCardAvailable() && sdCard != null) {
                cacheFile = File(sdCard, appName)
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs()
                }
            } else {
                val root = application.cacheDir
                cacheFile = File(root, appName)
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs()
                }
            }
            // With cacheDirName the result is one level deeper, e.g. appName "game" and
            // cacheDirName "log" give ".../game/log".
            if (cacheDirName != null) {
                cacheFile = File(cacheFile, cacheDirName)
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs()
                }
            }
            // The absolute path is returned whether or not mkdirs created the directories.
            return cacheFile.absolutePath
        }

        /**
         * 根据Uri获取文件路径
         */
        fun uri2File(context: Activity, uri: Uri): File {
            val file: File
            // Only the DATA column is requested, which holds the file system path for media
            // providers.
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            val cursor = context.contentResolver
                .query(uri, projection, null, null, null)
            if (cursor != null) {
                // A provider without the DATA column, an empty cursor or a null cursor gives the
                // file from the URI path instead.
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                val path = if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else uri.path
                file = File(path)
            } else {
                file = File(uri.path)
            }
            // The cursor is closed on every path once the path has been read.
            cursor?.close()
            return file
        }

        /**
         * 获取清单文件中的meta-data值
         *
         * @param name meta-data的名称
         */
        fun getMetaData(context: Context, name: String): String? {
            // The result is null when the package cannot be found, it has no meta-data or the key
            // is absent.
            var resultData: String? = null

            try {
                val applicationInfo =
                    context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                // getString returns null when the meta-data value was stored as a non-string type,
                // such as an integer.
                resultData = applicationInfo.metaData?.getString(name)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return resultData
        }
        /**
         * 是否是平板设备
         *
         * @return true:是平板设备   false：不是平板设备
         */
        fun isPad(context: Context): Boolean {
            // The masked size class is compared against LARGE, so LARGE and XLARGE screens count
            // as tablets, while SMALL and NORMAL do not.
            return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }


        /**
         * 获取当前安卓系统的区域
         *
         * @return 当前安卓系统的区域
         */
        fun getSystemCountry(context: Context): String? {
            // Reads the country of the configuration locale, e.g. "CN" for zh_CN, or an empty
            // string when the locale has no country.
            return context.resources.configuration.locale.country
        }

        /**
         * 获取当前系统的语言
         *
         * @return 当前系统的语言
         */
        fun getSystemLanguage(): String? {
            // Uses the process default locale, which can differ from the configuration locale read
            // by getSystemCountry.
            return Locale.getDefault().language
        }


        /**
         * 获取IP地址
         *
         * @return IPd地址
         */
        fun getIpAddress(): String? {
            try {
                val enNetInterfaces = NetworkInterface.getNetworkInterfaces()
                // The first address that is neither loopback nor link-local wins, in the
                // platform's enumeration order, and it can be IPv4 or IPv6.
                while (enNetInterfaces.hasMoreElements()) {
                    val nwInterface = enNetInterfaces.nextElement()
                    val enIpAddress = nwInterface.inetAddresses
                    while (enIpAddress.hasMoreElements()) {
                        val inetAddress = enIpAddress.nextElement()
                        if (!inetAddress.isLoopbackAddress && !inetAddress.isLinkLocalAddress) {
                            return inetAddress.hostAddress.toString()
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }

            // No suitable address, or a SocketException, gives null.
            return null
        }

        /**
         * 获取Mac地址
         *
         * @return Mac地址
         */
        fun getMacAddress(): String? {
            try {
                val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (intf in interfaces) {
                    // Only the interface named wlan0 is examined; without one the loop ends and
                    // the result is null.
                    if (intf.name != "wlan0") continue
                    // An interface with no readable hardware address returns an empty string, not
                    // null.
                    val hwAddress = intf.hardwareAddress ?: return ""
                    val buf = StringBuilder()
                    for (aHwAddress in hwAddress) {
                        // %02X on a Byte prints its unsigned value, e.g. -1 becomes "FF:" and 2
                        // becomes "02:".
                        val b = String.format("%02X:", aHwAddress)
                        buf.append(b)
                    }
                    val len = buf.length
                    // Drops the trailing colon, so six bytes give the form "AA:BB:CC:DD:EE:FF".
                    if (len > 0) {
                        buf.deleteCharAt(len - 1)
                    }
                    return buf.toString()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return null
        }

        /**
         * 是否root
         */
        fun isRootEnv(): Boolean {
            // The file check runs first; the which command is only spawned when no su file is
            // found.
            return checkRootPathSU() || checkRootWhichSU()
        }

        /**
         * 检查su目录是不是有root权限
         */
        fun checkRootPathSU(): Boolean {
            val paths = arrayOf(
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"
            )
            try {
                for (i in paths.indices) {
                    val path = paths[i]
                    val file = File(path + "su")
                    // Any one of the five locations holding a file named su is enough, e.g.
                    // /system/xbin/su.
                    if (file.exists()) return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * 用命令 which 来检查是否安装了su
         */
        fun checkRootWhichSU(): Boolean {
            val command = arrayOf("/system/xbin/which", "su") //有的设备没有which命令
            val executedSuccess = executeCommand(command)
            // which prints su's path only when it finds one; no output, or a which that cannot be
            // started (null), returns false.
            return !executedSuccess.isNullOrEmpty()
        }

        /**
         * 执行shell命令
         *
         * @param shellCmd 命令
         * @return 命令输出的各行，无法执行时为null
         */
        fun executeCommand(shellCmd: Array<String>?): ArrayList<String>? {
            // Returns the command's stdout lines, an empty list when it prints nothing, or null
            // when the process cannot be started.
            var process: Process? = null
            var successResult: BufferedReader? = null

            try {
                // exec fails when the program is missing, which gives null and lets
                // checkRootWhichSU return false.
                process = Runtime.getRuntime().exec(shellCmd)
            } catch (e: Exception) {
                return null
            }

            val outputLines = ArrayList<String>()

            successResult = BufferedReader(InputStreamReader(process?.inputStream))
            try {
                while (true) {
                    // readLine blocks until the process writes a line or closes stdout, so
                    // collection ends only at end of output; stderr is never read.
                    var temp = successResult.readLine() ?: break

                    outputLines.add(temp)

                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Ends the process and closes its streams.
                process?.destroy()
            }

            return outputLines

        }

        /**
         * 根据Build属性判断是否是模拟器
         */
        fun isSimulator(): Boolean {
            // Any single match marks an emulator; the matches are case-sensitive except for the
            // vbox fingerprint test and the SERIAL comparison.
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.lowercase(Locale.getDefault()).contains("vbox")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("MuMu")
                    || Build.MODEL.contains("virtual")
                    || Build.SERIAL.equals("android", ignoreCase = true)
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        }

        /**
         *是有拨号盘
         */
        fun isCallPhone(context: Context): Boolean {
            // A dial intent with a tel: URI is built only to test resolution and is never started.
            val intent = Intent()
            intent.data = Uri.parse("tel:" + "123456")
            intent.action = Intent.ACTION_DIAL
            // True when at least one installed activity can handle the dial intent.
            return intent.resolveActivity(context.packageManager) != null
        }

    }
}
