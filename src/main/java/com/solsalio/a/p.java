package com.solsalio.a;

/** The exchange's switches that the home screen sets once a list has loaded. */
public class p {
    public static boolean o;
    public static boolean M = true;
}
