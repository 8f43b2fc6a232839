/*
 * Declares the server's JSON endpoints for Retrofit 1. RestClient turns this interface into an
 * implementation whose methods each POST the given Gson JsonObject as the request body, to a path
 * appended to the base endpoint. Every method returns void and runs asynchronously: the response
 * body is parsed into the callback's model type and handed to Callback.success, while errors go to
 * Callback.failure. Several endpoints share a response model, so the model class alone does not
 * tell which call produced a reply. Method names do not always match the path, so search by the
 * path string when matching server routes.
 */
package com.melsafen.api;

import com.google.gson.JsonObject;
import com.melsafen.activities.ModUser;
import com.melsafen.model.ModCategories;
import com.melsafen.model.ModContactUs;
import com.melsafen.model.ModGetContact;
import com.melsafen.model.ModHome;
import com.melsafen.model.ModNotification;
import com.melsafen.model.ModelDetails;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ApiInterface {


    @POST("/getSeller")
    void getSellers(@Body JsonObject param, Callback<ModGetContact> callback);

    /**
     * Login and login_bytype both yield ModUser, and the second path sits under /Login/, whose
     * case differs from /login.
     */
    @POST("/login")
    void Login(@Body JsonObject param, Callback<ModUser> callback);

    @POST("/Login/login_bytype")
    void login_bytype(@Body JsonObject param, Callback<ModUser> callback);


    /**
     * The reply is read into ModHome, the same model the profile and KYC lookups use.
     */
    @POST("/changePassword")
    void changePassword(@Body JsonObject param, Callback<ModHome> callback);


    @POST("/forgotPass")
    void forgotPassApi(@Body JsonObject param, Callback<ModUser> callback);


    @POST("/registration")
    void registrationApi(@Body JsonObject param, Callback<ModUser> callback);


    /**
     * verifyOtp maps to /otpVerification and resendOtp to /otpResend, and both return ModUser like
     * login and registration.
     */
    @POST("/otpVerification")
    void verifyOtp(@Body JsonObject param, Callback<ModUser> callback);

    @POST("/otpResend")
    void resendOtp(@Body JsonObject param, Callback<ModUser> callback);

    /**
     * getCategories posts to /bannerAndCategories and reads the reply into ModCategories.
     */
    @POST("/bannerAndCategories")
    void getCategories(@Body JsonObject param, Callback<ModCategories> callback);

    /**
     * Shares ModGetContact with getSellers, so a callback typed for one fits the other.
     */
    @POST("/getContact")
    void getContact(@Body JsonObject param, Callback<ModGetContact> callback);

    //Wallet - Point
    @POST("/signupPoint")
    void getWalletPoints(@Body JsonObject param, Callback<ModelDetails> callback);

    //profile/updatepicture
    @POST("/profileAction")
    void updateprofile(@Body JsonObject param, Callback<ModHome> callback);

    //Get profile Data
    @POST("/profile")
    void getprofileData(@Body JsonObject param, Callback<ModHome> callback);

    //Get KYC Data
    @POST("/getKyc")
    void getKycDetails(@Body JsonObject param, Callback<ModHome> callback);

    // Post KYC Details
    @POST("/kycAction")
    void KycMyearning(@Body JsonObject param, Callback<ModGetContact> callback);

    //Get subcategories
    @POST("/subCategory")
    void getSubCategories(@Body JsonObject param, Callback<ModCategories> callback);

    //Submit Review
    @POST("/writeReview")
    void submitReviews(@Body JsonObject param, Callback<ModelDetails> callback);

    //Get Customer Details
    @POST("/retailerView")
    void getCustomerDetails(@Body JsonObject param, Callback<ModelDetails> callback);

    //Get Retailer
    @POST("/retailer")
    void getRetailer(@Body JsonObject param, Callback<ModCategories> callback);


    //Get Customer Order Details
    @POST("/customerOrders")
    void getCustomerOrderList(@Body JsonObject param, Callback<ModCategories> callback);

    //Get Earning List
    @POST("/earning")
    void getEarningList(@Body JsonObject param, Callback<ModGetContact> callback);

    //Get Processing List
    @POST("/placedOrder")
    void getProcessingOrder(@Body JsonObject param, Callback<ModCategories> callback);

    //Get Levelwise Data
    @POST("/levelwise_data")
    void getLevelListData(@Body JsonObject param, Callback<ModGetContact> callback);

    //Get Reference
    @POST("/referance")
    void getReferences(@Body JsonObject param, Callback<ModelDetails> callback);

    //Contact Us
    @POST("/contactUs")
    void contactUs(@Body JsonObject param, Callback<ModContactUs> callback);

    //Get Retailer Wise Search
    @POST("/retailerSearch")
    void getRetailerSearch(@Body JsonObject param, Callback<ModelDetails> callback);

    //Get Retailer Wise Search
    @POST("/retailerSearchNew")
    void getRetailerSearchNew(@Body JsonObject param, Callback<ModelDetails> callback);

    //Get Verify Order
    @POST("/verifyOrder")
    void confirmOrder(@Body JsonObject param, Callback<ModCategories> callback);

    //POST Feedback
    @POST("/feedback")
    void saveFeedback(@Body JsonObject param, Callback<ModGetContact> callback);

    //Get FAQ's
    @POST("/faqs")
    void getFaqs(@Body JsonObject param, Callback<ModGetContact> callback);

    //Delete Order
    @POST("/deleteOrder")
    void deleteOrder(@Body JsonObject param, Callback<ModCategories> callback);

    //Get All Notification
    @POST("/getNotification")
    void getNotification(@Body JsonObject param, Callback<ModNotification> callback);

}
