/*
 * Exposes the package-scoped JPush message permission name as a string constant.
 */
package com.alsazo.xueche;

public final class Manifest {
    public static final class permission { 
        public final static java.lang.String JPUSH_MESSAGE="com.alsazo.xueche.permission.JPUSH_MESSAGE";
    }
}
