/*
 * Serializable text label with a style value that defaults to 1.
 */
package cn.com.valrerix.android.dashi.model;

import java.io.Serializable;

public class Label implements Serializable {
    public String text;
    public int style = 1;
}
