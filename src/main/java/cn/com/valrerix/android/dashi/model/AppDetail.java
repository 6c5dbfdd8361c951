/*
 * Serializable app record with public fields; config, tags and enabled start as a new Label, an
 * empty ArrayList and false, so they are never null on a fresh instance.
 */
package cn.com.valrerix.android.dashi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppDetail implements Serializable  {
	public long id;
    public String name;
    public String packageName;
    public long rating;
    public long installs;
    public long updatedAt;
    public long createdAt;
    public long lastUsed;
    public long sizeBytes;
    public Label config = new Label();
    public List tags = new ArrayList();
    public boolean enabled = false;
}
