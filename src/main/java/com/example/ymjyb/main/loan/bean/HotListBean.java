/*
 * Gson target for one page of the hot product list: data carries total and the list of products.
 * Every product field is a string kept as the backend sends it, so values such as rate arrive
 * already formatted, like "0.12%". ItemDetailsActivity parses the built-in sample straight into
 * DataBean, so that class must also fit the sample's shape.
 */
package com.example.ymjyb.main.loan.bean;

import java.util.List;

/** Reply of Prod.gethotList: one page of products; total is the page count. */
public class HotListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so a reply without total reads as 0.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The field names are the JSON keys that Gson reads through reflection; renaming one makes
         * its getter return null.
         */
        public static class ListBean {
            private String id;
            private String name;
            private String logo;
            private String tag;
            private String repay_type;
            private String money_str;
            private String deadline;
            private String rate;
            private String rate_type;
            private String lending_time;
            private String app_amount;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getTag() {
                return tag;
            }

            public String getRepay_type() {
                return repay_type;
            }

            public String getMoney_str() {
                return money_str;
            }

            public String getDeadline() {
                return deadline;
            }

            public String getRate() {
                return rate;
            }

            public String getRate_type() {
                return rate_type;
            }

            public String getLending_time() {
                return lending_time;
            }

            public String getApp_amount() {
                return app_amount;
            }
        }
    }
}
