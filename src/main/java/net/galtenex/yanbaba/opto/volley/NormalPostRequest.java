/*
 * Volley request that POSTs the given map as form parameters. It decodes the body into a
 * JSONObject that the main-thread listener receives. Charset or JSON errors become a ParseError,
 * which Volley passes to the error listener.
 */
package net.galtenex.yanbaba.opto.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject> {
    private Map<String, String> mMap;
    private Response.Listener<JSONObject> mListener;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, String> map) {
        super(Method.POST, url, errorListener);

        mListener = listener;
        mMap = map;
    }
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the body; a null or empty map sends no body.
        return mMap;
    }
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // 解析response
        Response<JSONObject> rtn;
        try {
            // The charset comes from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Cache metadata is derived from the response headers, so Volley's cache follows the
            // server's caching headers.
            rtn = Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            rtn = Response.error(new ParseError(e));
        } catch (JSONException je) {
            rtn = Response.error(new ParseError(je));
        }
        return rtn;
    }
    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
