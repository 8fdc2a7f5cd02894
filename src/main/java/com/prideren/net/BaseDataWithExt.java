package com.prideren.net;

import java.util.HashMap;

/**
 * The envelope with its data left untyped plus the extra string values some answers carry in "ext"
 * (an upload may return "frameUrl" there).
 */
public class BaseDataWithExt extends BaseData<Object> {

    private HashMap<String, String> ext;

    public HashMap<String, String> getExt() {
        return ext;
    }

    public void setExt(HashMap<String, String> ext) {
        this.ext = ext;
    }
}
