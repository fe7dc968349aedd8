package de.garberel.hpi.ogdf.spqr;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree, with its parent and its children in order.
 */
public class TreeNode {

	protected TreeNode parent;
	protected List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode getParent() {
		return parent;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void addChild(TreeNode child) {
		children.add(child);
		child.parent = this;
	}
}
