/*
 * Signals that the app is not authorized, always with the fixed message "App not authorized".
 */
package com.priratra.hurleysurf;

public class NotAuthorizedException extends AppException {

    private static final long serialVersionUID = 9021790612013521088L;

    public NotAuthorizedException() {
        super("App not authorized");
    }
}
