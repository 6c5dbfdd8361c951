/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package cn.com.valrerix.android.movetosd.adapter;

class AdapterStub {

}
