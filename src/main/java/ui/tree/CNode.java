/*
 * A tree node with a parent link, a child list created on the first add, and a depth level set to
 * one more than the level of the node that added it.
 */
package ui.tree;

import java.util.ArrayList;

public class CNode {

	private CNode parent = null;
	private ArrayList<CNode> childs = null;

	private int level = 0;

	public CNode(CNode parent, CNode... childs) {
		this.parent = parent;

		if (childs != null) {
			for (CNode child : childs) {
				// Level is still 0 here, so children passed to the constructor always get level 1.
				addChild(child);
			}
		}
	}

	public int getChildCount() {
		return childs == null ? 0 : childs.size();
	}

	public boolean isRoot() {
		return parent == null;
	}

	public CNode addChild(CNode node) {

		if (childs == null) {
			childs = new ArrayList<CNode>();
		}

		node.setParent(this);
		// Only the direct child is re-leveled; its own descendants keep their old levels.
		node.setLevel(getLevel() + 1);

		childs.add(node);

		return node;
	}

	public CNode getParent() {
		return parent;
	}

	public void setParent(CNode parent) {
		this.parent = parent;
	}

	public ArrayList<CNode> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<CNode> childs) {
		this.childs = childs;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
