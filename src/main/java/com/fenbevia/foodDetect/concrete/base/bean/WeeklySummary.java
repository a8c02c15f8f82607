package com.fenbevia.foodDetect.concrete.base.bean;

/**
 * 一周总结
 */
public class WeeklySummary {
    // summary	Summary	最大长度：无 nullable: false 总结内容
    private String summary;

    public WeeklySummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }
}
