// Small working replacement for NoHttp, the HTTP library that no registry serves: only what the house-ad adapter and its kit call.
package com.drateno.nohttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;

public class NoHttp {

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static Request<Bitmap> createImageRequest(String url, RequestMethod method) {
        return new Request<>(url, method, body -> BitmapFactory.decodeByteArray(body, 0, body.length));
    }

    public static Request<byte[]> createByteArrayRequest(String url, RequestMethod method) {
        return new Request<>(url, method, body -> body);
    }
}
