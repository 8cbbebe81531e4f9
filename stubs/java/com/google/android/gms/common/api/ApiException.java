// Stand-in for Play services (not served here): the exception a failed Google API call reports.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
