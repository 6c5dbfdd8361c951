package cn.com.valrerix.android.dashi.adapter;

/**
 * 
 * 
 * 空程序
 */
class EmptyMarkerC {
}
