/*
 * Runs one HTTP request on the loader's worker thread and reports to a LoadListener with type 1
 * for errors and type 3 for response text. A 302 response or a WML page replaces url, sets loaded
 * and calls scheduleStart, so the same object runs again once the finally block clears running.
 * Otherwise the finally block removes the loader from LoaderQueue. stopRequested is checked
 * between the main steps so that a cancelled load exits early.
 */
package com.cynorel.navigaion.net;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpLoader extends BaseLoader {
    LoadListener listener;

    public HttpLoader(String postData, String url, LoadListener loadListener) {
        super(postData, url);
        this.listener = loadListener;
    }

    /**
     * Reads the whole stream as UTF-8 in chunks of 4096 chars and then sends the text with type 3.
     * At the end of the stream it closes the stream and the reader and returns true. On a read
     * error it reports type 1 and returns false, and it still sends type 3 with the text read
     * before the error.
     */
    private boolean readResponse(InputStream inputStream) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            char[] chars = new char[4096];
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            while (true) {
                int read = inputStreamReader.read(chars);
                if (read == -1) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                    try {
                        inputStreamReader.close();
                    } catch (Exception e) {
                    }
                    this.stopRequested = true;
                    break;
                }
                stringBuffer.append(new String(chars, 0, read));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onMessage(e.getMessage(), 1, this.resultCode);
            this.stopRequested = false;
        }
        try {
            this.listener.onMessage(new String(stringBuffer.toString().getBytes(), "utf-8"), 3, this.resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.stopRequested;
    }

    /**
     * Synchronized on this loader, so a worker started for a redirect waits until this run,
     * finally block included, has left.
     */
    @Override
    protected final synchronized void execute() {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        // a run for a redirect or WML link starts afresh, so its finally block removes it again
        this.loaded = false;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            String requestUrl = this.url;
            String body = this.postData;
            String onlineHost = "";
            // in WAP mode the request goes to the gateway and the real host is sent in X-Online-Host
            if (NetConfig.wapMode) {
                int schemeIndex = requestUrl.indexOf("http://");
                if (schemeIndex >= 0) {
                    String rest = requestUrl.substring(schemeIndex + 7);
                    int slashIndex = rest.indexOf("/");
                    if (slashIndex >= 0) {
                        onlineHost = rest.substring(0, slashIndex);
                        requestUrl = "http://10.0.0.172" + requestUrl.substring((schemeIndex + 8) + slashIndex + -1);
                    } else {
                        onlineHost = rest;
                        requestUrl = "http://10.0.0.172";
                    }
                }
            }
            String replaced = NetworkUtils.replaceAll(requestUrl, "&amp;", "&");
            // Each early return still runs the finally block, which clears running and, since
            // loaded is false, calls remove again; the second call finds nothing and does nothing.
            if (this.stopRequested) {
                LoaderQueue.getInstance().remove(this);
                return;
            }
            URL address = new URL(replaced);
            httpURLConnection = (HttpURLConnection) address.openConnection();
            if (NetConfig.wapMode) {
                httpURLConnection.setRequestProperty("X-Online-Host", onlineHost);
            }
            if (this.stopRequested) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                LoaderQueue.getInstance().remove(this);
                return;
            }
            if (httpURLConnection == null) {
                LoaderQueue.getInstance().remove(this);
                return;
            }
            if (this.requestMethod == 1) {
                httpURLConnection.setRequestMethod("POST");
            } else {
                httpURLConnection.setRequestMethod("GET");
            }
            httpURLConnection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (MOT-XT800/TITA_M2_15.13.0;U;Android/2.0.1;480*854;CTC/2.0) AppleWebkit/528.5+(KHTML,like Gecko) Version/3.1.2 Mo");
            httpURLConnection.setRequestProperty("x-method", "POST"); //请求方式为post
            // With the default timeout of 20, the connect limit is 20 * 1000 = 20000 ms; the read
            // limit is fixed at 20000 ms.
            httpURLConnection.setConnectTimeout(this.getTimeout() * 1000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setRequestProperty("Accept", "*/*");
            httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
            if (this.requestMethod == 1) {
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Charset", "UTF-8");
                outputStream = httpURLConnection.getOutputStream();
                // A null or empty body still opens, flushes and closes the output stream, so the
                // POST is sent with no content.
                if (body != null && !body.equals("")) {
                    outputStream.write(body.getBytes("UTF-8"));
                }
                outputStream.flush();
                outputStream.close();
            }
            if (this.stopRequested) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                LoaderQueue.getInstance().remove(this);
                return;
            }

            // Only status 200 or 302 leads to further work; any other code is reported as type 1
            // with the code appended to the message.
            int responseCode = httpURLConnection.getResponseCode();
            String headerField = httpURLConnection.getHeaderField("Content-Type");
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                // WML is read one byte at a time, each byte stored as one char, so the ISO8859_1
                // round trip below gets the original bytes back before they are decoded as UTF-8.
                if (headerField != null && (headerField.indexOf("text/vnd.wap.wml") >= 0 || headerField.indexOf("application/vnd.wap.wmlc") >= 0)) {
                    while (true) {
                        int read = inputStream.read();
                        if (read == -1) {
                            // WML page: find the requested path in it and reload from the link found there
                            String page = new String(stringBuffer.toString().getBytes("ISO8859_1"), "UTF-8");
                            String target = this.url;
                            String host = null;
                            String path = null;
                            int queryIndex = target.indexOf("?");
                            int schemeIndex = target.indexOf("http://");
                            if (schemeIndex >= 0) {
                                int slashIndex = target.substring(schemeIndex + 7).indexOf("/");
                                if (slashIndex >= 0) {
                                    String hostPart = "http://" + target.substring(schemeIndex + 7, (schemeIndex + 8) + slashIndex - 1);
                                    if (queryIndex < 0) {
                                        path = target.substring((schemeIndex + 8) + slashIndex - 1);
                                    } else {
                                        path = target.substring((schemeIndex + 8) + slashIndex - 1, queryIndex);
                                    }
                                    host = hostPart;
                                }
                            }
                            if (host != null) {
                                int pathIndex = page.indexOf(path);
                                if (pathIndex >= 0) {
                                    int quoteIndex = page.substring(pathIndex + 1).indexOf("\"");
                                    if (quoteIndex >= 0) {
                                        target = host + page.substring(pathIndex, pathIndex + quoteIndex + 1);
                                    }
                                }
                            }
                            this.url = NetworkUtils.replaceAll(target, "&amp;", "&");
                            // loaded keeps the finally block from removing this loader, and the
                            // next run begins only after finally clears running.
                            this.loaded = true;
                            scheduleStart();
                            return;
                        }
                        if (this.stopRequested) {
                            inputStream.close();
                            if (httpURLConnection != null) {
                                httpURLConnection.disconnect();
                            }
                            LoaderQueue.getInstance().remove(this);
                            return;
                        }
                        stringBuffer.append((char) read);
                    }
                }
                readResponse(inputStream);
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Only 302 is followed; the Location header becomes the next url.
                this.url = NetworkUtils.replaceAll(httpURLConnection.getHeaderField("location"), "&amp;", "&");
                this.loaded = true;
                scheduleStart();
            } else {
                this.listener.onMessage("无法正确获得数据错误码是" + responseCode, 1, this.resultCode);
            }
        } catch (Exception e) {
            // Any exception, such as a bad URL or a timeout, is reported as type 1 with the
            // exception's message, which may be null.
            this.listener.onMessage(e.getMessage(), 1, this.resultCode);
        } finally {
            // Clearing running here is what lets a DelayedStarter that waits on a redirect or WML
            // reload start the next run.
            this.running = false;
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                System.gc();
            } catch (Exception e) {
                e.getMessage();
            }
            // A rescheduled loader stays queued, so its next run still counts toward LoaderQueue's
            // limit of three.
            if (!this.loaded) {
                LoaderQueue.getInstance().remove(this);
            }
        }
    }
}
