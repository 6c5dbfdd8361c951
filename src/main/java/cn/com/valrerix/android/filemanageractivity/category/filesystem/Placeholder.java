/*
 * Empty package-private class with no members.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

class Placeholder {

}
