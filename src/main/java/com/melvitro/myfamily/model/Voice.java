package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply listing the voice files a device uploaded and the app has not downloaded yet.
 */
public class Voice {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String path;
        private String sender;
        private String createAt;

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getSender() {
            return sender;
        }

        public String getCreateAt() {
            return createAt;
        }
    }
}
