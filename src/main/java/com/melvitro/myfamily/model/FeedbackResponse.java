package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply listing the user's feedback entries. An entry is passed between the feedback screens as
 * a Parcelable.
 */
public class FeedbackResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private int id;
        private String subject;
        private String suggest;
        private String pic;
        private String created;
        private int status;
        private int isRead;

        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getSuggest() {
            return suggest;
        }

        public String getPic() {
            return pic;
        }

        public String getCreated() {
            return created;
        }

        public int getStatus() {
            return status;
        }

        public int getIsRead() {
            return isRead;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.subject);
            dest.writeString(this.suggest);
            dest.writeString(this.pic);
            dest.writeString(this.created);
            dest.writeInt(this.status);
            dest.writeInt(this.isRead);
        }

        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.subject = in.readString();
            this.suggest = in.readString();
            this.pic = in.readString();
            this.created = in.readString();
            this.status = in.readInt();
            this.isRead = in.readInt();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
