/*
 * Holds one rating record: a string named avt, an overall star value, three integer scores for
 * profession, attitude and speed, and a string named sug, with getters, setters and a toString.
 */
package com.melvitro.myfamily.model;

public class Evaluation {
    private String avt;
    private int star;
    private int profession;
    private int attitude;
    private int speed;
    private String sug;

    public int getAttitude() {
        return attitude;
    }

    public String getAvt() {
        return avt;
    }

    public int getProfession() {
        return profession;
    }

    public int getSpeed() {
        return speed;
    }

    public int getStar() {
        return star;
    }

    public String getSug() {
        return sug;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setAvt(String avt) {
        this.avt = avt;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setSug(String sug) {
        this.sug = sug;
    }

    @Override
    public String toString() {
        // Builds text with all six fields, quoting the two strings in single quotes; a null string
        // prints as 'null', so avt unset and star 5 gives Evaluation{avt='null', star=5, ...}.
        return "Evaluation{" +
                "avt='" + avt + '\'' +
                ", star=" + star +
                ", profession=" + profession +
                ", attitude=" + attitude +
                ", speed=" + speed +
                ", sug='" + sug + '\'' +
                '}';
    }
}
