/*
 * Holds one segment as an index, a stored count and its node list. The count is set separately and
 * is not checked against the list size.
 */
package net.elbedor.service.st;

import java.io.Serializable;
import java.util.List;

/**
 * 线路形状的一段：序号、点数、点
 */
public class PlanLine implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int count;
	private List<PlanNode> nodes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<PlanNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<PlanNode> nodes) {
		this.nodes = nodes;
	}
}
