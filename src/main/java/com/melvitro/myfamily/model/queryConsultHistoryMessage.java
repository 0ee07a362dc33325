/*
 * Holds one page of stored messages. The envelope carries controller, msg and status, paging
 * counters (total, page, size, totalPages), an empty CustomParamsDTO and a list of DataDTO
 * entries, each entry being one message with its sender account, group id, sequence number and
 * time. The class only stores and returns what is set and computes nothing itself.
 */
package com.melvitro.myfamily.model;

import java.util.List;

public class queryConsultHistoryMessage {

    private String controller;
    private String msg;
    /**
     * The four paging ints are independent: setting total to 25 and size to 10 leaves totalPages
     * unchanged (0 if never set), since nothing here derives one counter from the others.
     */
    private int total;
    private int page;
    private int size;
    private int totalPages;
    private int status;
    private CustomParamsDTO customParams;
    /**
     * getData hands back the same List reference that setData received, so adding or removing
     * entries through either side changes what this object holds; it is null until set.
     */
    private List<DataDTO> data;

    public String getController() {
        return controller;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getStatus() {
        return status;
    }

    public CustomParamsDTO getCustomParams() {
        return customParams;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCustomParams(CustomParamsDTO customParams) {
        this.customParams = customParams;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Declares no fields or methods, so an instance carries no data.
     */
    public static class CustomParamsDTO {
    }

    public static class DataDTO {

        private int consultId;
        private String fromAccount;
        private String groupId;
        /**
         * Kept as an unparsed String; any structure inside it has to be decoded by the caller.
         */
        private String messageJson;
        /**
         * Time is held as text, not as a date type, so no parsing or format check happens here;
         * msgSeq is the int field for numeric comparison.
         */
        private String messageTime;
        private int msgSeq;

        public int getConsultId() {
            return consultId;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getMessageJson() {
            return messageJson;
        }

        public String getMessageTime() {
            return messageTime;
        }

        public int getMsgSeq() {
            return msgSeq;
        }

        public void setConsultId(int consultId) {
            this.consultId = consultId;
        }

        public void setFromAccount(String fromAccount) {
            this.fromAccount = fromAccount;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setMessageJson(String messageJson) {
            this.messageJson = messageJson;
        }

        public void setMessageTime(String messageTime) {
            this.messageTime = messageTime;
        }

        public void setMsgSeq(int msgSeq) {
            this.msgSeq = msgSeq;
        }
    }
}
