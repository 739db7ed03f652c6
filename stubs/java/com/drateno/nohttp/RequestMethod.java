// Small working replacement for NoHttp, the HTTP library that no registry serves: only what the house-ad adapter and its kit call.
package com.drateno.nohttp;

public enum RequestMethod {
    GET
}
