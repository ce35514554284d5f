/*
 * Plain holder for one user's profile and session fields, one field per column of the UserInfor
 * table with the same names. Its getters and setters store and return values unchanged.
 */
package com.drasara.ys20.entity;

/**
 * 用户信息（表 UserInfor）
 * 服务器返回的 JSON 由 Gson 按字段名解析到此类。
 */
public class AppUser {

    /**
     * Primitive, so an AppUser that was never filled reads as id 0; the table's id column is the
     * only NOT NULL one.
     */
    private long id;
    private String email;
    private String nickname;
    private String passWord;
    private String phone;
    private String name;
    /**
     * Dates are kept as the strings received. This class never parses them or checks their format,
     * and the same holds for lastLoginDate, regDate and keyValidityDate.
     */
    private String birthDate;
    /**
     * Boxed, so a value missing from the JSON or a NULL column stays null instead of 0, and
     * callers must check before unboxing.
     */
    private Integer age;
    private Integer height;
    /**
     * Float rather than Integer, matching the REAL weight column, so fractional values are kept.
     */
    private Float weight;
    private Integer stride;
    /**
     * Short holds the small codes in gender, userState and verifyStates; like the other boxed
     * fields, each may be null.
     */
    private Short gender;
    private String photoUrl;
    private String loginKey;
    private String lastLoginDate;
    private String regDate;
    private String language;
    private Short userState;
    private Short verifyStates;
    private String keyValidityDate;
    /**
     * Kept as one string, stored in the TEXT bindTypes column; nothing here splits or checks it.
     */
    private String bindTypes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Returns null when age was never set, so unboxing it straight into an int throws
     * NullPointerException.
     */
    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getStride() {
        return stride;
    }

    public void setStride(Integer stride) {
        this.stride = stride;
    }

    public Short getGender() {
        return gender;
    }

    public void setGender(Short gender) {
        this.gender = gender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Short getUserState() {
        return userState;
    }

    public void setUserState(Short userState) {
        this.userState = userState;
    }

    public Short getVerifyStates() {
        return verifyStates;
    }

    public void setVerifyStates(Short verifyStates) {
        this.verifyStates = verifyStates;
    }

    public String getKeyValidityDate() {
        return keyValidityDate;
    }

    public void setKeyValidityDate(String keyValidityDate) {
        this.keyValidityDate = keyValidityDate;
    }

    public String getBindTypes() {
        return bindTypes;
    }

    public void setBindTypes(String bindTypes) {
        this.bindTypes = bindTypes;
    }
}
