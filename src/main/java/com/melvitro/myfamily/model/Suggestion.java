/*
 * Pairs a suggestion text with a contacts string; an instance can be built empty and filled by
 * setters, or filled in one call.
 */
package com.melvitro.myfamily.model;

public class Suggestion {

    private String suggest;
    private String contacts;

    public Suggestion(){}
    public String getContacts() {
        return contacts;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setContacts(String contacts) {
       this.contacts=contacts;
    }

    public void setSuggest(String suggest) {
        this.suggest=suggest;
    }


    /**
     * Stores both values as given; neither is checked for null or empty.
     */
    public Suggestion( String suggest, String contacts  ) {
        this.suggest=suggest;
        this.contacts=contacts;
    }
}
