/*
 * Sends HTTP requests through one lazily built, pooled DefaultHttpClient that every public request
 * method obtains from the synchronized getHttpClient. Text GETs, bitmap fetches and file downloads
 * ask for gzip, then peek at the first two body bytes with readHeaderShort to decide whether to
 * wrap the stream in GZIPInputStream; the two POST helpers read the body as plain text. The three
 * text methods join the body's lines with CRLF and return null on a non-200 status or any
 * exception. downloadFile writes into a RandomAccessFile at the resume offset and updates the
 * AppItemInfVO status and the ProgressListener as the percentage rises.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.net.wifi.WifiManager;

import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;
import com.cynorel.navigaion.vo.ProgressListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * HTTP helpers over one shared client: GET, POST, file download, content length and bitmap fetch.
 *
 */
public final class HttpClientUtil {
    public static int lastResult = -1;

    /**
     * Shared client that getHttpClient builds on first use and returns on every later call;
     * because the field is public, a client assigned elsewhere is reused the same way.
     */
    public static DefaultHttpClient httpClient;

    /**
     * Retry policy installed on the shared client at the moment getHttpClient builds it.
     */
    private static HttpRequestRetryHandler retryHandler = new RetryPolicy();

    /**
     * Reads two bytes as a big-endian number. For 0x1f and 0x8b this gives (0x1f << 8) | 0x8b =
     * 7936 + 139 = 8075, the value the gzip checks compare against. The first byte is
     * sign-extended, so a header that starts at 0x80 or above yields a negative number, which
     * never matches.
     */
    private static int readHeaderShort(byte[] bytes) {
        return (bytes[0] << 8) | (bytes[1] & 0xff);
    }

    /**
     * 获取地址文本内容
     * 
     * @param szUrl
     *            地址
     * @return 返回地址内容
     */
    public static String httpGet(Context context, String szUrl) {
        // Stays null unless a 200 body is read, so a non-200 status and every exception both
        // return null; a 200 with an empty body returns an empty string.
        StringBuffer bufResult = null;
        LogUtil.d("CustomerHttpClient", "------------>get");
        HttpGet getRequest = new HttpGet(szUrl);
        getRequest.setHeader("Content-Type", "text/xml");
        // Asks for gzip, but whether the body is really compressed is decided from its first bytes
        // below, not from a response header.
        getRequest.setHeader("Accept-Encoding", "gzip");
        // Every request made by this class carries the X-Android-mk-version header with the value
        // 2.0.
        getRequest.setHeader("X-Android-mk-version", "2.0");
        try {
            HttpClient httpClient = getHttpClient(context);

            HttpResponse response = httpClient.execute(getRequest);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream in = response.getEntity().getContent();

                bufResult = new StringBuffer("");
                int bytes = 0;
                BufferedInputStream bis = new BufferedInputStream(in);
                // mark(2) followed by reset() peeks at two bytes without consuming them, so
                // whichever reader is chosen still starts at byte 0.
                bis.mark(2);
                byte[] header = new byte[2];
                // bytes is -1 for an empty body, and that case skips the gzip wrapper.
                bytes = bis.read(header);
                bis.reset();
                int headerData = readHeaderShort(header);
                // gzip 魔数 1f 8b
                if (bytes != -1 && headerData == 8075) {
                    LogUtil.i("CustomerHttpClient", " use GZIPInputStream  ");
                    in = new GZIPInputStream(bis);
                } else {
                    in = bis;
                }

                String line = "";
                // InputStreamReader decodes with the platform default charset here, not with the
                // UTF-8 content charset set on the client.
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(in));
                // readLine strips line endings and every line, the last included, gets CRLF
                // appended, so a body "a\nb" comes back as "a\r\nb\r\n".
                while ((line = br.readLine()) != null) {
                    bufResult.append(line + "\r\n");
                }
                in.close();
                br.close();
                LogUtil.i("CustomerHttpClient", "code------->"
                        + response.getStatusLine().getStatusCode());
                LogUtil.i("CustomerHttpClient", "get url response success");
            } else {
                LogUtil.i("CustomerHttpClient", "code------->"
                        + response.getStatusLine().getStatusCode());
                LogUtil.i("CustomerHttpClient", "get url response failure");
            }
        } catch (ClientProtocolException e) {
            LogUtil.i("CustomerHttpClient", "clientProtocolException:"
                    + e.toString());
            e.printStackTrace();
            bufResult = null;
        } catch (HttpHostConnectException e) {
            LogUtil.i("CustomerHttpClient", "HttpHostConnectException:"
                    + e.toString());
            e.printStackTrace();
            bufResult = null;
        } catch (UnknownHostException e) {
            LogUtil.i("CustomerHttpClient", "UnknownHostException:"
                    + e.toString());
            e.printStackTrace();
            bufResult = null;
        } catch (Exception e) {
            LogUtil.i("CustomerHttpClient", "otherException:" + e.toString());
            e.printStackTrace();
            bufResult = null;
        } finally {
            // Aborting in finally releases the request's pooled connection, whether the read
            // succeeded or threw.
            getRequest.abort();
        }
        return null == bufResult ? null : bufResult.toString();
    }

    /**
     * 通过POST方式获取指定地址内容
     * 
     * @param szUrl
     *            指定地址
     * @param param
     *            请求的字节数组
     * @return 返回地址内容
     */
    public static String httpPostText(Context context, String szUrl,
            String param) {
        StringBuffer bufResult = null;
        try {
            // 请求URL
            HttpPost httpPost = new HttpPost(szUrl);
            httpPost.setHeader("X-Android-mk-version", "2.0");

            if (null != param) {
                // The text is encoded with the platform default charset and sent as raw bytes; a
                // null param sends the POST with no body.
                httpPost.setEntity(new ByteArrayEntity(param.getBytes()));
            }
            // 得到HttpResponse
            HttpClient httpClient = getHttpClient(context);
            HttpResponse response = httpClient.execute(httpPost);

            // 判断HttpStatus
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // This request sends no Accept-Encoding header, and the body is read as plain text
                // with no gzip detection.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String sLine = "";
                bufResult = new StringBuffer("");
                while (null != (sLine = reader.readLine())) {
                    bufResult.append(sLine + "\r\n");
                }
                reader.close();
                httpPost.abort();
            } else {
                httpPost.abort();
            }
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            bufResult = null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            bufResult = null;
        } catch (Exception e) {
            e.printStackTrace();
            bufResult = null;
        }
        return null == bufResult ? null : bufResult.toString();
    }

    /**
     * 通过POST方式获取指定地址内容
     * 
     * @param szUrl
     *            指定地址
     * @param params
     *            请求参数
     * @return
     */
    public static String httpPostForm(Context context, String szUrl,
            Map<String, String> params) {
        StringBuffer bufResult = null;
        try {
            // 请求URL
            HttpPost httpPost = new HttpPost(szUrl);
            httpPost.setHeader("X-Android-mk-version", "2.0");
            // A null map sends the POST without a form body.
            if (null != params) {
                // 设置表单信息
                List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
                Set<String> setKeys = params.keySet();
                Iterator<String> itKeys = setKeys.iterator();
                // Fields are added in the map's iteration order, and each key and value is also
                // logged.
                while (itKeys.hasNext()) {
                    String szKey = itKeys.next();
                    LogUtil.i("CustomerHttpClient", "----->" + szKey + ": "
                            + params.get(szKey));
                    httpParams.add(new BasicNameValuePair(szKey, params
                            .get(szKey)));
                }
                // Form fields are URL-encoded in GBK, which differs from the UTF-8 default content
                // charset set on the client.
                httpPost.setEntity(new UrlEncodedFormEntity(httpParams, "GBK"));
            }
            // 得到HttpResponse
            HttpClient httpClient = getHttpClient(context);
            HttpResponse response = httpClient.execute(httpPost);

            // 判断HttpStatus
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String sLine = "";
                bufResult = new StringBuffer("");
                while (null != (sLine = reader.readLine())) {
                    bufResult.append(sLine + "\r\n");
                }
                reader.close();
                httpPost.abort();
            } else {
                LogUtil.i("CustomerHttpClient", "code--->"
                        + response.getStatusLine().getStatusCode());
                httpPost.abort();
            }
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            bufResult = null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            bufResult = null;
        } catch (Exception e) {
            e.printStackTrace();
            bufResult = null;
        }
        return null == bufResult ? null : bufResult.toString();
    }

    /**
     * Builds the shared client once under the class lock and returns the cached instance
     * afterwards, so the proxy and timeout choices made on the first call remain in force until
     * httpClient is replaced.
     */
    private synchronized static HttpClient getHttpClient(Context context) {
        if (null == httpClient) {

            HttpParams params = new BasicHttpParams();
            // A proxy is set only when Wi-Fi is disabled and the system reports a default proxy
            // host; otherwise requests connect directly.
            if (!((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                    .isWifiEnabled()) {
                String proxyHost = Proxy.getDefaultHost();
                if (proxyHost != null) {
                    int proxyPort = Proxy.getDefaultPort();

                    params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
                            new HttpHost(proxyHost, proxyPort));
                }
            }
            // 设置客户端的协议版本
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            // 设置编码集
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpProtocolParams.setUseExpectContinue(params, true);

            // 设置用户代理
            HttpProtocolParams
                    .setUserAgent(
                            params,
                            "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

            // 设置超时时间
            ConnManagerParams.setTimeout(params, 50000);
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            // Together with the two lines above, a request waits up to 50 s for a pooled
            // connection, 30 s to connect and 300 s without data on the socket before a read
            // fails.
            HttpConnectionParams.setSoTimeout(params, 300000);

            HttpProtocolParams.setUseExpectContinue(params, true);

            // 设置最大连接数
            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(30);
            // The thread-safe pool allows up to 30 connections per route and 200 in total.
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
            ConnManagerParams.setMaxTotalConnections(params, 200);

            // 只注册HTTP模式
            SchemeRegistry schReg = new SchemeRegistry();
            // Only the http scheme is registered, with plain sockets and port 80 as its default.
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));

            // 使用线程安全的连接管理来创建HttpClient

            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);

            httpClient = new DefaultHttpClient(conMgr, params);
            httpClient.setHttpRequestRetryHandler(retryHandler);
        }

        return httpClient;
    }

    /**
     * 下载文件
     * 
     * @param context
     * @param apkInfo
     * @param listener
     */
    public static void downloadFile(Context context, AppItemInfVO apkInfo,
            ProgressListener listener) {

        // The target path comes from the status record; the file and its directories are created
        // on demand below.
        File tmpFile = new File(apkInfo.status.filePath);

        HttpGet getRequest = null;
        // tmpSize is both the write offset and the running count of saved bytes, and fileSize is
        // the index of the last byte, that is, content length minus one.
        long tmpSize = 0, fileSize = 0;
        // nPreTemp holds the last percentage seen so the listener fires only when it rises;
        // nPercent also decides, after the finally block, whether the item is marked finished.
        int nPreTemp = 0, nPercent = 0;
        BufferedInputStream bis = null;
        RandomAccessFile oSavedFile = null;
        byte[] buffer = new byte[1024];
        try {

            HttpClient httpClient = getHttpClient(context);
            // The request URL is taken from getAppId.
            String url = apkInfo.getAppId();
            LogUtil.i("CustomerHttpClient", "down  url---->" + url);
            getRequest = new HttpGet(url);
            getRequest.setHeader("Accept-Encoding", "gzip");
            getRequest.setHeader("X-Android-mk-version", "2.0");
            LogUtil.i("CustomerHttpClient", "fileSize--->" + apkInfo.status.totalSize);
            // Resume example: with 400 bytes saved and totalSize 999, the header is
            // "bytes=400-999", which asks for the remainder up to and including the last byte.
            if (apkInfo.status.downloadedSize > 0) {
                tmpSize = apkInfo.status.downloadedSize;
                fileSize = apkInfo.status.totalSize;
                getRequest.setHeader(
                        "Range",
                        "bytes=" + tmpSize + "-" + fileSize);
            }
            HttpResponse response = httpClient.execute(getRequest);

            // Only 200 and 206 responses are written; any other status is logged and the file is
            // left untouched.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                    || response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
                // 200: the server ignored Range and sends the whole file, written from the start
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    tmpSize = 0;
                    fileSize = 0;
                }
                if (0 == fileSize) {
                    // For a 1000-byte body this stores 999; an unknown length of -1 gives -2,
                    // which the percentage code treats as having no length.
                    fileSize = response.getEntity().getContentLength() - 1;
                    apkInfo.status.totalSize = fileSize;
                }

                InputStream in = response.getEntity().getContent();

                int bytes = 0;
                bis = new BufferedInputStream(in);
                // Same two-byte gzip peek as in httpGet, so the body still starts at byte 0
                // afterwards.
                bis.mark(2);
                byte[] header = new byte[2];
                bytes = bis.read(header);
                bis.reset();
                int headerData = readHeaderShort(header);
                // gzip 魔数 1f 8b
                if (bytes != -1 && headerData == 8075) {
                    LogUtil.i("CustomerHttpClient", " use GZIPInputStream  ");
                    in = new GZIPInputStream(bis);
                } else {
                    in = bis;
                }
                // For a missing file, the parent directory (the path up to its last "/") and the
                // app's files directory are created before the empty file.
                if (!tmpFile.exists()) {
                    String szDir = tmpFile.getPath();
                    szDir = szDir.substring(0, szDir.lastIndexOf("/") + 1);
                    File file = new File(szDir);
                    File tempXFiles = new File(context
                            .getApplicationContext().getFilesDir()
                            .getAbsolutePath()
                            + File.separator);
                    if (!tempXFiles.exists()) {
                        tempXFiles.mkdir();
                    }
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    tmpFile.createNewFile();
                }
                // Mode "rw" keeps existing bytes. Seeking to tmpSize places a resumed range after
                // the saved part, while a 200 response writes from offset 0.
                oSavedFile = new RandomAccessFile(tmpFile, "rw");
                oSavedFile.seek(tmpSize);
                // Wraps the chosen stream, gzip or plain, for the read loop; closing bis later
                // closes the whole chain.
                bis = new BufferedInputStream(in);

                try {
                    // Sets the file to mode 644 through a shell command so other processes can
                    // read it; a failure here is only logged and the download continues.
                    String command = "chmod 644 " + tmpFile.getAbsolutePath();
                    Runtime.getRuntime().exec(command);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                int readLen = 0;
                // size counts only the bytes read by this call, not the offset already on disk.
                long size = 0;
                while ((-1 != (readLen = bis.read(buffer, 0,
                        1024)))) {
                    // Clearing status.downloading from elsewhere stops the transfer at the next 1
                    // KB chunk: the streams are closed, the request is aborted and the method
                    // returns without marking the item finished.
                    if (apkInfo.status.downloading) {

                        oSavedFile.write(buffer, 0, readLen);
                        size += readLen;
                        // Once this call's count passes fileSize, the chunk is credited as readLen
                        // - (size - fileSize) + 1. When size exceeds fileSize by one, as on the
                        // final byte of a full 200 download, that equals readLen.
                        if (fileSize >= 0 && size > fileSize) {

                            tmpSize = tmpSize + (readLen - (size - fileSize))
                                    + 1;
                        } else {
                            tmpSize += readLen;
                        }

                        // no length given (fileSize -2): the percentage stays 0 until the end
                        nPercent = fileSize < 0 ? 0 : (int) (100L * tmpSize / fileSize);
                        // Progress is pushed only when the whole percentage rises. With fileSize
                        // 999 and tmpSize 1000 at the end, 100 * 1000 / 999 = 100 is reported.
                        if (nPercent > nPreTemp) {
                            if (nPercent <= 100) {
                                apkInfo.status.progress = nPercent;
                                listener.onProgress(nPercent);
                                apkInfo.status.downloadedSize = tmpSize;
                            } else {
                                // 超过100%时报告99并停止读取
                                apkInfo.status.progress = 99;
                                listener.onProgress(99);
                                break;
                            }
                            nPreTemp = nPercent;
                        } else {
                            // Between percentage steps the saved byte count still advances, so a
                            // later resume starts after the last written chunk.
                            apkInfo.status.downloadedSize = tmpSize;
                            nPreTemp = nPercent;
                        }
                    } else {
                        bis.close();
                        oSavedFile.close();
                        getRequest.abort();
                        return;
                    }
                }
                bis.close();
                if (fileSize < 0) {
                    // without a length the download is whole when the stream ends
                    apkInfo.status.totalSize = tmpSize - 1;
                    apkInfo.status.downloadedSize = tmpSize;
                    // Setting nPercent to 100 lets the check after the finally block mark the item
                    // finished.
                    apkInfo.status.progress = nPercent = 100;
                    listener.onProgress(100);
                }

            } else {
                LogUtil.i("CustomerHttpClient", "code--->"
                        + response.getStatusLine().getStatusCode());
            }
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closes whatever was opened, on whichever path left the try, and aborts the request
            // to release its pooled connection.
            try {
                if (null != bis)
                    bis.close();
                if (null != oSavedFile)
                    oSavedFile.close();
                if (null != getRequest)
                    getRequest.abort();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        // Only a run that ends at exactly 100 percent is marked "finish". A stop, an exception or
        // the 99 cap leaves state and downloading as they were.
        if (nPercent == 100) {
            apkInfo.status.state = "finish";
            apkInfo.status.downloading = false;
        }

    }

    /**
     * 得到指定地址的内容流的的长度。没有就是0。
     */
    public static long getUrlContentLength(Context context, String szUrl) {
        HttpGet httpGet = null;
        // Remains 0 for a non-200 status or any exception.
        long tmp = 0;
        LogUtil.i("CustomerHttpClient", "getUrlContentLength---->" + szUrl);
        httpGet = new HttpGet(szUrl);
        try {
            httpGet.setHeader("Accept-Encoding", "gzip");
            httpGet.setHeader("X-Android-mk-version", "2.0");
            // 得到HttpResponse
            HttpClient httpClient = getHttpClient(context);
            // Sends a full GET, reads only the entity's declared length and lets the abort in
            // finally drop the body.
            HttpResponse response = httpClient.execute(httpGet);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // HttpEntity reports a negative length when the server sends none, so a 200
                // without a length returns that negative value rather than 0.
                tmp = response.getEntity().getContentLength();
            } else {
                tmp = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            tmp = 0;
        } finally {
            httpGet.abort();
        }

        return tmp;
    }

    /**
     * 通过Get方式获取指定地址的图片
     * 
     * @param szUrl
     *            指定地址
     * @return 返回图片
     */
    public static Bitmap fetchBitmap(Context context, String szUrl) {
        // Null is returned for a non-200 status, undecodable data, an OutOfMemoryError while
        // decoding, or any exception.
        Bitmap bitmap = null;

        HttpGet httpGet = null;
        LogUtil.i("CustomerHttpClient", "getBitmapFromUrl---->" + szUrl);
        httpGet = new HttpGet(szUrl);
        try {
            httpGet.setHeader("Accept-Encoding", "gzip");
            httpGet.setHeader("X-Android-mk-version", "2.0");
            // 得到HttpResponse
            HttpClient httpClient = getHttpClient(context);
            HttpResponse response = httpClient.execute(httpGet);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();

                int bytes = 0;
                // Declared as FilterInputStream so the same variable can be swapped for the
                // GZIPInputStream wrapper.
                FilterInputStream bis = new BufferedInputStream(is);
                bis.mark(2);
                byte[] header = new byte[2];
                bytes = bis.read(header);
                bis.reset();
                int headerData = readHeaderShort(header);
                // gzip 魔数 1f 8b
                if (bytes != -1 && headerData == 8075) {
                    LogUtil.i("CustomerHttpClient", " use GZIPInputStream  ");
                    bis = new GZIPInputStream(bis);
                }
                try {
                    // decodeStream returns null for data it cannot decode, and an OutOfMemoryError
                    // on a large image is caught so it also yields null.
                    bitmap = BitmapFactory.decodeStream(bis);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                bis.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            return null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The abort in finally releases the connection on every path, including the early
            // returns from the catch blocks.
            httpGet.abort();
        }

        return bitmap;
    }
}
