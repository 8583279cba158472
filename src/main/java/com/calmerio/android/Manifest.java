package com.calmerio.android;

public final class Manifest {
    public static final class permission {
        /**
         * The permission name is prefixed with the application id, com.calmerio.app.
         */
        public static final String C2D_MESSAGE = "com.calmerio.app.permission.C2D_MESSAGE";
    }
}
