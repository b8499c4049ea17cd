package com.example.ymjyb.main.registered.bean;

/** Reply of Apply.checkifapply: data is null when the member has not applied. */
public class CheckIfApplyBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** Seconds since the epoch, as the backend sends it (a string). */
        private Object create_time;

        public Object getCreate_time() {
            return create_time;
        }
    }
}
