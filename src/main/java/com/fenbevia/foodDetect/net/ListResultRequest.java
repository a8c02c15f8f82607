/*
 * Produces a fixed list of strings as its result. Null input becomes an empty list, and a given
 * list is stored without copying.
 */
package com.fenbevia.foodDetect.net;

import java.util.ArrayList;
import java.util.List;

public class ListResultRequest extends CountingListRequest {
    private List<String> items;

    public ListResultRequest(List<String> content) {
        if (content == null) {
            content = new ArrayList<>(0);
        }
        this.items = content;
    }

    @Override
    protected Object produceData() {
        return getItems();
    }

    protected List<String> getItems() {
        return items;
    }
}
