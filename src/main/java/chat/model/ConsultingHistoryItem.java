/*
 * Holds one consultation history record as a plain bean filled through its setters. The creation
 * time is stored as a raw string and is formatted by TimeFormatter on each read. toString prints
 * every field, including datetime and chatInfoId, which have no accessors here.
 */
package chat.model;

import time.TimeFormatter;

import java.util.List;

public class ConsultingHistoryItem {
    private int consultingId;
    /**
     * Package-private, unlike the private fields below, so other classes in this package can read
     * and write it directly.
     */
    String datetime;
    String name;
    String title;

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public int getConsultingId() {
        return consultingId;
    }

    /**
     * The stored value is not changed. Each call formats it again, so the setter and the getter do
     * not round-trip the same string.
     */
    public String getCreateDateTime() {
        return TimeFormatter.format(createDateTime);
    }

    public String getDescription() {
        return description;
    }

    /**
     * The stored list reference is returned, so changes made by a caller show up in this item.
     */
    public List<String> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getTitle() {
        return title;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public void setConsultingId(int consultingId) {
        this.consultingId = consultingId;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String chiefComplaint;
    private String createDateTime;
    private String description;
    private List<String> images;
    private String suggest;
    private int chatInfoId;

    @Override
    public String toString() {
        // The label says ConsultingHistoryItemModel, not the class name, so log searches must use
        // that text.
        return "ConsultingHistoryItemModel{" +
                "consultingId=" + consultingId +
                ", datetime='" + datetime + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", createDateTime='" + createDateTime + '\'' +
                ", chiefComplaint='" + chiefComplaint + '\'' +
                ", description='" + description + '\'' +
                ", images=" + images +
                ", suggest='" + suggest + '\'' +
                ", chatInfoId=" + chatInfoId +
                '}';
    }


}
