package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply listing the messages of one feedback thread. type 1 and 2 tell the two sides apart;
 * pic is a comma-joined list of image names.
 */
public class FeedbackReplayDetail {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String created;
        private String suggest;
        private String pic;

        public int getType() {
            return type;
        }

        public String getCreated() {
            return created;
        }

        public String getSuggest() {
            return suggest;
        }

        public String getPic() {
            return pic;
        }
    }
}
