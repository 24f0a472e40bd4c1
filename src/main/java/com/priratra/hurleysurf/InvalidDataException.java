/*
 * Signals invalid data, carrying a message and optionally the exception that caused it.
 */
package com.priratra.hurleysurf;

public class InvalidDataException extends AppException {

    private static final long serialVersionUID = -8537377079275031806L;

    public InvalidDataException(String msg) {
        super(msg);
    }

    public InvalidDataException(String message, Exception e) {
        super(message, e);
    }
}
