/*
 * Bundles the filters and paging of a consultation message search as plain fields with getters and
 * setters.
 */
package com.melvitro.myfamily.model;

public class consultMessageSearchDTO {
    private int consultId;
    private String conversationID;
    /**
     * Dates are stored as given: no format is checked, and endDate is not compared with startDate.
     */
    private String endDate;
    private String groupId;
    /**
     * page and size start at 0 unless set, and nothing here checks their range.
     */
    private int page;
    private int size;
    private String startDate;

    public int getConsultId() {
        return consultId;
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
