/*
 * Gson target for the apply form's config reply: ret, then data with an id and a list of amount
 * and term entries. Every entry field is a string, so readers must parse the numbers themselves.
 */
package com.example.ymjyb.main.registered.bean;

import java.util.List;

/** Reply of Apply.getBasicConfig: the product to apply for and its amount and term ranges. */
public class BasicConfigBean {
    /**
     * An int, so a reply without ret reads as 0.
     */
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String money;
            private String money_num;
            private String term;
            private String term_num;

            public String getMoney() {
                return money;
            }

            public String getMoney_num() {
                return money_num;
            }

            public String getTerm() {
                return term;
            }

            public String getTerm_num() {
                return term_num;
            }
        }
    }
}
