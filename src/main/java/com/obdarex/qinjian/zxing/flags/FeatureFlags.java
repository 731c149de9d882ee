/*
 * Holds nineteen public Boolean constants, fourteen true and five (flagE, flagF, flagI, flagL,
 * flagO) false, with no behavior of its own.
 */
package com.obdarex.qinjian.zxing.flags;

public final class FeatureFlags {
    /**
     * The fields are boxed Boolean rather than boolean, so they are not compile-time constants and
     * callers read them from this class at run time instead of inlining the value.
     */
    public static final Boolean flagA = true;
    public static final Boolean flagB = true;
    public static final Boolean flagC = true;
    public static final Boolean flagD = true;
    public static final Boolean flagE = false;
    public static final Boolean flagF = false;
    public static final Boolean flagG = true;
    public static final Boolean flagH = true;
    public static final Boolean flagI = false;
    public static final Boolean flagJ = true;
    public static final Boolean flagK = true;
    public static final Boolean flagL = false;
    public static final Boolean flagM = true;
    public static final Boolean flagN = true;
    public static final Boolean flagO = false;
    public static final Boolean flagP = true;
    public static final Boolean flagQ = true;
    public static final Boolean flagR = true;
    public static final Boolean flagS = true;
}
