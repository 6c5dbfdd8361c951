/*
 * Declares an empty public class with no members or behaviour.
 */
package cn.com.valrerix.android.diagnostic.model;

public class Placeholder {
}
