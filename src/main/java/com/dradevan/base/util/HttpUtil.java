/*
 * Builds request parameters and bodies for the SDK's HTTP calls, and performs two blocking
 * HttpURLConnection requests. getBaseParamsMap and getParams gather app identity from Constants,
 * MMKV and DeviceUtil, so they need the same initialized PowerBase activity that DeviceUtil reads.
 * getParamStr and buildUrlWithQueryParams flatten such maps into key=value text.
 * bitmapToMultipartBodyPart packages an image for an OkHttp multipart upload. The two network
 * methods must run off Android's main thread, which rejects network I/O.
 */
package com.dradevan.base.util;

import android.graphics.Bitmap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    /**
     * Appends the common version after an ampersand when one is set, so a COMMON_VERSION_NAME of
     * "2.0" gives "1.1.6&2.0". Null or empty gives just "1.1.6".
     */
    private static String getSdkVersion() {
        String commonVersionName = Constants.COMMON_VERSION_NAME;

        // 检查是否有通用版本
        if (commonVersionName != null && !commonVersionName.isEmpty()) {
            return "1.1.6" + "&" + commonVersionName;
        } else {
            return "1.1.6";
        }
    }

    /**
     * Joins entries as key=value pairs with "&" in the map's iteration order, then drops the final
     * "&", so {a=1, b=2} can give "a=1&b=2". The map needs at least one entry: with none, the end
     * index is -1 and substring throws.
     */
    public static String getParamStr(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (String key : params.keySet()) {
            builder.append(key).append("=").append(params.get(key)).append("&");
        }
        String temp = builder.substring(0, builder.length() - 1);
        return new StringBuilder(temp).toString();
    }

    /**
     * Delegates with an empty Authorization value.
     */
    public static String sendPost(String url, String param) {
        return sendPost(url, "", param);
    }

    /**
     * Sends param as the JSON body and returns the HTTP status code as text, such as "200", not
     * the response body. Any exception is logged and yields "". The writer and connection are
     * released in finally either way.
     */
    public static String sendPost(String url, String requestToken, String param) {
        PrintWriter out = null;
        HttpURLConnection conn = null;
        StringBuilder sb = new StringBuilder();

        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl
                    .openConnection();
            /** 设置通用的请求属性 */
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("connection", "close");
            conn.setRequestProperty("Authorization", requestToken);

            /** 发送POST请求必须设置如下两行 */
            conn.setDoOutput(true);
            conn.setDoInput(true);

            /** 获取URLConnection对象对应的输出流 */
            out = new PrintWriter(conn.getOutputStream());
            /** 发送请求参数 */
            out.print(param);
            /** flush输出流的缓冲 */
            out.flush();

            // Reading the status code completes the exchange and waits for the server's reply; the
            // response body is never read.
            int responseCode = conn.getResponseCode();//获取返回码
            sb.append(responseCode);

        } catch (Exception e) {
            LogTool.e(e);
        } finally {
            if (out != null) {
                out.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return sb.toString();
    }

    //获取网络的真实外网IP
    public static String getNetExtraNetIpAddress(String url) {
        // Issues a GET to url. On status 200 it returns the whole response with lines joined
        // without separators; any other status, or an IOException, yields "".
        String inet4Address = "";
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            URL urls = new URL(url);
            urlConnection = (HttpURLConnection) urls.openConnection();
            if (urlConnection.getResponseCode() == 200) {
                //得到输入流
                inputStream = urlConnection.getInputStream();
                //按行读取响应内容
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                StringBuilder line = new StringBuilder();
                String readLine;
                while ((readLine = bufferedReader.readLine()) != null) {
                    line.append(readLine);
                }
                inet4Address = line.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inet4Address;
    }

        /**
         * 获取公共参数（不变的参数）
         */
        public static HashMap<String, String> getBaseParamsMap() {
            // An empty channel id becomes "0", and uuid falls back to CUSTOM_ID when OLD_DEVICE is
            // empty. idfv is read from Constants.ANDROID_ID as it stands, without calling
            // DeviceUtil.getAndroidId.
            HashMap<String, String> commParamsMap = new HashMap<>();
            commParamsMap.put("app_id", Constants.APP_ID); //平台ID
            commParamsMap.put("channel_id", Kits.Empty.check(Constants.CHANNEL_ID) ? "0" : Constants.CHANNEL_ID); //渠道ID
            commParamsMap.put("app_version", Kits.Package.getVersionName());    //游戏包版本号
            commParamsMap.put("sdk_version", getSdkVersion());  //SDK版本号
            commParamsMap.put("package_name", DeviceUtil.getPackageName());//游戏包名（Android）
            commParamsMap.put("os","android");    //设备操作系统
            commParamsMap.put("manufacturer",DeviceUtil.getManufacturer());    //设备制造商
            commParamsMap.put("model",DeviceUtil.getModel());  //设备型号
            commParamsMap.put("network_type", DeviceUtil.GetNetworkType());    //网络类型
            commParamsMap.put("carrier", DeviceUtil.getProvidersName());   //运营商名称
            commParamsMap.put("oaid", Constants.OAID); //OAID
            commParamsMap.put("idfv", Constants.ANDROID_ID);    //ANDROID_ID
            commParamsMap.put("uuid",    Kits.Empty.check(Constants.OLD_DEVICE)?Constants.CUSTOM_ID:Constants.OLD_DEVICE);    //UUID
            // Seconds since the epoch, zero-padded to at least ten digits, so 123 becomes
            // "0000000123".
            commParamsMap.put("time", String.format("%010d", System.currentTimeMillis() / 1000));     //请求时间utc
            commParamsMap.put("is_simulator", EmulatorDetectUtil.isEmulator(PowerBase.mActivity)+"");      //是否模拟器

            return commParamsMap;
        }

    /**
     * 构建带查询参数的URL
     *
     * @param url         基础URL
     * @param queryParams 查询参数
     * @return 构建后的URL
     */
    public static String buildUrlWithQueryParams(String url, Map<String, Object> queryParams) {
        // Appends "?" and key=value pairs joined by "&", then drops the final "&"; base "u" with
        // {a=1} gives "u?a=1". Values use their string form. A null or empty map returns url
        // unchanged.
        if(queryParams!=null && !queryParams.isEmpty()) {
            StringBuilder urlBuilder = new StringBuilder(url);
            urlBuilder.append("?");
            for (Map.Entry<String, Object> entry : queryParams.entrySet()) {
                urlBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            urlBuilder.setLength(urlBuilder.length() - 1);
            return urlBuilder.toString();
        }else {
            return url;
        }

    }

    /**
     * Like getBaseParamsMap, but adds the stored token and passes CHANNEL_ID as is. It omits time,
     * idfv and is_simulator.
     */
    public static HashMap<String, Object> getParams() {
        String token = MMKVUtils.getToken();
        String appId = Constants.APP_ID;
        String channelId = Constants.CHANNEL_ID;
        String appVersion = Kits.Package.getVersionName();
        String sdkVersion = getSdkVersion();
        String packageName = DeviceUtil.getPackageName();
        String oldDevice = Kits.Empty.check(Constants.OLD_DEVICE) ? Constants.CUSTOM_ID : Constants.OLD_DEVICE;
        String oaid = Constants.OAID;

        /* 组装参数 */
        HashMap<String, Object> paramsObj = new HashMap<>();

        paramsObj.put("token", token);
        paramsObj.put("app_id", appId);
        paramsObj.put("os", "android");
        paramsObj.put("manufacturer", DeviceUtil.getManufacturer());
        paramsObj.put("model", DeviceUtil.getModel());
        paramsObj.put("network_type", DeviceUtil.GetNetworkType());
        paramsObj.put("carrier", DeviceUtil.getProvidersName());
        paramsObj.put("channel_id", channelId);
        paramsObj.put("app_version", appVersion);
        paramsObj.put("sdk_version", sdkVersion);
        paramsObj.put("package_name", packageName);
        paramsObj.put("uuid", oldDevice);
        paramsObj.put("oaid", oaid);

        return paramsObj;
    }

    /**
     * Compresses the bitmap in memory at JPEG quality 100 and wraps the bytes as form field "file"
     * with file name "client.jpg".
     */
    public static MultipartBody.Part bitmapToMultipartBodyPart(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), byteArray);
        return MultipartBody.Part.createFormData("file", "client.jpg", requestBody);
    }
}
