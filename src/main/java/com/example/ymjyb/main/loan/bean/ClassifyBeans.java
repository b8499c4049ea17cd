/*
 * Gson target for the home page's category reply: data holds a list of categories, each with an
 * id, a name and a logo, all kept as strings.
 */
package com.example.ymjyb.main.loan.bean;

import java.util.List;

/** Reply of Index.getIndexData: the loan categories of the home header. */
public class ClassifyBeans {
    /**
     * Gson fills these fields through reflection, so their names must match the JSON keys.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ClassifyBean> classify;

        public List<ClassifyBean> getClassify() {
            return classify;
        }

        public static class ClassifyBean {
            private String id;
            private String name;
            private String logo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
