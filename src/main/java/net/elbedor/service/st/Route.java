/*
 * Mutable serializable record of one driving segment. Every field is text, including the district
 * code and the turn, and the shape points stay as strings for the reader to parse.
 */
package net.elbedor.service.st;

import java.io.Serializable;
import java.util.List;

/**
 * 驾车路线的一段：说明、行政区编码、转向、道路名、形状点（"经度,纬度"）
 */
public class Route implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String distcode;
	private String turn;
	private String name;
	/**
	 * Callers split and parse each element into numbers; the list reference is stored exactly as
	 * given.
	 */
	private List<String> nodes;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDistcode() {
		return distcode;
	}

	public void setDistcode(String distcode) {
		this.distcode = distcode;
	}

	public String getTurn() {
		return turn;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getNodes() {
		return nodes;
	}

	public void setNodes(List<String> nodes) {
		this.nodes = nodes;
	}
}
