/*
 * Holds one titled group of tags; TagGroupAdapter shows the group only when hasTags is true.
 */
package cn.com.valrerix.android.diagnostic.model;

import java.util.List;

public class TagGroup {
	public String title;
	public List<TagItem> tags;
	public boolean hasTags;
}
