package com.fenbevia.foodDetect.bean;

/**
 * 多选功能，有两点： 1.是否被选 2.选中/取消 由用户操作
 */
public interface Select {
	/**
	 * Sets whether the item is selected.
	 */
	void setSelected(boolean selected); // 设置是否被选中
	
	boolean isSelected(); // 是否被选中
}
