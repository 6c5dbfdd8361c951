/*
 * Serializable set of public paging, status, message, content, title and url fields with no
 * methods; callers read and write them directly.
 */
package cn.com.valrerix.android.dashi.model;

import java.io.Serializable;

public class PageData implements Serializable {
    public int pageIndex;
    public int pageSize;
    public int status;
    public long timestamp;
    public String message;
    public String content;
    public String title;
    public String url;
}
