/*
 * Empty package-private class with no fields or methods.
 */
package cn.com.valrerix.android.sevenkey;

class PlaceholderClass {
}
