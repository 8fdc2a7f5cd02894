/*
 * Collects the extra options for a search request through chained setters and writes them by hand
 * into a flat JSON object. The yes/no options are kept as 0 or 1 integers. By default the name
 * option is off, the leaves option is on, and results start at index 0 with 15 per request.
 */
package com.lanvilio.common.data;

public class SearchExtParams {

    private int bGetName = 0;
    private int bGetLeaves = 1;
    private String mFilterOutType = "";
    private int mIndex = 0;
    private int mNumber = 15;

    public static final String FILTER_TYPE_VMR = "vmr";
    public static final String FILTER_TYPE_DEVICE = "device";

    public static final int SEARCH_RESULT_DEFAULT_COUNT = 15;

    public SearchExtParams() {

    }

    public SearchExtParams enableGetName() {
        bGetName = 1;
        return this;
    }

    public SearchExtParams disableGetName() {
        bGetName = 0;
        return this;
    }

    public SearchExtParams enableGetLeaves() {
        bGetLeaves = 1;
        return this;
    }

    public SearchExtParams addFilterOutType(String type) {
        // Each call puts a comma before the new type. Starting from the empty default, adding vmr
        // and then device gives ",vmr,device".
        mFilterOutType = mFilterOutType + "," + type;
        return this;
    }

    public SearchExtParams disableGetLeaves() {
        bGetLeaves = 0;
        return this;
    }

    public SearchExtParams setSearchIndex(int searchIndex) {
        this.mIndex = searchIndex;
        return this;
    }

    public SearchExtParams setSearchResultCount(int count) {
        // There is no range check; the value goes into the number field of toJson as given.
        mNumber = count;
        return this;
    }

    public String toJson() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"bGetName\":");
        sb.append(bGetName);
        sb.append(",");
        sb.append("\"bGetLeaves\":");
        sb.append(bGetLeaves);
        sb.append(",");
        sb.append("\"filterOutType\":");
        // The filter string is placed between quotes exactly as stored, with no escaping.
        sb.append("\"" + mFilterOutType + "\"");
        sb.append(",");
        sb.append("\"index\":");
        sb.append(mIndex);
        sb.append(",");
        sb.append("\"number\":");
        sb.append(mNumber);
        sb.append("}");
        return sb.toString();
    }
}
