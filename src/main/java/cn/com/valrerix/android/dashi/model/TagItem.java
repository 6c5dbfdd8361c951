/*
 * Holds one tag's int id and String name; each setter stores its argument unchanged for the
 * matching getter.
 */
package cn.com.valrerix.android.dashi.model;

public class TagItem {
    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int playerId) {
        this.tagId = playerId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String playerName) {
        this.tagName = playerName;
    }
}
