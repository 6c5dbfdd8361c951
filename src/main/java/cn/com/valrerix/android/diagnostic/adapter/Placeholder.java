/*
 * Declares an empty package-private class with no members or behaviour.
 */
package cn.com.valrerix.android.diagnostic.adapter;

class Placeholder {
}
