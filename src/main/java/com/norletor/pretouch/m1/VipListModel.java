/*
 * Unlike the other models, data is a list, with each entry holding a pid and three texts.
 */
package com.norletor.pretouch.m1;

import java.util.List;

public class VipListModel extends BaseModel {
    public List<DataBean> data;

    public static class DataBean {
        public String pid;
        public String title;
        public String subtitle;
        public String subject;
    }
}
