/*
 * Holds profile choices as independent boolean flags, paired as study and work, smoke and noSmoke,
 * and animals and noAnimals, plus about-me text and a university. The setters never adjust the
 * partner flag, so both flags of a pair can be true, or both false, at once. Any rule that they
 * exclude each other has to be kept by callers. All flags start false, and both object fields
 * start null.
 */
package com.sytanex.roommates.model;

public class ProfileState {

    private boolean study;
    private boolean work;
    private boolean noSmoke;
    private boolean smoke;
    private boolean animals;
    private boolean noAnimals;
    private String aboutMe;
    private University university;

    public boolean isStudy() {
        return study;
    }

    public void setStudy(boolean study) {
        this.study = study;
    }

    public boolean isWork() {
        return work;
    }

    public void setWork(boolean work) {
        this.work = work;
    }

    public boolean isNoSmoke() {
        return noSmoke;
    }

    public void setNoSmoke(boolean noSmoke) {
        this.noSmoke = noSmoke;
    }

    public boolean isSmoke() {
        return smoke;
    }

    public void setSmoke(boolean smoke) {
        this.smoke = smoke;
    }

    public boolean isAnimals() {
        return animals;
    }

    public void setAnimals(boolean animals) {
        this.animals = animals;
    }

    public boolean isNoAnimals() {
        return noAnimals;
    }

    public void setNoAnimals(boolean noAnimals) {
        this.noAnimals = noAnimals;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public University getUniversity() {
        return university;
    }

    public void setUniversity(University university) {
        this.university = university;
    }
}
