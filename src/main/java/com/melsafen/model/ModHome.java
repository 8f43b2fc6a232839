/*
 * Holds a profile, KYC or password reply as plain String fields. There are no setters, so every
 * field is filled from outside and each getter returns its field as is. A field the reply does not
 * fill stays null.
 */
package com.melsafen.model;

/**
 * Reply of the profile, KYC and change-password requests. getKyc fills the bank, PAN and Aadhaar
 * fields, the cheque image and status ("Yes" once the KYC is approved).
 */
public class ModHome {

    /**
     * The success flag is text, not a boolean, so callers compare strings.
     */
    String success;
    String message;
    String id;
    String name;
    /**
     * The customer's first and last names are kept apart from the separate name field.
     */
    String cust_name;
    String cust_lastname;
    String email;
    String mobile;
    String address;
    /**
     * Together with pan_image and aadhaar_image this holds an image reference as a String; this
     * class does not decode it.
     */
    String image;
    String status;
    /**
     * The bank fields mirror the keys FragEarning sends: account_holder_name, account_number,
     * bank_name, bank_branch and ifsc.
     */
    String account_holder_name;
    String account_number;
    String bank_name;
    String bank_branch;
    String ifsc;
    String pan_no;
    String aadhaar_no;
    String pan_image;
    String aadhaar_image;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getCust_lastname() {
        return cust_lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getAccount_holder_name() {
        return account_holder_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getPan_no() {
        return pan_no;
    }

    public String getAadhaar_no() {
        return aadhaar_no;
    }

    public String getPan_image() {
        return pan_image;
    }

    public String getAadhaar_image() {
        return aadhaar_image;
    }
}
