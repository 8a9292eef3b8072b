/*
 * Runs HTTP requests on a background thread and passes the JSON reply to a ServiceResponse
 * callback. getServerInfo sends a GET with a default client and reads the body line by line. It
 * wraps one fixed endpoint's bare array under a "data" key and then calls onSuccess or onFailed.
 * postMethod sends form-encoded pairs through the client that createHttpClient builds. Both
 * methods only queue a Runnable through AsyncTask.execute, so they return at once and the
 * callbacks run off the caller's thread.
 */
package com.dalnovan.pwfm.service;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Network {

    /**
     * onSuccess may throw JSONException; both request methods catch it and answer with onFailed
     * instead.
     */
    public interface ServiceResponse {
        void onSuccess(JSONObject j) throws JSONException;
        void onFailed();
    }

    static public void getServerInfo(final String URL, final ServiceResponse j)
    {
        final Runnable r = new Runnable() {
            public void run() {
                InputStream inputStream = null;
                String result = "";
                try {

                    // create HttpClient
                    HttpClient httpclient = new DefaultHttpClient();

                    HttpGet httpGet=new HttpGet();
                    // A malformed URL makes new URI throw here, before any request is made; the
                    // outer Exception handler turns that into onFailed.
                    httpGet.setURI(new URI(URL));

                    // make GET request to the given URL
                    HttpResponse httpResponse = null;

                    try {
                        httpResponse = httpclient.execute(httpGet);
                        // receive response as inputStream
                        HttpEntity entity = httpResponse.getEntity();

                        // if input stream is not null
                        if (entity != null) {
                            // convert inputstream to string
                            inputStream = entity.getContent();
                            // Reached only with a non-null entity. A response without one calls
                            // onFailed.
                            result = convertInputStreamToString((inputStream));
                            try {
                                // This is an exact string match, so the same address with, say, a
                                // different limit falls to the object branch, where an array body
                                // fails to parse.
                                if (URL.equals("https://www.radioking.com/widgets/api/v1/radio/3616/track/ckoi?limit=10"))
                                {
                                    // this endpoint returns a bare array; wrap it under "data"
                                    JSONArray arr=new JSONArray(result);
                                    Map<String, JSONArray> data = new HashMap<String, JSONArray>();
                                    data.put("data", arr);
                                    // JSONObject(Map) builds {"data":[...]}, so callers read this
                                    // endpoint's list with getJSONArray("data").
                                    JSONObject jsonObject= new JSONObject(data);
                                    j.onSuccess(jsonObject);
                                }
                                else
                                {
                                    JSONObject obj = new JSONObject(result);
                                    j.onSuccess(obj);
                                }


                            } catch (JSONException e) {
                                Log.e("error", e.toString());
                                // A JSONException thrown by onSuccess itself also lands here, so j
                                // can receive onFailed after a partly finished onSuccess.
                                j.onFailed();
                            }
                            // close Stream
                            inputStream.close();
                        } else {
                            j.onFailed();
                        }



                    } catch (ClientProtocolException e) {
                        // ClientProtocolException is a subclass of IOException, so its clause must
                        // come before the IOException clause or the code will not compile.
                        e.printStackTrace();
                        j.onFailed();
                    } catch (IOException e) {
                        // This also catches a failure from closing the stream after onSuccess has
                        // already run, which then adds an onFailed call.
                        e.printStackTrace();
                        j.onFailed();
                    }

                } catch (Exception e) {
                    // The catch-all covers the URI syntax error and runtime exceptions, including
                    // those thrown from onSuccess.
                    Log.d("InputStream", e.toString());
                    j.onFailed();
                }
            }
        };
        // AsyncTask.execute(Runnable) uses the shared serial executor, so queued requests run one
        // at a time, in order.
        AsyncTask.execute(r);
            }

    public static HttpClient createHttpClient()
    {
        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        // Expect: 100-continue sends the headers first and waits for the server's go-ahead before
        // sending a request body.
        HttpProtocolParams.setUseExpectContinue(params, true);

        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // ThreadSafeClientConnManager lets threads share this client's connections, though each
        // call still builds a fresh client.
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

        return new DefaultHttpClient(conMgr, params);
    }

    /**
     * nameValuePairs is a raw List passed to UrlEncodedFormEntity, so its items must be
     * NameValuePair objects or encoding fails at runtime.
     */
    public static void postMethod(final String url,final List nameValuePairs,final ServiceResponse j) {


        final Runnable r=new Runnable() {
            public void run() {
                HttpClient httpclient = createHttpClient();
                HttpPost httppost = new HttpPost(url);
                String response = null;


                try {
                    // The UnsupportedEncodingException that UrlEncodedFormEntity can throw is an
                    // IOException, so it ends in onFailed.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response1 = httpclient.execute(httppost);
                    HttpEntity entity = response1.getEntity();
                    response = EntityUtils.toString(entity);

                    try {
                        // Only a JSON object is accepted here; an array body throws JSONException
                        // and leads to onFailed.
                        JSONObject obj = new JSONObject(response);
                        j.onSuccess(obj);
                    } catch (JSONException e) {
                        Log.e("error", e.toString());
                        j.onFailed();
                    }




                } catch (ClientProtocolException e) {
                    Log.e("Response", e.toString());
                    j.onFailed();
                } catch (IOException e) {
                    Log.e("IOException", e.toString());
                    j.onFailed();
                }

            }
        };
        AsyncTask.execute(r);
    }

    /**
     * readLine drops line breaks, so lines "{\"a\":" and "1}" join into "{\"a\":1}", which parses
     * as JSON because newlines between tokens are only whitespace.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

}
