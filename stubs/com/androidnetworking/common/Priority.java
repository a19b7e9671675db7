// Stand-in for Fast Android Networking's Priority (not served by any registry): the request
// priority the app passes to setPriority. Only HIGH is used; this stand-in does not order requests.
package com.androidnetworking.common;

public enum Priority {
    /**
     * This stub has only HIGH; the library's Priority also has LOW, MEDIUM and IMMEDIATE.
     */
    HIGH
}
