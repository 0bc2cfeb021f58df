package com.neusoft.gopaydl.jtcweb.data;

/**
 * The login token and the person, handed to a page as JSON.
 */
public class PersonInfoBase {

    private String token;
    private PersonInfo personInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }
}
