/*
 * Plain holder for a name, a description and a code that is written through setCode but has no
 * getter.
 */
package cn.com.valrerix.android.dashi.model;

public class ItemInfo {
	private String name;
	private String description;
	@SuppressWarnings("unused")
	private int code;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public void setCode(int code) {
		this.code = code;
	}
	

}
