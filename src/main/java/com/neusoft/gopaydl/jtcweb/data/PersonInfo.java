/*
 * JSON bean of a person for a web page. JsonAutoDetect with field visibility ANY makes every
 * field, including those of both nested types, a JSON key under its own name, whether or not it
 * has an accessor.
 */
package com.neusoft.gopaydl.jtcweb.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

/**
 * 交给网页的人员信息 (JSON 字段即成员名)
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PersonInfo {

    private String name;
    private String idNumber;
    /**
     * The underscore stays in the key, so it is sent as token_type.
     */
    private String token_type;
    private List<AssociatedPerson> associatedPersons;
    /**
     * The lowercase name is kept as is, so the key is familyexpand.
     */
    private List<FamilyExpand> familyexpand;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * The only getter here; the other fields are set in code and leave only through encoding.
     */
    public List<AssociatedPerson> getAssociatedPersons() {
        return associatedPersons;
    }

    public void setAssociatedPersons(List<AssociatedPerson> associatedPersons) {
        this.associatedPersons = associatedPersons;
    }

    public void setFamilyexpand(List<FamilyExpand> familyexpand) {
        this.familyexpand = familyexpand;
    }

    /**
     * 关联人员
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class AssociatedPerson {

        /**
         * A Long, so a missing id stays null.
         */
        private Long id;
        private String personNumber;

        public Long getId() {
            return id;
        }

        public String getPersonNumber() {
            return personNumber;
        }
    }

    /**
     * 家庭扩展信息
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class FamilyExpand {

        /**
         * With setters only, these are set in code and reach the JSON through field detection.
         */
        private String aid;
        private String idCardNo;
        private String personNo;
        private String authLevel;

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public void setPersonNo(String personNo) {
            this.personNo = personNo;
        }

        public void setAuthLevel(String authLevel) {
            this.authLevel = authLevel;
        }
    }
}
