/*
 * Data holder whose fields keep their defaults until set: name is null and the counts start at 0.
 * Nothing in the class assigns total or rank, so their getters return 0.
 */
package cn.com.valrerix.android.dashi.model;

/**
 * Plain holder. total and rank have getters but no setters in this class.
 */
public class CacheRecord {
	private String name;
	private int count;
	private int total;
	private int rank;
	private int score;
	private int level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public int getRank() {
		return rank;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
