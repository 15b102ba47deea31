/*
 * Mutable bean for the signed-in user's record, split into identity (user id, names, email,
 * contact, image) and postal details (company, city, country, postcode, two address lines). Every
 * value is a string stored as given, with no validation, and any field left unset stays null.
 * first_name and last_name have setters only, while name is read and written on its own, so the
 * two forms are not combined here.
 */
package com.jallabex.touchone.dto;

/**
 * The signed-in user: registration, sign-in and the account details each fill a part.
 */
public class ProfileDTO {

    private String user_id;
    private String name;
    private String first_name;
    private String last_name;
    private String email;
    private String contact;
    private String image;
    private String company;
    private String city;
    private String country;
    private String postcode;
    /**
     * The two address lines are separate fields; nothing joins them, so a display that needs a
     * single line must combine address1 and address2 itself.
     */
    private String address1;
    private String address2;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }
}
