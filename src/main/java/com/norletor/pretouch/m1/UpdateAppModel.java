/*
 * isUpdate and forceUpdate are int fields, so callers compare them with numbers rather than test
 * them as booleans.
 */
package com.norletor.pretouch.m1;

public class UpdateAppModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public int isUpdate;
        public int forceUpdate;
        public String lastVersion;
        public String updateDesc;
        public String updateUrl;
    }
}
