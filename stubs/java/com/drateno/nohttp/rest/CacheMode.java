// Small working replacement for NoHttp, the HTTP library that no registry serves: only what the house-ad adapter and its kit call.
package com.drateno.nohttp.rest;

public enum CacheMode {
    /** Asks the network; when that fails, answers from the last good body of that URL. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
