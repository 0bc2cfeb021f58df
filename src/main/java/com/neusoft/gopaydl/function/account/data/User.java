/*
 * Read from the JSON saved under user by LoginModel.readBaseUserGF. transferUserToPersonInfo takes
 * username as the name, plus the ID number and associated persons.
 */
package com.neusoft.gopaydl.function.account.data;

import com.neusoft.gopaydl.jtcweb.data.PersonInfo;

import java.util.List;

/**
 * 登录用户
 */
public class User {

    private String username;
    private String idNumber;
    /**
     * Uses PersonInfo's nested type, so the list can be set straight into a PersonInfo.
     */
    private List<PersonInfo.AssociatedPerson> associatedPersons;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public List<PersonInfo.AssociatedPerson> getAssociatedPersons() {
        return associatedPersons;
    }

    public void setAssociatedPersons(List<PersonInfo.AssociatedPerson> associatedPersons) {
        this.associatedPersons = associatedPersons;
    }
}
