/*
 * Builds device and channel header values, encodes parameter maps into form-style query strings,
 * signs sorted parameters and headers with a secret key, and sends HTTPS GET and POST requests
 * that return the response body as one string. getHeaderParams fills a map of string keys and
 * values, the same shape that Sign and sendPost take as their header maps. buildQuery is shared by
 * httpGet and sendPost. Response lines are joined with no separators. On failure httpGet returns
 * null and sendPost returns a string starting "sdkerror1:".
 */
package com.melredor.sdk.utils;

import android.os.Build;

import com.manling.account.MLFunc;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKTools;
import com.melredor.sdk.log.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

public class MLHttpUtils {

    //获取头部所有的列表信息（HEAD部分）
    public static Map getHeaderParams() {
        Map  mapheader = new HashMap();
        mapheader.put("X-App-AdvId", MLSDK.getInstance().getAdVertisingID( MLSDK.getInstance().getContext()));

        String currChannel =   Integer.toString( MLSDK.getInstance().getCurrChannel());
        // The last two decimal digits of the channel pick the header: 10033 gives "33", parsed as
        // 33, which adds X-App-Manling=haiwai. 10002 gives "02", parsed as 2, which adds
        // X-App-ManLing=manling, a key with different casing. A channel of one digit makes
        // substring start at -1 and throw StringIndexOutOfBoundsException.
        String channelSuffix = currChannel.substring( currChannel.length() - 2, currChannel.length());
        if( Integer.parseInt(channelSuffix) == 33 || MLSDK.getInstance().isOverseasChannel() )
            mapheader.put("X-App-Manling","haiwai");
        else if( Integer.parseInt(channelSuffix) == 2 )
            mapheader.put("X-App-ManLing","manling");
        mapheader.put("X-App-AndroidId", MLSDKTools.getAndroidID( MLSDK.getInstance().getContext()));
        mapheader.put("X-App-MAC",  MLSDKTools.getMac() );
        mapheader.put("X-App-DeviceId", MLSDK.getInstance().getImei( MLSDK.getInstance().getContext()) );
        mapheader.put("X-App-DeviceModel", android.os.Build.MODEL);
        mapheader.put("X-App-PackId",  MLSDK.getInstance().getCurrChannelBid() );
        mapheader.put("X-App-BId",  MLSDK.getInstance().getPackageName() );
        mapheader.put("X-App-OS", "Android");
        mapheader.put("X-App-OSVersion", android.os.Build.VERSION.RELEASE);
        mapheader.put("X-App-IMEI", MLSDK.getInstance().getImei( MLSDK.getInstance().getContext()));
        mapheader.put("X-App-NetType", MLSDKTools.GetNetworkType( MLSDK.getInstance().getContext()));
        // The header holds the local clock in milliseconds plus the getCurTime value, as a decimal
        // string.
        mapheader.put("X-App-Time", (System.currentTimeMillis() + MLSDK.getInstance().getCurTime()) + "");
        String extInfo = MLSDK.getInstance().getExtInfo();

        // The ExtInfo header is added only when extInfo is non-null and non-empty.
        if( extInfo != null && extInfo.length()>0 ) {
            mapheader.put("X-App-ExtInfo", extInfo);
        }
        mapheader.put("X-App-Vists", MLSDK.getInstance().getVists() +"" );
        mapheader.put("X-App-IMEI", MLSDK.getInstance().getImei( MLSDK.getInstance().getContext()));

        return mapheader;
    }


    /**
     * Joins the pairs in the map's iteration order and encodes values as UTF-8. A null value gives
     * "key=". Keys are not encoded. Spaces, which URLEncoder writes as "+", become "%20": {a:"x
     * y", b:null} gives "a=x+y&b=" and then "a=x%20y&b=". A null map or an unsupported charset
     * gives "".
     */
    private static String buildQuery(Map<String, String> params) {
        if(params==null) return "";
        try {
            StringBuffer sb = new StringBuffer();

            for(String key : params.keySet()) {
                if (sb.length() != 0) {
                    sb.append("&");
                }

                if(params.get(key)!=null) {
                    sb.append(key).append("=").append(URLEncoder.encode(params.get(key), "utf-8"));
                }else{
                    sb.append(key).append("=");
                }

            }
            return sb.toString().replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }



    // http连接 GET 方式
    public static String httpGet(String baseUrl, Map<String, String> params) {
        String query = "";
        if(baseUrl==null || baseUrl.length()==0) return "";

        // With null params the query stays empty, so the URL ends in a bare "?" or "&".
        if(params!=null) query +=  buildQuery(params);

        // After a baseUrl that already holds "?", the query is appended with "&".
        if (baseUrl.indexOf("?") != -1) {
            baseUrl = baseUrl + "&" + query;
        } else {
            baseUrl = baseUrl + "?" + query;
        }


        String str = null;
        InputStreamReader ir = null;
        HttpsURLConnection   httpURLConnection = null;
        try {
            URL url = new URL(baseUrl);
            // A plain http URL does not yield an HttpsURLConnection, so the cast throws and the
            // method returns null. NO_PROXY bypasses any system proxy. Only the connect timeout is
            // set.
            httpURLConnection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setRequestProperty("User-Agent", System.getProperty("http.agent") + " " +"mlsdkV2/2021" + " " + "gacraV2/" + "sdf");
            ir = new InputStreamReader(httpURLConnection.getInputStream());
            BufferedReader bf = new BufferedReader(ir);
            String line;
            StringBuffer sb = new StringBuffer();
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            str = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if ((httpURLConnection != null)) {
                httpURLConnection.disconnect();
            }
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return str;
    }


    public static String Sign(Map<String, String> parameter,Map<String,String> header,
                              String secretKey) {
        // TreeMap orders keys so the signed string does not depend on map order. Header entries go
        // in second with lowercased keys, so they replace a parameter with the same lowercase
        // name. A null parameter or header map throws NullPointerException.
        Map<String, String> sortedParams = new TreeMap<String, String>();
        Set<Map.Entry<String, String>> entries = parameter.entrySet();

        for (Map.Entry<String, String> e : entries) {
            if (e.getValue() != null && e.getValue().length() > 0)
                sortedParams.put(e.getKey(), e.getValue());
        }
        entries= header.entrySet();
        for (Map.Entry<String, String> e : entries) {
            if (e.getValue() != null && e.getValue().length() > 0)
                sortedParams.put(e.getKey().toLowerCase(Locale.ENGLISH), e.getValue().trim());
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            // A header value that was only whitespace is empty after the trim above and is skipped
            // here. Example: {b:"2", a:"1"} plus header {"X-App-OS":"Android"} with key k signs
            // "a=1&b=2&x-app-os=Android&k".
            if (e.getValue() != null && e.getValue().length() > 0)
                sb.append(e.getKey() + "=" + e.getValue() + "&");
        }
        sb.append(secretKey);
        // The joined string is passed to MLFunc.getManlingSign, and its result is returned.
        return MLFunc.getManlingSign(sb.toString());
    }


    public static  String sendPost(String baseUrl, Map<String, String> params,Map<String,String > headerMap) {
        String result = null;
        String queryString = "";
        if(params!=null)
            queryString=buildQuery(params);

        Locale locale = Locale.getDefault();
        // For example "en-US"; a locale with no country gives "en-".
        String langCountry = locale.getLanguage() + "-" + locale.getCountry();
        // Only null is rejected here; an empty URL fails in new URL and returns an error string.
        if (baseUrl == null) {
            return "";
        }

        HttpsURLConnection conn = null;
        InputStreamReader ir = null;BufferedReader in = null;
        try {
            URL url = new URL(baseUrl);
            // In debug builds the default proxy selection applies, so traffic can go through a
            // configured proxy.
            conn = (HttpsURLConnection) (LogUtil.isDebug ? url.openConnection() : url.openConnection(Proxy.NO_PROXY));
            // Caller headers are set first. The Content-Type, Accept-Language and User-Agent set
            // below replace same-named entries. A null headerMap throws here and returns
            // "sdkerror1:init fail".
            for (String key : headerMap.keySet()) {
                String val = headerMap.get(key);
                conn.setRequestProperty(key, val);
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept-Language", langCountry);
            conn.setRequestProperty("User-Agent", System.getProperty("http.agent") + " " +"mlsdkV2/2021" + " " + "gacraV2/" + "sdf");
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            // writeBytes writes only the low byte of each char. Encoded values are ASCII, but
            // non-ASCII characters in keys would be cut.
            dos.writeBytes(queryString);


            dos.flush();
            dos.close();


            ir = new InputStreamReader(conn.getInputStream());

            in = new BufferedReader(ir);
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.d("MLSDK:" + msg);
            // A message containing "timed out" or "init" maps to init fail, and one containing
            // "Unable to resolve host" maps to DNS load fail. Anything else, including a null
            // message, also maps to init fail.
            return (msg != null && (msg.contains("timed out") || msg.contains("init")) ? "sdkerror1:init fail" : (msg != null && msg.contains("Unable to resolve host") ? "sdkerror1:DNS load fail" : "sdkerror1:init fail"));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException ex) {
                    LogUtil.d("MLSDK init:" + ex.getMessage());
                    // Because this return is inside finally, a failed close replaces both the
                    // response and any error string from the catch.
                    return "sdkerror1:IO:init Fail";
                }
            }

        }

        return result;
    }


}
