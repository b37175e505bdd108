/*
 * Holds one root CNode; the tree itself lives in the nodes' parent and child links.
 */
package ui.tree;

public class CTreeMap {

	private CNode root = null;

	public CTreeMap(CNode root) {
		this.root = root;
	}

	public CNode getRoot() {
		return root;
	}

	public void setRoot(CNode root) {
		this.root = root;
	}
}
