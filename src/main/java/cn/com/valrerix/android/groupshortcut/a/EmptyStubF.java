/*
 * Empty package-private class with no members or behaviour.
 */
package cn.com.valrerix.android.groupshortcut.a;

class EmptyStubF {
    
}
