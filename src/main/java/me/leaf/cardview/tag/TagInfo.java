package me.leaf.cardview.tag;

/** A tag on a card: its name and where it sits. */
public class TagInfo {

	public String tagName;
	public Type type;
	public int leftMargin;
	public int topMargin;

	public enum Type {
		CustomPoint
	}
}
