/*
 * Stand-in for the legacy AdMob SDK's ad request (com.google.ads); carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
