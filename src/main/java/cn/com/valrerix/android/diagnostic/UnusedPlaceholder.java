/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.com.valrerix.android.diagnostic;

class UnusedPlaceholder
{

}
