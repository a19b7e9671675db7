// Stand-in for Fast Android Networking's ANError (not served by any registry): the error handed to
// JSONObjectRequestListener.onError. The app only calls toString().
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
