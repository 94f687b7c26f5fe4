/*
 * Serializable record of one expressway traffic event, held as plain fields with getters and
 * setters and no validation, so any field may be null.
 */
package com.torvaren.fscx.jtsj;

import java.io.Serializable;
import java.util.Date;

/**
 * 高速交通事件：编号、标题、内容及发布时间
 */
public class BlockInfo implements Serializable {
	private String blockId;// 编号
	private String title;// 标题
	private String blockContent;// 内容
	/**
	 * java.util.Date is mutable and is stored and returned by reference, so changing the returned
	 * object also changes this event's time.
	 */
	private Date createDate;// 发布时间

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBlockContent() {
		return blockContent;
	}

	public void setBlockContent(String blockContent) {
		this.blockContent = blockContent;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
