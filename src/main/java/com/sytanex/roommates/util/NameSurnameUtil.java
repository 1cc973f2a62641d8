/*
 * Splits a display name on spaces into a first name, an optional surname taken from the second
 * word, and up to two initials; later words are ignored. "Anna Maria Rossi" gives name Anna,
 * surname Maria, initials AM and the short form "Anna M.".
 */
package com.sytanex.roommates.util;

public class NameSurnameUtil {
    String initials;
    String name;
    String surname;
    String []fullName;
    public NameSurnameUtil (String name){
        // A null name leaves name and surname null, so getNameAndFirstSurname also returns null.
        if (name == null){
            initials = "";
            return;
        }
        String[] fullName = name.split(" ");
        this.name = fullName[0];
        this.surname = "";

        this.initials = "";
        // An initial is taken only from parts longer than one character, so "J Doe" yields the
        // initials D.
        if (this.name.length()>1){
            this.initials = this.name.substring(0,1);
        }

        // the surname is optional
        if (fullName.length>1){
        surname = fullName[1];

            if (surname.length() > 1) {
                initials += surname.substring(0, 1);
            }
        }
    }

    public String getNameAndFirstSurname(){
        return surname!=null && surname.length()>0?name+" "+surname.substring(0, 1)+".":name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
