// Small working replacement for NoHttp, the HTTP library that no registry serves: only what the house-ad adapter and its kit call.
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

import java.util.function.Function;

public class Request<T> {

    final String url;
    final RequestMethod method;
    final Function<byte[], T> parser;
    CacheMode cacheMode;

    public Request(String url, RequestMethod method, Function<byte[], T> parser) {
        this.url = url;
        this.method = method;
        this.parser = parser;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }
}
