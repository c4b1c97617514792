// Stand-in for Google's User Messaging Platform error (never raised here: no consent form).
package com.google.android.ump;

public interface FormError {
    int getErrorCode();

    String getMessage();
}
