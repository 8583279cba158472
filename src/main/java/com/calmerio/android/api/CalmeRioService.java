/*
 * Retrofit endpoint declarations for the back-end API. Retrofit generates the implementation, and
 * each method returns an unexecuted Call that the caller runs with execute or enqueue. Most calls
 * identify the session by a "token" query parameter or by a token inside a map body. Replies are
 * parsed into wrapper types such as DataResponse, ListResponse or MapResponse, while
 * Call<ResponseBody> methods hand back the raw body for the caller to parse. Methods taking @Url
 * send to a full address given by the caller instead of a path relative to the base URL.
 */
package com.calmerio.android.api;

import com.calmerio.android.domain.BankDetails;
import com.calmerio.android.domain.Contact;
import com.calmerio.android.domain.ContactsList;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.CreateSwapRequest;
import com.calmerio.android.domain.CreateTransferRequest;
import com.calmerio.android.domain.LoadLimit;
import com.calmerio.android.domain.Location;
import com.calmerio.android.domain.MessagingRequest;
import com.calmerio.android.domain.MessagingSettings;
import com.calmerio.android.domain.Nationality;
import com.calmerio.android.domain.Network;
import com.calmerio.android.domain.SetNetwork;
import com.calmerio.android.domain.SettingsFeature;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.domain.SwapPublic;
import com.calmerio.android.domain.TripLocation;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.UserCard;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.domain.auth.AppAuthResp;
import com.calmerio.android.domain.auth.LoginRequest;
import com.calmerio.android.domain.auth.LoginResp;
import com.calmerio.android.domain.auth.SocialLoginRequest;
import com.calmerio.android.domain.auth.SocialLoginResp;
import com.calmerio.android.domain.load.CardsResponse;
import com.calmerio.android.domain.load.LoadExisitingCardRequest;
import com.calmerio.android.domain.load.LoadNewCardRequest;
import com.calmerio.android.domain.response.ActivityListHolder;
import com.calmerio.android.domain.response.BaseResponse;
import com.calmerio.android.domain.response.CurrencyListHolder;
import com.calmerio.android.domain.response.DataResponse;
import com.calmerio.android.domain.response.ListResponse;
import com.calmerio.android.domain.response.MapResponse;
import com.calmerio.android.domain.response.ResultResponse;
import com.calmerio.android.domain.response.SwapTypesResponse;
import com.calmerio.android.domain.response.UrlResponse;
import com.calmerio.android.domain.signup.Address;
import com.calmerio.android.domain.signup.KycResp;
import com.calmerio.android.domain.signup.LoadStatus;
import com.calmerio.android.domain.signup.SignupRequest;
import com.calmerio.android.domain.signup.SignupRequestPart1;
import com.calmerio.android.domain.signup.SignupRequestPart2;
import com.calmerio.android.domain.signup.SignupResp;
import com.calmerio.android.domain.signup.SocialSignupRequest;
import com.calmerio.android.domain.signup.StatusResponse;
import com.calmerio.android.ui.export.ExportData;
import com.calmerio.android.ui.home.walletactivities.SmartSwap;
import com.calmerio.android.ui.signup.LiverateResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CalmeRioService {

    /**
     * Interface fields are implicitly public static final, so these are read as CalmeRioService
     * constants and need no instance.
     */
    String  APPLICATION_KEY         = "YOUR_APPLICATION_KEY";
    String  APPLICATION_SECRET      = "YOUR_APPLICATION_SECRET";
    /**
     * Fixed error and success addresses for the new-card flow. Keeping them as constants lets
     * every piece of code that builds or checks them use the same strings.
     */
    String  WORLD_PAY_NEW_CARD_ERROR_URL    = "calmerio://newcard/error";
    String  WORLD_PAY_NEW_CARD_SUCCESS_URL  = "calmerio://newcard/success";

    /********************************************************************************************
     *
     *       Application Methods
     *
     ********************************************************************************************/

    @GET("authenticate")
    Call<AppAuthResp> authenticateApplication(@Query("key") String key, @Query("signature") String signature);

    /**
     * Path text such as ".on" is part of the relative path exactly as written; Retrofit adds or
     * strips nothing.
     */
    @GET("settings/featuretoggles.on")
    Call<DataResponse<SettingsFeature>> settingsFeatureToggles(@Query("app") String app, @Query("token") String token);

    /**
     * page and limit are Integer rather than int, so a caller can pass null. Retrofit then leaves
     * that parameter out of the query string instead of sending a value.
     */
    @GET("activity.on")
    Call<DataResponse<ActivityListHolder>> activites(@Query("token") String token, @Query("page") Integer page, @Query("limit") Integer limit, @Query("filters") String filters);

    /**
     * limit and offset are Strings, so the caller formats the paging numbers. The raw ResponseBody
     * has to be read and closed by the caller.
     */
    @GET("activity/wallet")
    Call<ResponseBody> getActivityWallet(@Query("token") String token, @Query("wallet") String wallet, @Query("limit") String limit, @Query("offset") String offset, @Query("filter") String filter);

    /**
     * from and until bound the exported range. format and filter go through unchanged as query
     * text, and the reply is parsed into ExportData.
     */
    @GET("activity/export")
    Call<DataResponse<ExportData>> getExports(@Query("token") String token, @Query("wallet") String wallet, @Query("from") String from, @Query("until") String until, @Query("format") String format, @Query("filter") String filter);

    /**
     * The untyped map is serialized by the configured converter. Its keys, the token included, are
     * set entirely by the caller.
     */
    @POST("activity/tag")
    Call<ResponseBody> tagUntagExpense(@Body Map<String, Object> map);

    /**
     * Month and year are passed as Strings next to the token; the statement comes back as a raw
     * body.
     */
    @GET("export/statement")
    Call<ResponseBody> getStatementData(@Query("month") String month, @Query("year") String year, @Query("token") String token);

    /**
     * One of the few calls without a token, so it can run before anyone has logged in.
     */
    @GET("settings/countries")
    Call<ListResponse<Country>> countries();

    /**
     * The activation fields travel in a String map body, not in query parameters.
     */
    @POST("card/activate")
    Call<ResponseBody> activateCard(@Body Map<String, String> body);

    /**
     * Blocking takes only the token in the query, so it acts on the card tied to that session.
     */
    @GET("card/blockcard.on")
    Call<ResponseBody> cardBlock(@Query("token") String token);

    /**
     * Counterpart of cardBlock with the same single token parameter.
     */
    @GET("card/unblockcard.on")
    Call<ResponseBody> cardUnblock(@Query("token") String token);

    /**
     * Card status comes back as a list of UserCard entries, one per card on the account.
     */
    @GET("card/getcardstatus.on")
    Call<ListResponse<UserCard>> getCardStatus(@Query("token") String token);

    /**
     * The PIN request fields travel in a POST body map and the reply is left as a raw body.
     */
    @POST("card/retrievepin")
    Call<ResponseBody> retrievePin(@Body Map<String, String> body);

    /********************************************************************************************
     *
     *       Login Methods
     *
     ********************************************************************************************/
    @POST("login/manual")
    Call<LoginResp> loginManual(@Header(value = "Cache-Control") String cache_control, @Body LoginRequest account);

    /**
     * Like loginManual, the Cache-Control header value comes from the caller; Retrofit drops the
     * header when it is null.
     */
    @POST("login/mobile")
    Call<SocialLoginResp> loginSocial(@Header(value = "Cache-Control") String cache_control, @Body SocialLoginRequest account);

    @POST
    Call<DataResponse<ResultResponse>> forgottenpassword(@Url String url, @Body Map<String, String> body);

    /**
     * Overload on the fixed relative path with a Boolean result. Java chooses between the two
     * overloads by argument count.
     */
    @POST("login/forgottenpassword.on")
    Call<DataResponse<Boolean>> forgottenpassword(@Body Map<String, String> body);

    /**
     * GET variant that carries every reset field, the new password included, as a query parameter.
     */
    @GET("login/resetpassword")
    Call<DataResponse<Boolean>> resetPassword(@Query("token") String token,
                                              @Query("accountNumber") String accountNumber,
                                              @Query("code") String code,
                                              @Query("newPassword") String newPassword);

    /**
     * POST variant of resetPassword that sends the same kind of fields in a body map.
     */
    @POST("login/resetpassword.on")
    Call<DataResponse<Boolean>> resetPassword(@Body Map<String, String> body);

    /**
     * Checks a reset code before it is used; the result is a String rather than a Boolean.
     */
    @GET("login/resetpasswordcheck")
    Call<DataResponse<String>> resetPasswordCheck(@Query("token") String token,
                                                  @Query("accountNumber") String accountNumber,
                                                  @Query("code") String code);

    /********************************************************************************************
     *
     *       Signup Methods
     *
     ********************************************************************************************/

    @POST("signup/email")
    Call<DataResponse<SignupResp>> signupManual(@Header(value = "Cache-Control") String cache_control, @Body SignupRequest account);

    /**
     * Social signup uses the same SignupResp wrapper as manual signup, so both flows can share one
     * response handler.
     */
    @POST("signup/mobile")
    Call<DataResponse<SignupResp>> signupSocial(@Header(value = "Cache-Control") String cache_control, @Body SocialSignupRequest account);

    /**
     * Part of the staged signup; the stage data goes in as a typed body instead of a map.
     */
    @POST("signup/stagesave2")
    Call<DataResponse<SignupResp>> singupStage1(@Body SignupRequestPart1 account);

    /**
     * Second staged request; its body type, SignupRequestPart2, is the difference from
     * singupStage1.
     */
    @POST("signup/stagesave2")
    Call<DataResponse<SignupResp>> singupStage2(@Body SignupRequestPart2 account);

    /**
     * Resumes an unfinished signup using only the session token.
     */
    @GET("signup/resume")
    Call<DataResponse<SignupResp>> signupResume(@Query("token") String token);

    /**
     * Sends its request to signup/kycquery and returns KycResp. The address, kyc and two property
     * fields all travel as query parameters.
     */
    @GET("signup/kycquery")
    Call<DataResponse<KycResp>> signupAddAddress(@Query("token") String token,
                                                 @Query("address") String address,
                                                 @Query("kyc") String kyc,
                                                 @Query("property_identifier") String property_identifier,
                                                 @Query("property_name") String property_name);

    /**
     * Nationality choices for the signup forms.
     */
    @GET("settings/nationalities.on")
    Call<ListResponse<Nationality>> getNationality(@Query("token") String token);

    /**
     * The promo code and token travel together in an Object map; the reply is a raw body.
     */
    @POST("user/applypromocode")
    Call<ResponseBody> applypromocode(@Body Map<String, Object> body);

    /********************************************************************************************
     *
     *       User Methods
     *
     ********************************************************************************************/
    @GET("user")
    Call<DataResponse<User>> user(@Query("token") String token);

    /**
     * Takes a SetNetwork body instead of a token query, so the token, if any, sits inside that
     * object.
     */
    @POST("user/disconnectNetwork.on")
    Call<DataResponse<Network>> disconnectNetwork(@Body SetNetwork setNetwork);

    /**
     * Lists the social networks linked to the token's user.
     */
    @GET("user/networks.on")
    Call<ListResponse<Network>> getNeworks(@Query("token") String token);

    /**
     * POST to the same path that userProfilePicture reads with GET; this one sends a SetNetwork
     * body.
     */
    @POST("user/profilepicture")
    Call<DataResponse<Network>> userProfilepicture(@Body SetNetwork setNetwork);

    @Multipart
    @POST("user/uploadphoto")
    Call<DataResponse<Network>> uploadphoto(@Query("failURL") String failURL,
                                            @Query("successURL") String successURL,
                                            @Query("token") String token,
                                            @Part("description") RequestBody description,
                                            @Part("profilepicture") MultipartBody.Part profilepicture);

    /**
     * GET on the profile picture path; the result is a list of Network entries.
     */
    @GET("user/profilepicture")
    Call<ListResponse<Network>> userProfilePicture(@Query("token") String token);

    /**
     * Wallets for the token's user, parsed as a list.
     */
    @GET("wallets.on")
    Call<ListResponse<Wallet>> wallets(@Query("token") String token);

    /**
     * The toggled wallet's currency goes in the "currency" query parameter. The reply is the full
     * wallet list, so the caller can refresh from it without another request.
     */
    @GET("wallets/togglevisible")
    Call<ListResponse<Wallet>> walletToggleVisibility(@Header(value = "Cache-Control") String cache_control, @Query("token") String token, @Query("currency") String wallet);

    /**
     * The password fields travel in an Object map body.
     */
    @POST("user/setpassword")
    Call<ResponseBody> setPassword(@Body Map<String, Object> body);

    //load funds
    @GET("accounts/load")
    Call<ListResponse<BankDetails>> bankDetails(@Query("token") String token, @Query("country") String country, @Query("currency") String currency);

    /**
     * Load limits need only the token and come back as a list.
     */
    @GET("load/limits")
    Call<ListResponse<LoadLimit>> loadLimits(@Query("token") String token);

    /**
     * Load status is asked for one currency at a time.
     */
    @GET("load/status")
    Call<DataResponse<LoadStatus>> loadStatus(@Query("token") String token,
                                              @Query("currency") String currency);

    /**
     * The full address is supplied by the caller, while token and currency are still added as
     * query parameters.
     */
    @GET
    Call<DataResponse<CardsResponse>> getSavedCards(@Url String url, @Query("token") String token, @Query("currency") String currency);

    /**
     * Posts an existing-card load to a caller-supplied address and gets back a UrlResponse to
     * continue the payment.
     */
    @POST
    Call<DataResponse<UrlResponse>> worldPayUrlForExisitingCard(@Url String url, @Body LoadExisitingCardRequest loadExisitingCardRequest);

    /**
     * Same shape as the existing-card call, but with a LoadNewCardRequest body.
     */
    @POST
    Call<DataResponse<UrlResponse>> worldPayUrlForNewCard(@Url String url, @Body LoadNewCardRequest loadNewCardRequest);

    //for add card
    @POST
    Call<BaseResponse> saveCard(@Url String url, @Body Map<String, String> body);

    //remove card
    @POST("paymentcard/remove")
    Call<ResponseBody> paymentRemoveCard(@Body Map<String, Object> body);

    /**
     * Mixes transports: the token goes in the query string and the interstitial flags go in a
     * Boolean map body.
     */
    @POST("user/interstitial")
    Call<DataResponse<Boolean>> saveUserinterstitial(@Query("token") String token, @Body Map<String, Boolean> body);

    /********************************************************************************************
     *
     *       Contacts Methods
     *
     ********************************************************************************************/
    @POST("user/lookup")
    Call<ResponseBody> userLookup(@Body ContactsList contactsList);

    /**
     * Contacts for the token's user; the matching lookup goes through userLookup with a
     * ContactsList body.
     */
    @GET("user/contacts.on")
    Call<ListResponse<Contact>> userContacts(@Query("token") String token);

    /********************************************************************************************
     *
     *       Phone Verifications
     *
     ********************************************************************************************/
    @POST("phone/sendcode")
    Call<ResponseBody> sendPhoneCode(@Body Map<String, String> body);

    /**
     * Sets the phone number; the code is requested through sendPhoneCode and confirmed through
     * verifyPhone.
     */
    @POST("phone")
    Call<ResponseBody> updatePhone(@Body Map<String, String> body);

    /**
     * Confirms the code that sendPhoneCode sent; all three phone calls use String map bodies and
     * raw replies.
     */
    @POST("phone/verify")
    Call<ResponseBody> verifyPhone(@Body Map<String, String> body);

    /********************************************************************************************
     *
     *       Verifications Methods
     *
     ********************************************************************************************/
    @GET("verification/email")
    Call<DataResponse<String>> verifyEmail(@Query("verifycode") String verifycode);

    /**
     * The status comes back as a plain String; verificationStatus2 returns a structured
     * StatusResponse instead.
     */
    @GET("verification/status")
    Call<DataResponse<String>> verificationStatus(@Query("token") String token);

    /**
     * Structured variant of verificationStatus, with the same single token parameter.
     */
    @GET("verification/status2")
    Call<DataResponse<StatusResponse>> verificationStatus2(@Query("token") String token);

    /**
     * The delay request travels in a String map body and returns a String.
     */
    @POST("verification/delay")
    Call<DataResponse<String>> verificationDelay(@Body Map<String, String> body);

    /**
     * A POST with no body: the only input is the token in the query string.
     */
    @POST("verification/resendemail")
    Call<DataResponse<Boolean>> resendEmail(@Query("token") String token);

    /********************************************************************************************
     *
     *       Address lookup
     *
     ********************************************************************************************/
    @GET("address/search")
    Call<ListResponse<Address>> searchAddresses(@Query("token") String token, @Query("houseNumber") String houseNumber, @Query("postcode") String postcode);

    /********************************************************************************************
     *
     *       Currency Rates
     *
     ********************************************************************************************/
    @GET("settings.on")
    Call<DataResponse<CurrencyListHolder>> currencies();

    /**
     * The rates come back as a nested map with String keys at both levels and Float values inside.
     */
    @GET("settings/rates.on")
    Call<MapResponse<String, Map<String, Float>>> rates(@Query("token") String token);

    /********************************************************************************************
     *
     *       Swaps
     *
     ********************************************************************************************/
    @GET("swap.on")
    Call<DataResponse<Swap>> swap(@Query("token") String token, @Query("reference") String reference);

    /**
     * Needs no token, only the reference, so it can fetch a swap outside a logged-in session.
     */
    @GET("swap/public.on")
    Call<DataResponse<SwapPublic>> swapPublic(@Query("reference") String reference);

    /**
     * Every swap of the token's user in one list; there are no paging parameters.
     */
    @GET("swap/listing.on")
    Call<ListResponse<Swap>> swaps(@Query("token") String token);

    /**
     * The typed CreateSwapRequest carries all the swap fields, and the created Swap comes back.
     */
    @POST("swap/create.on")
    Call<DataResponse<Swap>> createSwap(@Body CreateSwapRequest createSwapRequest);

    /**
     * The stop request travels in an Object map, and the reply is a String.
     */
    @POST("swap/stop.on")
    Call<DataResponse<String>> stopSwap(@Body Map<String, Object> body);

    /********************************************************************************************
     *
     *       Transfers
     *
     ********************************************************************************************/
    @POST("transfer/start")
    Call<ResponseBody> createTransfer(@Body CreateTransferRequest request);

    /********************************************************************************************
     *
     *       Swap Types
     *
     ********************************************************************************************/
    @GET("swap/types.on")
    Call<DataResponse<SwapTypesResponse>> swapTypes(@Query("token") String token);

    /**
     * POST and GET share this path: this one saves trip data from a map body.
     */
    @POST("swap/trip.on")
    Call<DataResponse<String>> swapTrip(@Body Map<String, Object> body);

    /**
     * Reads back the trip for one swap, which is chosen by the "swapRef" query parameter.
     */
    @GET("swap/trip.on")
    Call<DataResponse<TripLocation>> getSwapTrip(@Query("token") String token, @Query("swapRef") String ref);

    /********************************************************************************************
     *
     *       Travel locations
     *
     ********************************************************************************************/
    @GET("travel/locations")
    Call<ListResponse<Location>> getTravelLocations(@Query("token") String token, @Query("lang") String lang);

    /********************************************************************************************
     *
     *       Load Methods New
     *
     ********************************************************************************************/
    @POST("load/create")
    Call<ResponseBody> loadCreateWithCard(@Body Map<String, Object> body);

    /**
     * Card details travel in an Object map; the reply is a raw body for the caller to parse.
     */
    @POST("paymentcard/add")
    Call<ResponseBody> paymentcardAdd(@Body Map<String, Object> body);

    /**
     * Sends the 3-D Secure verification result for a card added through paymentcardAdd.
     */
    @POST("paymentcard/three_ds_verify")
    Call<ResponseBody> paymentcardThreeDSVerify(@Body Map<String, Object> body);

    /**
     * Lists payment cards as a raw body, unlike getSavedCards, which parses CardsResponse.
     */
    @GET("paymentcard/list")
    Call<ResponseBody> paymentcardList(@Query("token") String token);

    /********************************************************************************************
     *
     *       Smart Swaps
     *
     ********************************************************************************************/
    @GET("swap/available")
    Call<ListResponse<SmartCurrencyRate>> swapAvailable(@Query("from") String from, @Query("token") String token);

    /**
     * The smart swap fields travel in an Object map; the result is not parsed.
     */
    @POST("smartswap")
    Call<ResponseBody> createSmartSwap(@Body Map<String, Object> body);

    /**
     * "active" is sent as String text, so the caller controls its exact form.
     */
    @GET("smartswap/list")
    Call<ResponseBody> smartSwapLists(@Query("token") String token, @Query("active") String active);

    /**
     * A POST whose only inputs are query parameters; it sends no body.
     */
    @POST("smartswap/cancel")
    Call<ResponseBody> cancelSmartSwap(@Query("token") String token, @Query("reference") String reference);

    /**
     * Details of one smart swap, selected by its reference and parsed into SmartSwap.
     */
    @GET("smartswap")
    Call<DataResponse<SmartSwap>> getSmartSwapDetails(@Query("token") String token, @Query("reference") String reference);

    /********************************************************************************************
     *
     *       Others
     *
     ********************************************************************************************/
    @GET("rates/history")
    Call<LiverateResponse> getLiveRates(@Query("token") String token);

    //for messaging settings
    @POST("/2/user/messaging")
    Call<DataResponse<Boolean>> setMessagingSettings(@Body MessagingRequest request);

    /**
     * A leading slash makes Retrofit resolve this path from the host root, ignoring any path part
     * of the base URL. The POST above resolves the same way.
     */
    @GET("/2/user/messaging")
    Call<ListResponse<MessagingSettings>> messagingSettings(@Query("token") String token);

    /**
     * Returns a Boolean for the token's user; saveSourceFunds stores the answers.
     */
    @GET("user/checksourcefunds")
    Call<DataResponse<Boolean>> checkSourceFunds(@Query("token") String token);

    /**
     * The source-of-funds answers travel in a String map body, the token included if the caller
     * adds it.
     */
    @POST("user/savesourcefunds")
    Call<DataResponse<Boolean>> saveSourceFunds(@Body Map<String, String> body);

}
