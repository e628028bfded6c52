/*
 * Holds one node of a policy tree, linked both ways: a parent reference and a list of children,
 * plus the node's policy, a criticality flag and a set of expected policy OIDs. The class does not
 * keep the links in step, so building the tree needs both setParent on the child and addChild on
 * the parent. getRootNode follows parent links up, and toString(int) walks the children down to
 * print the subtree.
 */
package com.lordara.cpv;

import com.lordara.asn1.ASN1OID;
import com.lordara.x509.extensions.PolicyInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A node of the valid policy tree of RFC 5280, 6.1.2: the valid policy with its qualifiers, the
 * criticality of the policies extension and the set of expected policies.
 */
public class PolicyNode {

	private PolicyNode parent;

	private Vector children = new Vector();

	private PolicyInfo validPolicy;

	private boolean critical;

	/** key and value are the same ASN1OID */
	private HashMap expectedPolicies = new HashMap();

	/**
	 * Only appends, even a child already present; the child's parent is left as it was, so call
	 * setParent on it as well.
	 */
	public void addChild(PolicyNode child) {
		children.add(child);
	}

	public void addExpectedPolicy(ASN1OID policy) {
		// Key and value are the same object, so the map works as a set: adding an OID already
		// present only replaces its entry.
		expectedPolicies.put(policy, policy);
	}

	public Iterator getChildren() {
		return children.iterator();
	}

	/**
	 * Returns the live map, not a copy, so changes made through it alter this node's expected set.
	 */
	public HashMap getExpectedPolicies() {
		return expectedPolicies;
	}

	public PolicyNode getParent() {
		return parent;
	}

	public PolicyNode getRootNode() {
		PolicyNode node = this;
		while (node.parent != null) {
			node = node.parent;
		}
		return node;
	}

	public PolicyInfo getValidPolicy() {
		return validPolicy;
	}

	/**
	 * @return true when the policy is expected here, or when this is an any-policy node that
	 *         expects any-policy and so takes any policy that no other node expects (RFC 5280,
	 *         6.1.3 (d)(1))
	 */
	public boolean hasExpectedPolicy(ASN1OID policy) {
		// Example: a node whose policy is anyPolicy and which expects anyPolicy answers true for
		// any OID; a node for policy P expecting only Q answers true only for Q.
		return expectedPolicies.containsKey(policy)
				|| (isPolicy(PolicyInfo.anyPolicy) && expectedPolicies.containsKey(PolicyInfo.anyPolicy));
	}

	public boolean isCritical() {
		return critical;
	}

	/**
	 * @return true when the valid policy of this node is the given one
	 */
	public boolean isPolicy(ASN1OID policy) {
		return validPolicy != null && validPolicy.getPolicyID().equals(policy);
	}

	public void setCritical(boolean critical) {
		this.critical = critical;
	}

	public void setParent(PolicyNode parent) {
		this.parent = parent;
	}

	public void setValidPolicy(PolicyInfo validPolicy) {
		this.validPolicy = validPolicy;
	}

	public String toString() {
		return toString(0);
	}

	/**
	 * @return this node and its children, each line indented one step deeper than its parent
	 */
	public String toString(int level) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < level; i++) sb.append("    ");
		sb.append(validPolicy == null ? "<null>" : validPolicy.getPolicyID().get());
		if (critical) sb.append(" (critical)");
		sb.append(" expected ").append(expectedPolicies.keySet());
		for (int i = 0; i < children.size(); i++) {
			sb.append('\n').append(((PolicyNode) children.elementAt(i)).toString(level + 1));
		}
		return sb.toString();
	}
}
