/*
 * Stand-in for the legacy AdMob SDK's banner size (com.google.ads); holds no size.
 */
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
