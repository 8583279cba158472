/*
 * Wraps a Retrofit service, built on OkHttp and Gson, in callback-style methods. Each public
 * method builds a request from a map, a request object or plain parameters, enqueues it
 * asynchronously, and turns the result into one onSuccess or onError on the caller's
 * CalmeRioCallback. The constructor runs init, which creates the client, the Gson instance and the
 * service that every call uses. Login and signup responses write the session token into
 * AppPreferences. Password reset, email verification and login first call authApp and chain the
 * real request from its success. Errors are mapped by two handleError overloads or by inner
 * callback classes that parse raw JSON bodies.
 */
package com.calmerio.android.api;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.gson.DescriptionTypeAdapter;
import com.calmerio.android.api.gson.MaintenanceInterceptor;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.data.config.AssetPropertyManager;
import com.calmerio.android.domain.ApiBodyResponse;
import com.calmerio.android.domain.ApiGenBodyResponse;
import com.calmerio.android.domain.BankDetails;
import com.calmerio.android.domain.Contact;
import com.calmerio.android.domain.ContactsList;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.CreateSwapRequest;
import com.calmerio.android.domain.CreateTransferRequest;
import com.calmerio.android.domain.Description;
import com.calmerio.android.domain.LiveRates;
import com.calmerio.android.domain.LoadLimit;
import com.calmerio.android.domain.Location;
import com.calmerio.android.domain.MessagingRequest;
import com.calmerio.android.domain.MessagingSettings;
import com.calmerio.android.domain.Network;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SetNetwork;
import com.calmerio.android.domain.SettingsFeature;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.domain.StripeCardListResponse;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.domain.SwapPublic;
import com.calmerio.android.domain.SwapType;
import com.calmerio.android.domain.TripLocation;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.UserCard;
import com.calmerio.android.domain.UserContacts;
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
import com.calmerio.android.domain.response.ErrorResponse;
import com.calmerio.android.domain.response.ListResponse;
import com.calmerio.android.domain.response.MapResponse;
import com.calmerio.android.domain.response.ResultResponse;
import com.calmerio.android.domain.response.SimpleResponse;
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
import com.calmerio.android.domain.statement.StatementItem;
import com.calmerio.android.domain.statement.StatementItemFactory;
import com.calmerio.android.ui.export.ExportData;
import com.calmerio.android.ui.export.Exported;
import com.calmerio.android.ui.home.walletactivities.SmartSwap;
import com.calmerio.android.ui.signup.KycPersonalDetailsFragment2;
import com.calmerio.android.ui.signup.LiverateResponse;
import com.calmerio.android.util.CurrencyUtils;
import com.calmerio.android.util.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Besides the service and Gson instance built once in init, the fields hold only the two injected
 * collaborators. Each request gets its own callback object, so one manager can run many calls at
 * the same time.
 */
public class CalmeRioApiManager {

    /**
     * Passed as a header argument to the login, signup and wallet-visibility calls. The service
     * interface decides which header the value fills.
     */
    private static final String HEADER_NO_CACHE = "no-cache";
    /**
     * Created in init from the Retrofit builder. Every request method dereferences it, so init
     * must have completed before any of them is called.
     */
    private CalmeRioService service;
    /**
     * The same instance backs the Retrofit converter and the manual parsing of error bodies and
     * raw JSON strings. Description fields therefore decode the same way on both paths.
     */
    private Gson gson;
    /**
     * Supplies the API base URL that init and getV1Url read. Every V1 endpoint URL is derived from
     * it.
     */
    private AssetPropertyManager propertyManager;
    /**
     * Receives the session token after login and signup. Its reset-password toggle chooses between
     * the map-based and parameter-based endpoints for password reset and forgotten password.
     */
    private AppPreferences appPreferences;

    public CalmeRioApiManager(AssetPropertyManager propertyManager, AppPreferences appPreferences) {
        this.propertyManager = propertyManager;
        this.appPreferences = appPreferences;
        // The fields are assigned before init runs because init reads the base URL from
        // propertyManager.
        init();
    }

    /**
     * Package-private, and callable again. A second call replaces the client, gson and service
     * with fresh instances built from the current base URL; callbacks already in flight keep the
     * old instances.
     */
    void init() {
        OkHttpClient client = initHttpClient();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // The adapter must be registered before create(), because a built Gson instance cannot
        // take new adapters.
        gsonBuilder.registerTypeAdapter(Description.class, new DescriptionTypeAdapter());
        gson = gsonBuilder.create();

        // Relative endpoint paths in the service interface resolve against this base URL. The V1
        // helpers derive absolute URLs from it instead.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(propertyManager.getAPIBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        // Retrofit generates the implementation of the service interface here. Every public method
        // below goes through this single instance.
        service = retrofit.create(CalmeRioService.class);
    }

    /**
     * Sets a 30 s connect, 40 s read and 30 s write timeout. A SocketTimeoutException from any of
     * them reaches onFailure and becomes error code -3 in handleError.
     */
    private OkHttpClient initHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(40, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);
        // Added as an application interceptor, so it sees every request and response of every call
        // made by this manager.
        httpClient.addInterceptor(new MaintenanceInterceptor());
        return httpClient.build();
    }

    /**
     * Rest API methods
     **/

    public void getCountries(@NonNull final CalmeRioCallback<List<Country>> callback) {
        // This is the standard success rule used by most methods: HTTP 2xx, a non-null body and
        // non-null data. Any other outcome goes to handleError. For example, a 200 whose data is
        // null has no error body, so the caller gets onError(200, response.message()). Transport
        // failures go to BaseRetrofitCallback.onFailure instead.
        service.countries().enqueue(new BaseRetrofitCallback<ListResponse<Country>, List<Country>>(callback) {
            @Override
            public void onResponse(Response<ListResponse<Country>> response) {
                if (response.isSuccess() && response.body() != null) {
                    List<Country> countries = response.body().getData();
                    if (countries != null) {
                        callback.onSuccess(countries);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void getTravelLocations(String token, String query, @NonNull final CalmeRioCallback<List<Location>> callback) {

        // The token and query are passed through unchanged. The same null rules as getCountries
        // apply to the location list.
        service.getTravelLocations(token, query).enqueue(new BaseRetrofitCallback<ListResponse<Location>, List<Location>>(callback) {

            @Override
            public void onResponse(Response<ListResponse<Location>> response) {
                if (response.isSuccess() && response.body() != null) {
                    List<Location> locations = response.body().getData();
                    if (locations != null) {
                        callback.onSuccess(locations);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void getLiveRates(String token, @NonNull final CalmeRioCallback<List<LiveRates>> callback) {

        // Here the body type is LiverateResponse rather than a generic ListResponse, but the
        // success rule is the same: 2xx, a non-null body and a non-null list.
        service.getLiveRates(token).enqueue(new BaseRetrofitCallback<LiverateResponse, List<LiveRates>>(callback) {

            @Override
            public void onResponse(Response<LiverateResponse> response) {
                if (response.isSuccess() && response.body() != null) {
                    List<LiveRates> locations = response.body().getData();
                    if (locations != null) {
                        callback.onSuccess(locations);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void getExports(@NonNull final String token, final String exportFormat, final String dateFrom, final String dateTo, final String txnActionTypes, final String walletId, final @NonNull CalmeRioCallback<Exported> callback) {

        // Only the body is null-checked. The exported part is read from the data object, so a
        // successful response must carry data for getExported to be reached.
        service.getExports(token, exportFormat, dateFrom, dateTo, txnActionTypes,walletId).enqueue(new BaseRetrofitCallback<DataResponse<ExportData>, Exported>(callback) {

            @Override
            public void onResponse(Response<DataResponse<ExportData>> response) {
                if (response.isSuccess() && response.body() != null) {
                    Exported exportData = response.body().getData().getExported();
                    callback.onSuccess(exportData);
                    return;
                }
                handleError(response, callback);
            }
        });

    }

    public void expenseTag(@NonNull final String token, final Integer activityId, final Boolean expense, final @NonNull CalmeRioCallback<Response> callback) {

        // Serialized by the Gson converter as a JSON object with the keys token, activityId and
        // expense. ArrayMap keeps this small map compact.
        Map<String, Object> request = new ArrayMap<>(3);
        request.put("token", token);
        request.put("activityId", activityId);
        request.put("expense", expense);

        // The caller receives the whole Retrofit Response, not a parsed value, and must read the
        // status and body itself.
        service.tagUntagExpense(request).enqueue(new BaseRetrofitCallback<ResponseBody, Response>(callback) {

            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (response.isSuccess() && response.body() != null) {
                    callback.onSuccess(response);
                    return;
                }
                handleError(response, callback);
            }
        });

    }

    public void createSmartSwap(@NonNull final String token, final String amount, final String targetAmount, final String fromCurrency, final String toCurrency, final String targetExchangeRate, final boolean executeOnExpiry, final String expiryDate, final @NonNull CalmeRioCallback<Response> callback) {

        // Amounts and the target rate are sent as the strings given. executeOnExpiry is a
        // primitive boolean, so it always appears as JSON true or false.
        Map<String, Object> request = new ArrayMap<>(7);
        request.put("token", token);
        request.put("amount", amount);
        request.put("targetAmount", targetAmount);
        request.put("fromCurrency", fromCurrency);
        request.put("toCurrency", toCurrency);
        request.put("targetExchangeRate", targetExchangeRate);
        request.put("executeOnExpiry", executeOnExpiry);
        request.put("expiryDate", expiryDate);
        // Like expenseTag, success hands the raw Response to the caller. That happens only on 2xx
        // with a non-null body.
        service.createSmartSwap(request).enqueue(new BaseRetrofitCallback<ResponseBody, Response>(callback) {

            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (response.isSuccess() && response.body() != null) {
                    callback.onSuccess(response);
                    return;
                }
                handleError(response, callback);
            }
        });

    }

    public void cancelSmartSwap(@NonNull final String token, final String smartSwapRef, final @NonNull CalmeRioCallback<Response> callback) {

        // The token and smart swap reference are passed as separate arguments. The outcome is
        // reported like createSmartSwap.
        service.cancelSmartSwap(token, smartSwapRef).enqueue(new BaseRetrofitCallback<ResponseBody, Response>(callback) {

            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (response.isSuccess() && response.body() != null) {
                    callback.onSuccess(response);
                    return;
                }
                handleError(response, callback);
            }
        });

    }

    public void getSmartSwapDetails(@NonNull final String token, @NonNull final String ref, final @NonNull CalmeRioCallback<SmartSwap> callback) {
        // data is not null-checked, so a successful body without data reaches onSuccess as null.
        service.getSmartSwapDetails(token, ref).enqueue(new BaseRetrofitCallback<DataResponse<SmartSwap>, SmartSwap>(callback) {

            @Override
            public void onResponse(Response<DataResponse<SmartSwap>> response) {
                if (response.isSuccess() && response.body() != null) {
                    SmartSwap smartSwap = response.body().getData();
                    callback.onSuccess(smartSwap);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    /**
     * The token is read through the CalmeRioApp singleton's preferences, not the injected field.
     * Without a session an empty token is sent.
     */
    public void getFeatureToggle(@NonNull final CalmeRioCallback<SettingsFeature> callback) {
        String token = "";
        if(CalmeRioApp.getInstance().getAppPreferences().hasSessionToken()) {
            token = CalmeRioApp.getInstance().getAppPreferences().getSessionToken();
        }
        // The first argument is fixed for this call, and the token may be the empty string set
        // above.
        service.settingsFeatureToggles("dashboard", token).enqueue(new BaseRetrofitCallback<DataResponse<SettingsFeature>, SettingsFeature>(callback) {

            @Override
            public void onResponse(Response<DataResponse<SettingsFeature>> response) {
                if (response.isSuccess() && response.body() != null) {
                    SettingsFeature settingsFeature = response.body().getData();
                    callback.onSuccess(settingsFeature);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    /**
     * onSuccess runs before CurrencyUtils is initialized. The caller's handler therefore runs
     * first, and if it throws, initialize is never reached.
     */
    public void getCurrencies(@NonNull final CalmeRioCallback<CurrencyListHolder> callback) {
        service.currencies().enqueue(new BaseRetrofitCallback<DataResponse<CurrencyListHolder>, CurrencyListHolder>(callback) {

            @Override
            public void onResponse(Response<DataResponse<CurrencyListHolder>> response) {
                if (response.isSuccess() && response.body() != null) {
                    CurrencyListHolder currencyListHolder = response.body().getData();
                    if (currencyListHolder != null && currencyListHolder != null) {
                        callback.onSuccess(currencyListHolder);
                        new CurrencyUtils().initialize();
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    /**
     * All three arguments are required, and the postcode and house number are passed straight to
     * the search.
     */
    public void getAddresses(@NonNull String token, @NonNull String postcode, @NonNull String housenumber, @NonNull final CalmeRioCallback<List<Address>> callback) {
        service.searchAddresses(token, postcode, housenumber).enqueue(
                new BaseRetrofitCallback<ListResponse<Address>, List<Address>>(callback) {

                    @Override
                    public void onResponse(Response<ListResponse<Address>> response) {
                        if (response.isSuccess() && response.body() != null) {
                            List<Address> data = response.body().getData();
                            if (data != null) {
                                callback.onSuccess(data);
                            } else {
                                // A successful body with null data is reported as -4. This code
                                // sits outside the -1 to -3 transport codes and the HTTP codes, so
                                // callers can tell "empty search" apart.
                                callback.onError(-4, "No data from the server");
                            }
                        } else {
                            handleError(response, callback);
                        }
                    }
                });
    }

    public void getRates(@NonNull String token, @NonNull final CalmeRioCallback<List<Rate>> callback) {
        // The body maps each rate key to a map of floats, and each entry becomes one Rate. For
        // example, data {"A":{"x":1.5},"B":{"y":2.0}} yields [Rate("A",{x=1.5}),
        // Rate("B",{y=2.0})]. The order follows the key iteration of the map Gson builds, which
        // keeps insertion order.
        service.rates(token).enqueue(
                new BaseRetrofitCallback<MapResponse<String, Map<String, Float>>, List<Rate>>(callback) {

                    @Override
                    public void onResponse(Response<MapResponse<String, Map<String, Float>>> response) {
                        if (response.isSuccess() && response.body() != null) {
                            Map<String, Map<String, Float>> data = response.body().getData();
                            if (data != null) {
                                Timber.d("MapResponse containers" + data.size() + " rate entires");

                                // Sized to the number of entries because exactly one Rate is added
                                // per key.
                                List<Rate> result = new ArrayList<>(data.size());
                                Set<String> rateKeys = data.keySet();
                                for (String rateKey : rateKeys) {
                                    Map<String, Float> rateMap = data.get(rateKey);
                                    Rate rate = new Rate(rateKey, rateMap);
                                    result.add(rate);
                                }

                                Timber.d("Rates downloaded[" + result.size() + "] " + result);
                                callback.onSuccess(result);
                            } else {
                                handleError(response, callback);
                            }
                        } else {
                            handleError(response, callback);
                        }
                    }
                });
    }

    public void setUserProfilePicture(@NonNull String token, @NonNull String profilepicture, final @NonNull CalmeRioCallback<Network> callback) {

        // The same SetNetwork shape, token plus picture string, is used by disconnectNetwork.
        SetNetwork setNetwork = new SetNetwork(token, profilepicture);

        // data is not null-checked, so a successful body without data reports null to onSuccess.
        service.userProfilepicture(setNetwork).enqueue(new BaseRetrofitCallback<DataResponse<Network>, Network>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Network>> response) {
                if (response.isSuccess() && response.body() != null) {
                    Network details = response.body().getData();
                    callback.onSuccess(details);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void disconnectNetwork(@NonNull String token, @NonNull String profilepicture, final @NonNull CalmeRioCallback<Network> callback) {

        SetNetwork setNetwork = new SetNetwork(token, profilepicture);

        // Mirrors setUserProfilePicture and differs only in the endpoint called.
        service.disconnectNetwork(setNetwork).enqueue(new BaseRetrofitCallback<DataResponse<Network>, Network>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Network>> response) {
                if (response.isSuccess() && response.body() != null) {
                    Network details = response.body().getData();
                    callback.onSuccess(details);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void getNetworks(@NonNull String token, final @NonNull CalmeRioCallback<List<Network>> callback) {

        // Returns the network list only when it is non-null. Otherwise the response goes through
        // handleError.
        service.getNeworks(token).enqueue(new BaseRetrofitCallback<ListResponse<Network>, List<Network>>(callback) {

            @Override
            public void onResponse(Response<ListResponse<Network>> response) {
                if (response.isSuccess() && response.body() != null) {
                    List<Network> networks = response.body().getData();
                    if (networks != null) {
                        callback.onSuccess(networks);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void getUserProfilePicture(@NonNull String token, @NonNull final CalmeRioCallback<List<Network>> callback) {
        // The same list rule as getNetworks, using the profile-picture endpoint.
        service.userProfilePicture(token).enqueue(new BaseRetrofitCallback<ListResponse<Network>, List<Network>>(callback) {

            @Override
            public void onResponse(Response<ListResponse<Network>> response) {
                if (response.isSuccess() && response.body() != null) {
                    List<Network> networks = response.body().getData();
                    if (networks != null) {
                        callback.onSuccess(networks);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void getUserContacts(@NonNull String token, @NonNull final CalmeRioCallback<List<Contact>> callback) {
        service.userContacts(token).enqueue(new BaseRetrofitCallback<ListResponse<Contact>, List<Contact>>(callback) {

            @Override
            public void onResponse(Response<ListResponse<Contact>> response) {
                // isResponseValid already ensures a body. Unlike most list calls, a null data list
                // is passed to onSuccess rather than treated as an error.
                if (isResponseValid(response)) {
                    ListResponse<Contact> res = response.body();
                    if (res != null) {
                        callback.onSuccess(res.getData());
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    /**
     * Sends a multipart request with a file part named "profilepicture", carrying the file's own
     * name, plus a text description part. The fail and success URLs go as extra arguments. OkHttp
     * reads a File body only while writing the request, so an unreadable file fails at send time
     * and reaches onFailure with code -1.
     */
    public void uploadProfilePicture(@NonNull String token, File file, @NonNull final CalmeRioCallback<Network> callback) {

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        file.exists();

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("profilepicture", file.getName(), requestFile);

        String descriptionString = "profile image";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        String failUrl = "https://appdev.example/fail";

        String successUrl = "https://appdev.example/success";

        // Success requires non-null data. Otherwise handleError reports the server error or the
        // HTTP status.
        service.uploadphoto(failUrl, successUrl, token, description, body).enqueue(new BaseRetrofitCallback<DataResponse<Network>, Network>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Network>> response) {
                if (response.isSuccess() && response.body() != null) {
                    Network details = response.body().getData();
                    if (details != null) {
                        callback.onSuccess(details);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void signupKnowYourCustomerAddAddress(@NonNull String token, @NonNull Address address, final @NonNull CalmeRioCallback<String> callback) {
        // The address is serialized with the shared gson into one JSON string. It is sent
        // alongside the fixed value "electronic", the property identifier and the house name.
        String addressJson = gson.toJson(address);

        service.signupAddAddress(token, addressJson, "electronic", address.getPropertyIdentifier(), address.getHouseName())
                .enqueue(new BaseRetrofitCallback<DataResponse<KycResp>, String>(callback) {

                    @Override
                    public void onResponse(Response<DataResponse<KycResp>> response) {
                        if (response.isSuccess() && response.body() != null) {
                            // getData() is dereferenced directly. A null state on a 2xx response
                            // reaches handleError, which finds no error body and reports the HTTP
                            // success code with its message.
                            String status = response.body().getData().getState();
                            if (status != null) {
                                callback.onSuccess(status);
                            } else {
                                handleError(response, callback);
                            }
                        } else {
                            handleError(response, callback);
                        }
                    }
                });
    }

    public void verifyEmail(@NonNull final String verifyCode, final @NonNull CalmeRioCallback<String> callback) {
        // The email verification starts only after authApp succeeds. An authApp failure is
        // forwarded to the caller with its code and message unchanged.
        authApp(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // StringCallback succeeds only when the data string is non-null. Otherwise it
                // falls back to handleError.
                service.verifyEmail(verifyCode).enqueue(new StringCallback(callback));
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }


    public void resetPasswordCodeCheck(@NonNull final String accountNumber, @NonNull final String resetCode, final @NonNull CalmeRioCallback<String> callback) {
        authApp(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The request token from authApp travels with the account number and reset code.
                // StringCallback delivers the data string.
                service.resetPasswordCheck(token, accountNumber, resetCode).enqueue(new StringCallback(callback));
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public void resetPassword(@NonNull final String accountNumber, @NonNull final String resetCode, @NonNull final String newPassword, final @NonNull CalmeRioCallback<Boolean> callback) {
        authApp(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The same four values, including the request token, are sent either as one body
                // map or as separate parameters. The toggle in AppPreferences is read at the
                // moment the token arrives, not when resetPassword was called.
                Map<String, String> request = new ArrayMap<>(4);
                request.put("token", token);
                request.put("accountNumber", accountNumber);
                request.put("code", resetCode);
                request.put("newPassword", newPassword);

                Call<DataResponse<Boolean>> call;
                if(appPreferences.isRestPasswordToggle()) {
                    call = service.resetPassword(request);
                }else {
                    call = service.resetPassword(token, accountNumber, resetCode, newPassword);
                }
                call.enqueue(new BaseRetrofitCallback<DataResponse<Boolean>, Boolean>(callback) {

                    @Override
                    public void onResponse(Response<DataResponse<Boolean>> response) {
                        // isResponseValid guarantees a body. A null data value is passed to
                        // onSuccess as null.
                        if (isResponseValid(response)) {
                            DataResponse<Boolean> res = response.body();
                            Boolean result = res.getData();
                            callback.onSuccess(result);
                        } else {
                            handleError(response, callback);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     * The map holds only the email. The reset-password toggle picks the version-two endpoint or
     * the version-one URL built from getV1Url.
     */
    public void passwordForgot(@NonNull String email, final @NonNull CalmeRioCallback<Boolean> callback) {

        Map<String, String> request = new ArrayMap<>(1);
        request.put("email", email);

        if (appPreferences.isRestPasswordToggle()) {
            passwordForgotV2(callback, request);
        } else {
            passwordForgotV1(callback, request);
        }

    }

    /**
     * Posts the email map to the service's own path. The Boolean data from the body is reported,
     * and it may be null.
     */
    private void passwordForgotV2(@NonNull final CalmeRioCallback<Boolean> callback, Map<String, String> request) {
        service.forgottenpassword(request).enqueue(new BaseRetrofitCallback<DataResponse<Boolean>, Boolean>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Boolean>> response) {
                if (response.isSuccess() && response.body() != null) {
                    Boolean success = response.body().getData();
                    callback.onSuccess(success);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    /**
     * The endpoint is an absolute URL derived from the base URL, for example a base ending
     * "api/2/" gives "api/1/login/forgottenpassword.on". In onResponse, callback is the caller's
     * Boolean callback, so success reports the envelope's own success flag directly. Transport
     * failures go through the wrapper's onError, which forwards to that same caller.
     */
    private void passwordForgotV1(@NonNull final CalmeRioCallback<Boolean> callback, Map<String, String> request) {
        String urlV1 = getV1Url() + "login/forgottenpassword.on";
        service.forgottenpassword(urlV1, request).enqueue(new BaseRetrofitCallback<DataResponse<ResultResponse>, ResultResponse>(new CalmeRioCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse data) {
                if (data != null) {
                    callback.onSuccess(data.getResult());
                    return;
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        }) {

            @Override
            public void onResponse(Response<DataResponse<ResultResponse>> response) {
                if (response.isSuccess() && response.body() != null) {
                    callback.onSuccess(response.body().isSuccess());
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void loginManual(@NonNull final String username, @NonNull final String password, final @NonNull CalmeRioCallback<String> callback) {
        authApp(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The request token from authApp is embedded in LoginRequest. The fixed no-cache
                // value is sent as the header argument.
                Call<LoginResp> call = service.loginManual(HEADER_NO_CACHE, new LoginRequest(username, password, token));
                call.enqueue(new BaseRetrofitCallback<LoginResp, String>(callback) {

                    @Override
                    public void onResponse(Response<LoginResp> response) {
                        if (response.isSuccess() && response.body() != null) {
                            LoginResp loginResp = response.body();
                            String sessionToken = loginResp.getSessionToken();
                            // Both the envelope must report no error and the session token must be
                            // non-empty. Otherwise handleError reports the error body or HTTP
                            // status.
                            if (!loginResp.isError() && !TextUtils.isEmpty(sessionToken)) {
                                Timber.d("Session token received");
                                // User preferences are reset before the new token and last email
                                // are stored. Resetting afterwards would erase the session just
                                // obtained.
                                appPreferences.resetUserPrefs();
                                appPreferences.setSessionToken(sessionToken);
                                appPreferences.setLastEmailLogin(username);
                                callback.onSuccess(sessionToken);
                                return;
                            }
                        }
                        handleError(response, callback);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public void loginSocial(@NonNull final String authToken, @NonNull final String userId, final String authTokenSecret, @NonNull final String network, final @NonNull CalmeRioCallback<String> callback) {
        authApp(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String requestToken) {
                // Unlike loginManual, the last login email is not recorded. The prefs are still
                // reset before the new session token is written.
                Call<SocialLoginResp> call = service.loginSocial(HEADER_NO_CACHE, new SocialLoginRequest(authToken, userId, network, authTokenSecret, requestToken));
                call.enqueue(new BaseRetrofitCallback<SocialLoginResp, String>(callback) {

                    @Override
                    public void onResponse(Response<SocialLoginResp> response) {
                        if (response.isSuccess() && response.body() != null) {
                            SocialLoginResp loginResp = response.body();
                            String sessionToken = loginResp.getSessionToken();
                            if (!loginResp.isError() && !TextUtils.isEmpty(sessionToken)) {
                                Timber.d("Session token received");
                                appPreferences.resetUserPrefs();
                                appPreferences.setSessionToken(sessionToken);
                                callback.onSuccess(sessionToken);
                                return;
                            }
                        }
                        handleError(response, callback);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public void authApp(@NonNull final CalmeRioCallback<String> callback) {
        // Authenticates the application with a fixed identifier and the signature computed by
        // Utils. The returned request token is the input to the login and reset flows above.
        Call<AppAuthResp> call = service.authenticateApplication("YOUR_APP_ID", Utils.calculateAppSignature());
        call.enqueue(new BaseRetrofitCallback<AppAuthResp, String>(callback) {

            @Override
            public void onResponse(Response<AppAuthResp> response) {
                if (response.isSuccess() && response.body() != null) {
                    String requestToken = response.body().getRequestToken();
                    // An empty or null request token counts as failure and goes to handleError,
                    // even on HTTP 2xx.
                    if (!TextUtils.isEmpty(requestToken)) {
                        Timber.d("Request token received");
                        callback.onSuccess(requestToken);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    /**
     * Replaces every occurrence of "/2" with "/1", not just the version segment. For example,
     * "…/api/2/" becomes "…/api/1/", but any other "/2" in the base URL would change too.
     */
    public String getV1Url() {
        String baseUrl = propertyManager.getAPIBaseUrl();
        return baseUrl.replace("/2", "/1");
    }

    /**
     * Shared by signup, signupSocial and signupResume. A 2xx body reports the signup stage, and a
     * non-empty token replaces the stored session first. getData() is dereferenced, so a body
     * without data fails here.
     */
    public class SignupRetrofitCallBack extends BaseRetrofitCallback<DataResponse<SignupResp>, String> {

        public SignupRetrofitCallBack(CalmeRioCallback<String> callback) {
            super(callback);
        }

        @Override
        public void onResponse(Response<DataResponse<SignupResp>> response) {
            if (response.isSuccess() && response.body() != null) {
                SignupResp loginResp = response.body().getData();
                String sessionToken = loginResp.getToken();
                if (!TextUtils.isEmpty(sessionToken)) {
                    Timber.d("Session token received");
                    appPreferences.resetUserPrefs();
                    appPreferences.setSessionToken(sessionToken);
                }
                // The stage is reported even when no token arrived. The caller can follow stage
                // transitions without a new session being stored.
                getCalmeRioCallback().onSuccess(loginResp.getStage());
                return;
            }
            handleError(response, getCalmeRioCallback());
        }

    }

    public void signup(@NonNull String email, @NonNull String password, @NonNull String username, String phone, String referralCode, @NonNull final CalmeRioCallback<String> callback) {
        String languageToLoad = Locale.getDefault().getLanguage();
        // The device's default language code is sent with the signup. Phone and referral code may
        // be null.
        Call<DataResponse<SignupResp>> call = service.signupManual(HEADER_NO_CACHE, new SignupRequest(email, password, username, languageToLoad, phone, referralCode));
        call.enqueue(new SignupRetrofitCallBack(callback));
    }

    public void signupSocial(@NonNull final String socialId, @NonNull final String network, @NonNull final String token, final String tokenSecret, @NonNull String username, String referralCode, @NonNull final CalmeRioCallback<String> callback) {
        String languageToLoad = Locale.getDefault().getLanguage();
        // Social signup uses the same response handling as manual signup through
        // SignupRetrofitCallBack. It sends the network credentials instead of a password.
        Call<DataResponse<SignupResp>> call = service.signupSocial(HEADER_NO_CACHE, new SocialSignupRequest(socialId, network, token, tokenSecret, username, languageToLoad, referralCode));
        call.enqueue(new SignupRetrofitCallBack(callback));
    }

    public void verifyUserAccountStatus2(@NonNull final String token, @NonNull final CalmeRioCallback<StatusResponse> callback) {
        Map<String, String> map = new ArrayMap<>(1);
        map.put("token", token);
        // Only the token argument is sent. StatusRetrofitCallBack passes the data object on, even
        // when it is null.
        Call<DataResponse<StatusResponse>> call = service.verificationStatus2(token);
        call.enqueue(new StatusRetrofitCallBack(callback));
    }

    public void signupResume(@NonNull final String token, @NonNull final CalmeRioCallback<String> callback) {
        // Reuses SignupRetrofitCallBack, so resuming also stores any new session token and reports
        // the current stage.
        service.signupResume(token).enqueue(new SignupRetrofitCallBack(callback));
    }

    public void signupStep1(@NonNull final String token, String title, String firstName, String middleName, String lastName, int countryId, String dob, String mobileNumber, String gender, String allowMarketing, String allowsExternalMarketing, String email, String password, @NonNull final CalmeRioCallback<String> callback) {
        // The country code comes from a static field of KycPersonalDetailsFragment2, so that field
        // must be set before this call. The stage label "stage1" is fixed, and password may be
        // null, as in the User overload.
        SignupRequestPart1 part1 = new SignupRequestPart1(token, countryId, middleName, lastName, dob, mobileNumber, "stage1", firstName, allowMarketing, allowsExternalMarketing, gender, title, email, password, KycPersonalDetailsFragment2.select_code);
        service.singupStage1(part1).enqueue(new BaseRetrofitCallback<DataResponse<SignupResp>, String>(callback) {

            @Override
            public void onResponse(Response<DataResponse<SignupResp>> response) {
                if (response.isSuccess() && response.body() != null) {
                    DataResponse<SignupResp> result = response.body();
                    String stage = result.getData().getStage();
                    // Success requires the envelope's error flag to be false and a non-empty
                    // stage.
                    if (!result.isError() && !TextUtils.isEmpty(stage)) {
                        callback.onSuccess(stage);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void signupStep1(@NonNull String token, @NonNull User user, final @NonNull CalmeRioCallback<String> callback) {
        // The country id is parsed with Integer.parseInt. A null or non-numeric value throws
        // NumberFormatException in the caller before any request is sent.
        signupStep1(token,
                user.getTitle(),
                user.getFirstName(),
                user.getMiddlename(),
                user.getLastName(),
                Integer.parseInt(user.getCountryId()),
                user.getDateOfBirth(),
                user.getPhone(),
                user.getGender(),
                user.getCalmerioMarketing(),
                user.getExternalMarketing(),
                user.getEmail(),
                null,
                callback);
    }

    public void signupStep2(@NonNull final String token, @NonNull Address address, @NonNull final CalmeRioCallback<String> callback) {
        // The stage label "stage2" and the flag "true" are fixed. Only the address lines, town,
        // county and postcode come from the Address.
        SignupRequestPart2 part1 = new SignupRequestPart2(token, "stage2", "true", address.getLine1(), address.getLine2(), address.getLine3(), address.getTown(), address.getCounty(), address.getPostcode());
        service.singupStage2(part1).enqueue(new BaseRetrofitCallback<DataResponse<SignupResp>, String>(callback) {

            @Override
            public void onResponse(Response<DataResponse<SignupResp>> response) {
                if (response.isSuccess() && response.body() != null) {
                    DataResponse<SignupResp> result = response.body();
                    String stage = result.getData().getStage();
                    if (!result.isError() && !TextUtils.isEmpty(stage)) {
                        callback.onSuccess(stage);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void getUserMessagingSettings(@NonNull final String token, @NonNull final CalmeRioCallback<List<MessagingSettings>> callback) {
        // MessagingServiceCallback delivers the settings list only when it is non-null.
        service.messagingSettings(token).enqueue(new MessagingServiceCallback(callback));
    }


    public void setUserMessagingSettings(MessagingRequest settings, final CalmeRioCallback<Boolean> callback) {

        // The returned data is ignored, and any 2xx response with a body reports true.
        service.setMessagingSettings(settings).enqueue(new BaseRetrofitCallback<DataResponse<Boolean>, Boolean>(callback) {
            @Override
            public void onResponse(Response<DataResponse<Boolean>> response) {
                if (isResponseValid(response)) {
                    callback.onSuccess(true);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void verifyUserAccountStatus(@NonNull final String token, @NonNull final CalmeRioCallback<String> callback) {
        // Delivers the data string as-is, including null, on any 2xx response with a body.
        service.verificationStatus(token).enqueue(new BaseRetrofitCallback<DataResponse<String>, String>(callback) {

            @Override
            public void onResponse(Response<DataResponse<String>> response) {
                if (response.isSuccess() && response.body() != null) {
                    callback.onSuccess(response.body().getData());
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void verificationDelay(@NonNull final String token, @NonNull final CalmeRioCallback<String> callback) {
        // The token goes in a body map here, unlike verifyUserAccountStatus, which passes it as a
        // parameter.
        Map<String, String> map = new ArrayMap<>(1);
        map.put("token", token);
        service.verificationDelay(map).enqueue(new BaseRetrofitCallback<DataResponse<String>, String>(callback) {

            @Override
            public void onResponse(Response<DataResponse<String>> response) {
                if (response.isSuccess() && response.body() != null) {
                    callback.onSuccess(response.body().getData());
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void getWallets(@NonNull String token, final @NonNull CalmeRioCallback<List<Wallet>> callback) {

        // WalletsCallback is shared with toggleWalletVisablity, so both report a wallet list under
        // the same null rules.
        service.wallets(token).enqueue(new WalletsCallback(callback));
    }

    public void toggleWalletVisablity(@NonNull String token, @NonNull String walletId, final @NonNull CalmeRioCallback<List<Wallet>> callback) {

        // The response carries the wallet list after the toggle, which reaches the caller through
        // WalletsCallback.
        service.walletToggleVisibility(HEADER_NO_CACHE, token, walletId).enqueue(new WalletsCallback(callback));

    }

    public void getBankDetails(@NonNull final String token, @NonNull final String sortCode, @NonNull final String iban, final @NonNull CalmeRioCallback<List<BankDetails>> callback) {

        // The sort code and IBAN are passed unchanged. A null details list goes to handleError.
        service.bankDetails(token, sortCode, iban).enqueue(new BaseRetrofitCallback<ListResponse<BankDetails>, List<BankDetails>>(callback) {

            @Override
            public void onResponse(Response<ListResponse<BankDetails>> response) {
                if (isResponseValid(response)) {
                    List<BankDetails> bankDetails = response.body().getData();
                    if (bankDetails != null) {
                        callback.onSuccess(bankDetails);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void createTransfer(@NonNull final String token, @NonNull String walletFrom, @NonNull String walletTo, Float amount, String walletRef, final @NonNull CalmeRioCallback<SimpleResponse> callback) {

        // The raw body string from JSONResponse is parsed here into a typed envelope. The
        // anonymous TypeToken subclass keeps the generic type at runtime, which fromJson needs.
        CreateTransferRequest createrequest = new CreateTransferRequest(token, walletFrom, walletTo, amount, walletRef);

        service.createTransfer(createrequest).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {

                Type tt = (new TypeToken<ApiGenBodyResponse<SimpleResponse>>() {
                }).getType();
                ApiGenBodyResponse<SimpleResponse> response = gson.fromJson(data, tt);
                // The envelope's success flag decides the outcome. If data is missing, the
                // dereference throws inside JSONResponse.onResponse, whose catch calls onFailure.
                // The caller then gets onError(500, "technical-error").
                if (response.data.success) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onError(response.code, response.data.error);
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        }));
    }

    public void createSwap(@NonNull final String token, @NonNull String fromCurrencyCode, @NonNull String toCurrencyCode, String txnActionType, Integer dropwaitSeconds, Boolean validatefunds, Float amount, final @NonNull CalmeRioCallback<Swap> callback) {

        // All swap parameters go into one request object. Success requires a non-null Swap in
        // data.
        CreateSwapRequest createrequest = new CreateSwapRequest(token, fromCurrencyCode, toCurrencyCode, txnActionType, dropwaitSeconds, validatefunds, amount);

        service.createSwap(createrequest).enqueue(new BaseRetrofitCallback<DataResponse<Swap>, Swap>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Swap>> response) {
                if (isResponseValid(response)) {
                    Swap location = response.body().getData();
                    if (location != null) {
                        callback.onSuccess(location);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void getSwapTrip(@NonNull final String token, @NonNull String swapRef, final @NonNull CalmeRioCallback<TripLocation> callback) {
        // A null trip location goes to handleError. That handler reports the HTTP success code
        // when there is no error body.
        service.getSwapTrip(token, swapRef).enqueue(new BaseRetrofitCallback<DataResponse<TripLocation>, TripLocation>(callback) {

            @Override
            public void onResponse(Response<DataResponse<TripLocation>> response) {
                if (isResponseValid(response)) {
                    TripLocation location = response.body().getData();
                    if (location != null) {
                        callback.onSuccess(location);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void sendSwapTrip(@NonNull final String token, @NonNull String ref, final String locationCode, final String dateFrom, final String dateTo, final @NonNull CalmeRioCallback<String> callback) {

        // The location and the two dates are added only when non-empty, so omitted keys are absent
        // from the JSON rather than sent as empty strings.
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("token", token);
        params.put("swapRef", ref);
        if (!TextUtils.isEmpty(locationCode))
            params.put("locationCode", locationCode);
        if (!TextUtils.isEmpty(dateFrom))
            params.put("dateFrom", dateFrom);
        if (!TextUtils.isEmpty(dateTo))
            params.put("dateTo", dateTo);

        service.swapTrip(params).enqueue(new BaseRetrofitCallback<DataResponse<String>, String>(callback) {

            @Override
            public void onResponse(Response<DataResponse<String>> response) {
                if (isResponseValid(response)) {
                    String result = response.body().getData();
                    if (result != null) {
                        callback.onSuccess(result);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void stopSwap(@NonNull final String token, @NonNull String reference, boolean complete, final @NonNull CalmeRioCallback<String> callback) {

        // complete is a primitive boolean, so the key is always present as JSON true or false.
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("token", token);
        params.put("reference", reference);
        params.put("complete", complete);

        service.stopSwap(params).enqueue(new BaseRetrofitCallback<DataResponse<String>, String>(callback) {

            @Override
            public void onResponse(Response<DataResponse<String>> response) {
                if (isResponseValid(response)) {
                    String result = response.body().getData();
                    if (result != null) {
                        callback.onSuccess(result);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void getSwapsTypes(@NonNull String token, final @NonNull CalmeRioCallback<List<SwapType>> callback) {

        // Delivers only the fees list from the response, which may itself be null. Only a missing
        // data object is treated as an error.
        service.swapTypes(token).enqueue(new BaseRetrofitCallback<DataResponse<SwapTypesResponse>, List<SwapType>>(callback) {

            @Override
            public void onResponse(Response<DataResponse<SwapTypesResponse>> response) {
                if (response.isSuccess() && response.body() != null) {
                    SwapTypesResponse wresp = response.body().getData();
                    if (wresp != null) {
                        if (wresp.getFeesList() != null) {
                            wresp.getFeesList().isEmpty();
                        }
                        callback.onSuccess(wresp.getFeesList());
                        return;
                    }
                }
                handleError(response, callback);
            }
        });

    }

    public void getLoadStatus(@NonNull String token, @NonNull String loadRef, CalmeRioCallback<LoadStatus> callback) {
        // The load status data is passed on without a null check.
        service.loadStatus(token, loadRef).enqueue(new BaseRetrofitCallback<DataResponse<LoadStatus>, LoadStatus>(callback) {

            @Override
            public void onResponse(Response<DataResponse<LoadStatus>> response) {
                if (isResponseValid(response)) {
                    LoadStatus loadStatus = response.body().getData();
                    callback.onSuccess(loadStatus);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void getSwapPublicDetails(@NonNull String ref, final @NonNull CalmeRioCallback<SwapPublic> callback) {
        // Only the reference is sent, with no session token. Null data reaches onSuccess as null.
        service.swapPublic(ref).enqueue(new BaseRetrofitCallback<DataResponse<SwapPublic>, SwapPublic>(callback) {

            @Override
            public void onResponse(Response<DataResponse<SwapPublic>> response) {
                if (isResponseValid(response)) {
                    SwapPublic swaps = response.body().getData();
                    callback.onSuccess(swaps);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void getSwapDetails(@NonNull String token, @NonNull String ref, final @NonNull CalmeRioCallback<Swap> callback) {
        // Unlike getSwapPublicDetails, this requires a non-null Swap and falls back to handleError
        // otherwise.
        service.swap(token, ref).enqueue(new BaseRetrofitCallback<DataResponse<Swap>, Swap>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Swap>> response) {
                if (response.isSuccess() && response.body() != null) {
                    Swap swaps = response.body().getData();
                    if (swaps != null) {
                        callback.onSuccess(swaps);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void getSwapAvailable(String token, @NonNull String fromCurrencyCode, final @NonNull CalmeRioCallback<List<SmartCurrencyRate>> callback) {
        // The token is not marked @NonNull here and is passed through as given.
        service.swapAvailable(token, fromCurrencyCode).enqueue(new BaseRetrofitCallback<ListResponse<SmartCurrencyRate>, List<SmartCurrencyRate>>(callback) {

            @Override
            public void onResponse(Response<ListResponse<SmartCurrencyRate>> response) {
                if (response.isSuccess() && response.body() != null) {
                    List<SmartCurrencyRate> swapsAvailable = response.body().getData();
                    if (swapsAvailable != null) {
                        callback.onSuccess(swapsAvailable);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void getSwaps(@NonNull final String token, final @NonNull CalmeRioCallback<List<Swap>> callback) {
        service.swaps(token).enqueue(new BaseRetrofitCallback<ListResponse<Swap>, List<Swap>>(callback) {

            @Override
            public void onResponse(Response<ListResponse<Swap>> response) {
                if (response.isSuccess() && response.body() != null) {
                    List<Swap> swaps = response.body().getData();
                    if (swaps != null) {
                        callback.onSuccess(swaps);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void SmartSwapsLists(@NonNull final String token, String swapsStatus, final @NonNull CalmeRioCallback<List<StatementItem>> callback) {
        // The swaps list arrives as a raw body that ActivitySwapsResponse parses into statement
        // items.
        service.smartSwapLists(token, swapsStatus).enqueue(new ActivitySwapsResponse(callback));
    }

    public void getCards(@NonNull final String token, final @NonNull CalmeRioCallback<List<UserCard>> callback) {
        // Delivers the user card list only when it is non-null, otherwise handleError.
        service.getCardStatus(token).enqueue(new BaseRetrofitCallback<ListResponse<UserCard>, List<UserCard>>(callback) {

            @Override
            public void onResponse(Response<ListResponse<UserCard>> response) {
                if (response.isSuccess() && response.body() != null) {
                    List<UserCard> userCards = response.body().getData();
                    if (userCards != null) {
                        callback.onSuccess(userCards);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    /**
     * The toggle types are wrapped as include:<value>; before sending, for example "a,b" becomes
     * "include:a,b;". A null or empty value is passed through unchanged.
     */
    public void getActivties(@NonNull final String token, Integer totalItems, Integer pageItems, String toggletypes, final @NonNull CalmeRioCallback<ActivityListHolder> callback) {
        String togglevalue = toggletypes;
        if (!TextUtils.isEmpty(togglevalue)) {
            togglevalue = "include" + ":" + togglevalue + ";";
        }
        service.activites(token, totalItems, pageItems, togglevalue).enqueue(new BaseRetrofitCallback<DataResponse<ActivityListHolder>, ActivityListHolder>(callback) {

            @Override
            public void onResponse(Response<DataResponse<ActivityListHolder>> response) {
                if (response.isSuccess() && response.body() != null) {
                    ActivityListHolder activitylist = response.body().getData();
                    if (activitylist != null) {
                        callback.onSuccess(activitylist);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void getUser(@NonNull final String token, final @NonNull CalmeRioCallback<User> callback) {
        // Requires a non-null User in data. Any other 2xx outcome reports the HTTP status through
        // handleError.
        service.user(token).enqueue(new BaseRetrofitCallback<DataResponse<User>, User>(callback) {

            @Override
            public void onResponse(Response<DataResponse<User>> response) {
                if (response.isSuccess() && response.body() != null) {
                    User user = response.body().getData();
                    if (user != null) {
                        callback.onSuccess(user);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void checkSourceFunds(@NonNull final String token, final @NonNull CalmeRioCallback<Boolean> callback) {
        // A null Boolean in data counts as failure rather than being reported as null.
        service.checkSourceFunds(token).enqueue(new BaseRetrofitCallback<DataResponse<Boolean>, Boolean>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Boolean>> response) {
                if (isResponseValid(response)) {
                    Boolean result = response.body().getData();
                    if (result != null) {
                        callback.onSuccess(result);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void resendVerificationEmail(@NonNull String token, final @NonNull CalmeRioCallback<Boolean> callback) {
        // The data value is ignored, and any 2xx response with a body reports true.
        service.resendEmail(token).enqueue(new BaseRetrofitCallback<DataResponse<Boolean>, Boolean>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Boolean>> response) {
                if (isResponseValid(response)) {
                    callback.onSuccess(true);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void saveUserinterstitial(@NonNull String token, @NonNull boolean pushnotificatuon, final @NonNull CalmeRioCallback<Boolean> callback) {
        // The body holds only the key "enabled", and the token travels as a separate argument.
        Map<String, Boolean> request = new ArrayMap<>();
        request.put("enabled", pushnotificatuon);
        service.saveUserinterstitial(token, request).enqueue(new BaseRetrofitCallback<DataResponse<Boolean>, Boolean>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Boolean>> response) {
                if (isResponseValid(response)) {
                    callback.onSuccess(true);
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    public void saveSourceFunds(@NonNull String token, @NonNull String sourceType, String sourceLocation, @NonNull String sourceName, final @NonNull CalmeRioCallback<Boolean> callback) {
        // sourceLocation is optional and omitted from the map when null. The other three keys are
        // always present.
        Map<String, String> request = new ArrayMap<>(4);
        request.put("token", token);
        request.put("sourceType", sourceType);
        if (sourceLocation != null)
            request.put("sourceLocation", sourceLocation);
        request.put("sourceName", sourceName);


        service.saveSourceFunds(request).enqueue(new BaseRetrofitCallback<DataResponse<Boolean>, Boolean>(callback) {

            @Override
            public void onResponse(Response<DataResponse<Boolean>> response) {
                if (isResponseValid(response)) {
                    Boolean result = response.body().getData();
                    if (result != null) {
                        callback.onSuccess(result);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void getSavedCards(@NonNull String token, @NonNull String payment_type, final @NonNull CalmeRioCallback<CardsResponse> callback) {
        // Uses the version-one URL derived by getV1Url plus "cardfund.on". The payment type is
        // passed with the token.
        String urlV1 = getV1Url() + "cardfund.on";

        service.getSavedCards(urlV1, token, payment_type).enqueue(new BaseRetrofitCallback<DataResponse<CardsResponse>, CardsResponse>(callback) {

            @Override
            public void onResponse(Response<DataResponse<CardsResponse>> response) {
                if (isResponseValid(response)) {
                    CardsResponse result = response.body().getData();
                    if (result != null) {
                        callback.onSuccess(result);
                        return;
                    }
                }
                handleError(response, callback);
            }
        });
    }

    public void worldPayUrlForNewCard(@NonNull String token, String currencyCode, String returnUrl, float amount, final @NonNull CalmeRioCallback<String> callback) {
        // Fixed app-scheme URLs are sent as the success and error returns, along with the fixed
        // value 1. UrlCallback reduces the response to its URL string.
        String urlV1 = getV1Url() + "cardfund/hosted.on";
        LoadNewCardRequest request = new LoadNewCardRequest(token, 1, currencyCode, returnUrl, amount, "calmerio://newcard/success", "calmerio://newcard/error");
        service.worldPayUrlForNewCard(urlV1, request).enqueue(new UrlCallback(callback));
    }

    public void worldPayUrlForExisitingCard(@NonNull String token, String currencyCode, float amount, String cardToken, String cardRef, final @NonNull CalmeRioCallback<String> callback) {
        // Same return URLs as the new-card case. The saved card is identified by its token and
        // reference.
        String urlV1 = getV1Url() + "cardfund/direct.on";
        LoadExisitingCardRequest request = new LoadExisitingCardRequest(token, currencyCode, amount, "calmerio://newcard/success", "calmerio://newcard/error", cardToken, cardRef);
        service.worldPayUrlForExisitingCard(urlV1, request).enqueue(new UrlCallback(callback));
    }

    public void saveCard(@NonNull String token, @NonNull String cardId, String cardlabel, final @NonNull CalmeRioCallback<Boolean> callback) {
        String urlV1 = getV1Url() + "cardfund/savecard.on";
        // Sends the label and card id with the token. The outcome is the success flag of the base
        // response body.
        Map<String, String> map = new ArrayMap<>(3);
        map.put("token", token);
        map.put("label", cardlabel);
        map.put("card_id", cardId);

        service.saveCard(urlV1, map).enqueue(new BaseRetrofitCallback<BaseResponse, Boolean>(callback) {

            @Override
            public void onResponse(Response<BaseResponse> response) {
                if (isResponseValid(response)) {
                    BaseResponse result = response.body();
                    callback.onSuccess(result.isSuccess());
                    return;
                }
                handleError(response, callback);
            }
        });
    }

    /**
     * RawResponse reports success whenever HTTP succeeds. The caller must read the result flag of
     * the returned SimpleResponse to learn whether the server accepted the change.
     */
    public void updatePhone(@NonNull String token, @NonNull String phone, String password, @NonNull CalmeRioCallback<SimpleResponse> callback) {
        Map<String, String> map = new ArrayMap<>(2);
        map.put("token", token);
        map.put("phone", phone);
        map.put("password", password);
        service.updatePhone(map).enqueue(new RawResponse(callback));
    }

    public void sendPhoneCode(@NonNull String token, @NonNull CalmeRioCallback<SimpleResponse> callback) {
        Map<String, String> map = new ArrayMap<>(1);
        map.put("token", token);
        // Only the token is sent. The outcome is reported through RawResponse like updatePhone.
        service.sendPhoneCode(map).enqueue(new RawResponse(callback));
    }

    public void verifyPhone(@NonNull String token, @NonNull String code, @NonNull CalmeRioCallback<SimpleResponse> callback) {
        Map<String, String> map = new ArrayMap<>(1);
        map.put("token", token);
        map.put("code", code);
        // The code entered by the user is sent with the token. RawResponse reports result and
        // message.
        service.verifyPhone(map).enqueue(new RawResponse(callback));
    }

    /**
     * The token and contacts are set directly on a ContactsList body. ContactsResponse returns
     * each element of the data array as a JSONObject.
     */
    public void lookupUsers(@NonNull String token, @NonNull ArrayList<UserContacts> data, @NonNull CalmeRioCallback<ArrayList<JSONObject>> callback) {
        ContactsList contactsList = new ContactsList();
        contactsList.token = token;
        contactsList.data = data;
        service.userLookup(contactsList).enqueue(new ContactsResponse(callback));
    }

    public void activateCard(@NonNull String token, @NonNull String truncatedPan, @NonNull CalmeRioCallback<SimpleResponse> callback) {
        Map<String, String> map = new ArrayMap<>(2);
        map.put("token", token);
        map.put("truncatedPAN", truncatedPan);
        // The truncated PAN is sent under the key "truncatedPAN". The outcome comes back through
        // RawResponse.
        service.activateCard(map).enqueue(new RawResponse(callback));
    }

    public void retrievePin(@NonNull String token, @NonNull String truncatedPan, @NonNull CalmeRioCallback<SimpleResponse> callback) {
        Map<String, String> map = new ArrayMap<>(2);
        map.put("token", token);
        map.put("truncatedPAN", truncatedPan);
        // Same body shape as activateCard, sent to the PIN retrieval endpoint.
        service.retrievePin(map).enqueue(new RawResponse(callback));
    }

    /**
     * Offset is sent only when positive, otherwise null is passed, while max is always sent as a
     * string. For example, offset 0 and max 20 give (null, "20"), and offset 40 gives ("40",
     * "20").
     */
    public void getActivityWallet(@NonNull String token, @NonNull String walletId, int offset, int max, String type, final @NonNull CalmeRioCallback<List<StatementItem>> callback) {
        Timber.d("get activity/wallet");
        String offsetStr = null;
        if(offset > 0) {
            offsetStr = offset + "";
        }
        String maxStr = max + "";
        service.getActivityWallet(token, walletId, offsetStr, maxStr, type).enqueue(new ActivityWalletResponse(callback));
    }

    /**
     * The card token, currency and saved flag go with the session token. There is no success-flag
     * check, and response.data is handed over as parsed.
     */
    public void paymentCardAdd(@NonNull String token, @NonNull String cardToken, String currencyCode, Boolean saved, final @NonNull CalmeRioCallback<StripeCard> callback) {
        Map<String, Object> map = new ArrayMap<>(4);
        map.put("token", token);
        map.put("cardToken", cardToken);
        map.put("currencyCode", currencyCode);
        map.put("saved", saved);

        service.paymentcardAdd(map).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Type tt = (new TypeToken<ApiGenBodyResponse<StripeCard>>() {
                }).getType();
                ApiGenBodyResponse<StripeCard> response = gson.fromJson(data, tt);
                callback.onSuccess(response.data);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        }));
    }

    /**
     * The whole raw body is parsed as the list response type and given to the caller. A parse
     * failure is thrown into JSONResponse and becomes onError(500, "technical-error").
     */
    public void getCardList(@NonNull String token, final @NonNull CalmeRioCallback<StripeCardListResponse> callback) {
        service.paymentcardList(token).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Type tt = (new TypeToken<StripeCardListResponse>() {
                }).getType();
                StripeCardListResponse response = gson.fromJson(data, tt);
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        }));
    }

    public void unblockCard(@NonNull String token, final @NonNull CalmeRioCallback<Boolean> callback) {
        // The catch sends parse failures to handleError(Throwable) rather than JSONResponse. A
        // JsonSyntaxException or unboxing failure therefore reports -1 "Unknown error".
        service.cardUnblock(token).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try{
                Type tt = (new TypeToken<ApiGenBodyResponse<Boolean>>() {
                }).getType();
                ApiGenBodyResponse<Boolean> response = gson.fromJson(data, tt);
                // Unboxes data, so a false value becomes an error carrying the body's code and an
                // empty message. Exceptions raised while parsing, or thrown by the callback, are
                // caught below and passed to handleError.
                if (response.data) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onError(response.code, "");
                }
            }catch (Exception e){
                handleError(e, callback);
            }
            }

            @Override
            public void onError(int code, String error) {
                // Exceptions thrown by the caller's onError are swallowed here. Otherwise they
                // would reach JSONResponse's catch, which calls onFailure and reports a second
                // error.
                try{
                callback.onError(code, error);
            } catch (Exception e) {

            }
            }
        }));
    }

    public void blockCard(@NonNull String token, final @NonNull CalmeRioCallback<Boolean> callback) {
        // Same handling as unblockCard. A true data value is success, false becomes onError(code,
        // ""), and a missing data value throws on unboxing and becomes -1 through handleError.
        service.cardBlock(token).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try{
                Type tt = (new TypeToken<ApiGenBodyResponse<Boolean>>() {
                }).getType();
                ApiGenBodyResponse<Boolean> response = gson.fromJson(data, tt);
                if (response.data) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onError(response.code, "");
                }
                } catch (Exception e) {
                    handleError(e, callback);
                }
            }

            @Override
            public void onError(int code, String error) {
                try{
                // As in unblockCard, swallowing caller exceptions keeps JSONResponse from
                // reporting the failure a second time.
                callback.onError(code, error);
                } catch (Exception e) {

                }
            }
        }));
    }

    public void paymentRemoveCard(@NonNull String token, String cardRef, final @NonNull CalmeRioCallback<SimpleResponse> callback) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("token", token);
        map.put("cardRef", cardRef);

        // Success depends on data.success. When it is false, the server's code and error text from
        // data go to onError.
        service.paymentRemoveCard(map).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Type tt = (new TypeToken<ApiGenBodyResponse<SimpleResponse>>() {
                }).getType();
                ApiGenBodyResponse<SimpleResponse> response = gson.fromJson(data, tt);
                if (response.data.success) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onError(response.code, response.data.error);
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        }));
    }

    public void applyPromoCode(@NonNull String token, String code, final @NonNull CalmeRioCallback<SimpleResponse> callback) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("token", token);
        map.put("code", code);

        // Same envelope handling as paymentRemoveCard. The promo code outcome is the success flag
        // inside data.
        service.applypromocode(map).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Type tt = (new TypeToken<ApiGenBodyResponse<SimpleResponse>>() {
                }).getType();
                ApiGenBodyResponse<SimpleResponse> response = gson.fromJson(data, tt);
                if (response.data.success) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onError(response.code, response.data.error);
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        }));
    }

    /**
     * Reading errorBody().string() consumes the body, so this can run only once per response. It
     * returns null when there is no error body, when it cannot be read, or when it is not valid
     * JSON.
     */
    private ErrorResponse parseError(Response response) {
        ErrorResponse error = null;
        try {
            if (response.errorBody() != null) {
                String errorJson = response.errorBody().string();
                error = gson.fromJson(errorJson, ErrorResponse.class);
            }
        } catch (IOException | JsonSyntaxException ex) {
            Timber.w("Could not parse the ErrorResponse: " + ex.getMessage());
        }
        return error;
    }

    /**
     * A parsed error body supplies the server's own code and message. Otherwise the HTTP status
     * and reason are used. For example, a 404 with a non-JSON body gives onError(404,
     * response.message()).
     */
    private void handleError(Response response, CalmeRioCallback callback) {
        ErrorResponse errorBody = parseError(response);
        if (errorBody != null) {
            callback.onError(errorBody.getCode(), errorBody.getErrorDetails().getErrorMsg());
        } else {
            callback.onError(response.code(), response.message());
        }
    }

    /**
     * Transport failures map to local negative codes: -2 for ConnectException or
     * UnknownHostException, -3 for SocketTimeoutException, and -1 for anything else. These never
     * collide with HTTP status codes. SocketTimeoutException is not a ConnectException, so the
     * check order does not change the result.
     */
    private void handleError(Throwable throwable, CalmeRioCallback callback) {
        Timber.e(throwable, "Error: " + throwable.getMessage());
        if (isConnectionFailed(throwable)) {
            callback.onError(-2, "Connection error");
        } else if (isTimeout(throwable)) {
            callback.onError(-3, "Connection timeout error");
        } else {
            callback.onError(-1, "Unknown error");
        }
    }

    /**
     * instanceof also matches subclasses, so any ConnectException subtype counts as a connection
     * error.
     */
    private boolean isConnectionFailed(Throwable throwable) {
        return throwable instanceof ConnectException
                || throwable instanceof UnknownHostException;
    }

    private boolean isTimeout(Throwable throwable) {
        return throwable instanceof SocketTimeoutException;
    }

    /**
     * Base callback
     **/

    public abstract class BaseRetrofitCallback<T, S> implements Callback<T> {

        /**
         * The caller's callback. onFailure always reports through this field, while many anonymous
         * onResponse bodies use the captured method parameter, which is usually the same object.
         */
        protected CalmeRioCallback<S> calmeRioCallback;

        public BaseRetrofitCallback(CalmeRioCallback<S> calmeRioCallback) {
            this.calmeRioCallback = calmeRioCallback;
        }

        CalmeRioCallback<S> getCalmeRioCallback() {
            return calmeRioCallback;
        }

        /**
         * Every transport-level failure of a typed call ends here and is classified by
         * handleError(Throwable).
         */
        @Override
        public void onFailure(Throwable t) {
            handleError(t, calmeRioCallback);
        }

        /**
         * Check that the response is not null  and is success
         *
         * @return true if valid
         */
        boolean isResponseValid(Response response) {
            // isSuccess means a 2xx status. The body check guards the getData() dereferences that
            // follow in callers.
            return response.isSuccess() && response.body() != null;
        }
    }

    /**
     * Shared by getWallets and toggleWalletVisablity. A null wallet list on 2xx reports the HTTP
     * status through handleError.
     */
    private class WalletsCallback extends BaseRetrofitCallback<ListResponse<Wallet>, List<Wallet>> {


        public WalletsCallback(CalmeRioCallback<List<Wallet>> callback) {
            super(callback);
        }

        @Override
        public void onResponse(Response<ListResponse<Wallet>> response) {
            if (isResponseValid(response)) {
                List<Wallet> wallets = response.body().getData();
                if (wallets != null) {
                    getCalmeRioCallback().onSuccess(wallets);
                    return;
                }
            }

            handleError(response, getCalmeRioCallback());
        }
    }

    /**
     * Same shape as WalletsCallback but for messaging settings. A null list falls through to
     * handleError.
     */
    private class MessagingServiceCallback extends BaseRetrofitCallback<ListResponse<MessagingSettings>, List<MessagingSettings>> {


        public MessagingServiceCallback(CalmeRioCallback<List<MessagingSettings>> callback) {
            super(callback);
        }

        @Override
        public void onResponse(Response<ListResponse<MessagingSettings>> response) {
            if (isResponseValid(response)) {
                List<MessagingSettings> wallets = response.body().getData();
                if (wallets != null) {
                    getCalmeRioCallback().onSuccess(wallets);
                    return;
                }
            }

            handleError(response, getCalmeRioCallback());
        }
    }

    /**
     * Used by the authApp-chained verify and reset-check calls. Success requires a non-null data
     * string.
     */
    private class StringCallback extends BaseRetrofitCallback<DataResponse<String>, String> {


        public StringCallback(CalmeRioCallback<String> callback) {
            super(callback);
        }

        @Override
        public void onResponse(Response<DataResponse<String>> response) {
            if (isResponseValid(response)) {
                String result = response.body().getData();
                if (result != null) {
                    getCalmeRioCallback().onSuccess(result);
                    return;
                }
            }

            handleError(response, getCalmeRioCallback());
        }
    }

    /**
     * Reduces the card-funding response to its URL string. A null UrlResponse falls through to
     * handleError.
     */
    private class UrlCallback extends BaseRetrofitCallback<DataResponse<UrlResponse>, String> {


        public UrlCallback(CalmeRioCallback<String> callback) {
            super(callback);
        }

        @Override
        public void onResponse(Response<DataResponse<UrlResponse>> response) {
            if (isResponseValid(response)) {
                UrlResponse result = response.body().getData();
                if (result != null) {
                    getCalmeRioCallback().onSuccess(result.getUrl());
                    return;
                }
            }

            handleError(response, getCalmeRioCallback());
        }
    }

    /**
     * The data object is passed on without a null check. Only a non-2xx status or a missing body
     * reaches handleError.
     */
    public class StatusRetrofitCallBack extends BaseRetrofitCallback<DataResponse<StatusResponse>, StatusResponse> {

        public StatusRetrofitCallBack(CalmeRioCallback<StatusResponse> callback) {
            super(callback);
        }

        @Override
        public void onResponse(Response<DataResponse<StatusResponse>> response) {
            if (response.isSuccess() && response.body() != null) {
                StatusResponse result = response.body().getData();
                getCalmeRioCallback().onSuccess(result);
                return;
            }
            handleError(response, getCalmeRioCallback());
        }
    }


    /**
     * Parses the raw body with org.json instead of Gson. A "success" result returns the items of
     * the data array. An item that is not an object is logged and skipped, so [obj, 5, obj] yields
     * two contacts. A missing result key throws and is reported as "parsing error". So are
     * exceptions from the caller's onSuccess.
     */
    public class ContactsResponse implements Callback<ResponseBody> {
        final CalmeRioCallback<ArrayList<JSONObject>> callback;

        public ContactsResponse(CalmeRioCallback<ArrayList<JSONObject>> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<ResponseBody> response) {
            try {
                if (response.isSuccess()) {
                    ArrayList<JSONObject> contacts = new ArrayList<JSONObject>();
                    // Reading the body can throw IOException. That is caught by the outer catch,
                    // which calls onFailure and reports 500 "technical-error".
                    String entries = response.body().string();
                    try {
                        JSONObject json = new JSONObject(entries);
                        if ("success".equals(json.getString("result"))) {
                            JSONArray items = json.getJSONArray("data");
                            for (int i = 0; i < items.length(); i++) {
                                try {
                                    JSONObject contact = items.getJSONObject(i);
                                    contacts.add(contact);
                                } catch (Exception ex) {
                                    Timber.d("parsing exception:" + ex);
                                }
                            }
                            callback.onSuccess(contacts);
                            return;
                        } else {
                            // The result key is present but not "success", so the HTTP status,
                            // typically a 2xx code, is reported with the message "error".
                            callback.onError(response.code(), "error");
                        }
                    } catch (Exception ex) {
                        callback.onError(response.code(), "parsing error");
                        Timber.e("parsing error" + ex);
                    }

                } else {
                    callback.onError(response.code(), "unable to get feed");
                }
            } catch (Exception ex) {
                onFailure(null);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            try {

                // The throwable is ignored, and every failure, including parse-time ones routed
                // here with null, reports 500 "technical-error". Exceptions from the caller are
                // swallowed.
                callback.onError(500, "technical-error");

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Parses the raw wallet activity body. On a "success" result, the data object's activities
     * array becomes statement items through StatementItemFactory. The error paths match
     * ContactsResponse.
     */
    public class ActivityWalletResponse implements Callback<ResponseBody> {
        final CalmeRioCallback<List<StatementItem>> callback;

        public ActivityWalletResponse(CalmeRioCallback<List<StatementItem>> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<ResponseBody> response) {
            try {
                if (response.isSuccess()) {
                    String entries = response.body().string();
                    try {
                        JSONObject json = new JSONObject(entries);
                        if ("success".equals(json.getString("result"))) {
                            JSONObject data = json.getJSONObject("data");
                            // The array is nested under data.activities here, while
                            // ActivitySwapsResponse reads data directly as the array.
                            JSONArray items = data.getJSONArray("activities");
                            List<StatementItem> statements;

                            StatementItemFactory factory = new StatementItemFactory();
                            statements = factory.parseStatementList(items);

                            callback.onSuccess(statements);
                            return;
                        } else {
                            callback.onError(response.code(), "error");
                        }
                    } catch (Exception ex) {
                        callback.onError(response.code(), "parsing error");
                        Timber.e("parsing error" + ex);
                    }

                } else {
                    callback.onError(response.code(), "unable to get feed");
                }
            } catch (Exception ex) {
                onFailure(null);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            try {

                callback.onError(500, "technical-error");

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Same structure as ActivityWalletResponse, except that the statement array is the data value
     * itself. A parsing exception is reported without being logged.
     */
    public class ActivitySwapsResponse implements Callback<ResponseBody> {
        final CalmeRioCallback<List<StatementItem>> callback;

        public ActivitySwapsResponse(CalmeRioCallback<List<StatementItem>> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<ResponseBody> response) {
            try {
                if (response.isSuccess()) {
                    String entries = response.body().string();
                    try {
                        JSONObject json = new JSONObject(entries);
                        if ("success".equals(json.getString("result"))) {
                            JSONArray items = json.getJSONArray("data");
                            List<StatementItem> statements;

                            StatementItemFactory factory = new StatementItemFactory();
                            statements = factory.parseStatementList(items);

                            callback.onSuccess(statements);
                            return;
                        } else {
                            callback.onError(response.code(), "error");
                        }
                    } catch (Exception ex) {
                        // Any exception from JSON parsing, from the factory or from the caller's
                        // onSuccess becomes the same "parsing error" report.
                        callback.onError(response.code(), "parsing error");
                    }

                } else {
                    callback.onError(response.code(), "unable to get feed");
                }
            } catch (Exception ex) {
                onFailure(null);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            try {

                callback.onError(500, "technical-error");

            } catch (Exception ex) {

            }
        }
    }

    /**
     * On 2xx, the result string becomes a boolean and any message is copied. A body such as
     * {"result":"fail","data":{"message":"m"}} still arrives through onSuccess with result false
     * and message "m". On other statuses, the error body's data.error is reported with the HTTP
     * code.
     */
    public class RawResponse implements Callback<ResponseBody> {
        final CalmeRioCallback<SimpleResponse> callback;

        public RawResponse(CalmeRioCallback<SimpleResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<ResponseBody> response) {
            try {
                if (response.isSuccess()) {
                    String entries = response.body().string();
                    ApiBodyResponse res = gson.fromJson(entries, ApiBodyResponse.class);
                    SimpleResponse s = new SimpleResponse();
                    s.result = "success".equals(res.result);
                    if (res.data != null) {
                        s.message = res.data.message;
                    }
                    callback.onSuccess(s);
                    return;
                } else {
                    // A missing or non-JSON error body throws here. The catch turns that into
                    // onFailure and 500 "technical-error".
                    String entries = response.errorBody().string();
                    ApiBodyResponse res = gson.fromJson(entries, ApiBodyResponse.class);
                    String error = "";
                    if (res.data != null) {
                        error = res.data.error;
                    }
                    callback.onError(response.code(), error);
                }
            } catch (Exception ex) {
                onFailure(null);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            try {

                callback.onError(500, "technical-error");

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Passes the raw 2xx body string to the caller, which parses it. On other statuses it reports
     * data.error from the error body, or the empty string. Any exception, including one thrown by
     * the caller's onSuccess, ends in onFailure with 500 "technical-error".
     */
    public class JSONResponse implements Callback<ResponseBody> {
        final CalmeRioCallback<String> callback;

        public JSONResponse(CalmeRioCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<ResponseBody> response) {
            try {
                if (response.isSuccess()) {
                    String entries = response.body().string();
                    callback.onSuccess(entries);
                    return;
                } else {
                    String entries = response.errorBody().string();
                    ApiBodyResponse s = gson.fromJson(entries, ApiBodyResponse.class);
                    String error = "";
                    if (s.data != null) {
                        error = s.data.error;
                    }
                    callback.onError(response.code(), error);


                }
            } catch (Exception ex) {
                onFailure(null);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            try {

                callback.onError(500, "technical-error");

            } catch (Exception ex) {

            }
        }
    }


    /**
     * Expects at least two elements: the URL first, then the file name. A shorter list throws
     * IndexOutOfBoundsException in the caller. The body is handed over unread, so the caller owns
     * it and must consume or close it.
     */
    public void checkIfStatementFileExist(@NonNull ArrayList<String> data, @NonNull String accountId, final @NonNull CalmeRioCallback<ResponseBody> callback) {

        String sUrl = data.get(0);
        String fName = data.get(1);

        service.getStatementData(sUrl, fName, accountId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.body());
                } else {
                    // The HTTP code from the raw response is reported with a null message. A
                    // transport failure reports code 0 with a null message.
                    callback.onError(response.raw().code(),null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onError(0,null);
            }
        });
    }

    public void setPassword(@NonNull final String token,String password, final @NonNull CalmeRioCallback<SimpleResponse> callback) {

        Map<String, Object> map = new ArrayMap<>(2);
        map.put("token", token);
        map.put("password", password);
        // Same envelope handling as the other JSONResponse card calls. data.success decides, and
        // data.error carries the failure text.
        service.setPassword(map).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Type tt = (new TypeToken<ApiGenBodyResponse<SimpleResponse>>() {
                }).getType();
                ApiGenBodyResponse<SimpleResponse> response = gson.fromJson(data, tt);
                if (response.data.success) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onError(response.code, response.data.error);
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        }));
    }

    public void threeDSVerify(@NonNull final String token,String threeDsToken, final @NonNull CalmeRioCallback<SimpleResponse> callback) {

        Map<String, Object> map = new ArrayMap<>(2);
        map.put("token", token);
        map.put("three_ds_token", threeDsToken);
        // The 3-D Secure token is sent under the key "three_ds_token". The outcome follows
        // data.success as in setPassword.
        service.paymentcardThreeDSVerify(map).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Type tt = (new TypeToken<ApiGenBodyResponse<SimpleResponse>>() {
                }).getType();
                ApiGenBodyResponse<SimpleResponse> response = gson.fromJson(data, tt);
                if (response.data.success) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onError(response.code, response.data.error);
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        }));
    }

    public void getStripeLoadLimits(@NonNull String token, String currencyCode, final @NonNull CalmeRioCallback<LoadLimit> callback) {

        // Returns the first limit whose currencyCode equals the argument. For example, limits for
        // "X" and "Y" with currencyCode "Y" give the second. No match gives onError(0, "").
        // currencyCode must be non-null because equals is called on it.
        service.loadLimits(token).enqueue(new retrofit2.Callback<ListResponse<LoadLimit>>() {
            @Override
            public void onResponse(Response<ListResponse<LoadLimit>> response) {
                if (response.isSuccess() && response.body() != null) {
                    if (response.body().getData() != null) {
                        List<LoadLimit> loadLimits = response.body().getData();
                        if (loadLimits != null) {
                            for (LoadLimit limit : loadLimits) {
                                if (currencyCode.equals(limit.currencyCode)) {
                                    callback.onSuccess(limit);
                                    return;
                                }
                            }
                        }
                        callback.onError(0, "");
                        return;
                    }
                }
                handleError(response, callback);
            }

            @Override
            public void onFailure(Throwable t) {
                handleError(t, callback);
            }
        });
    }

    /**
     * Lets stripeLoadCard report a limit breach separately from other errors, with the threshold,
     * the reason and the currency from the server.
     */
    public interface LoadCardCallback extends CalmeRioCallback<SimpleResponse> {

        /**
         * @param loadMaximum maximum amount for loading
         */
        void onLoadLimitError(float loadMaximum, String reason, String currencyCode);
    }

    public void stripeLoadCard(@NonNull String token, @NonNull String cardRef, String currencyCode, float amount, final @NonNull LoadCardCallback callback) {
        Map<String, Object> map = new ArrayMap<>(4);
        map.put("token", token);
        map.put("cardRef", cardRef);
        map.put("currencyCode", currencyCode);
        map.put("amount", amount);
        // On 2xx, the envelope's data.success decides between onSuccess and onError with
        // data.error. A missing data object throws and becomes onError(500, "technical-error")
        // through JSONResponse.
        service.loadCreateWithCard(map).enqueue(new JSONResponse(new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String data) {

                Type tt = (new TypeToken<ApiGenBodyResponse<SimpleResponse>>() {
                }).getType();
                ApiGenBodyResponse<SimpleResponse> response = gson.fromJson(data, tt);
                if (response.data.success) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onError(response.code, response.data.error);
                }
            }

            @Override
            public void onError(int code, String error) {
                // A 400's error string, taken from data.error by JSONResponse, is itself parsed as
                // JSON. For example, reason "load_max" with threshold 500 gives
                // onLoadLimitError(500f, "load_max", currency). "load_max" with threshold 0 gives
                // onError(0, reason). A missing threshold is NaN, which is not 0, so it gives
                // onLoadLimitError. A missing reason reports the "name" field.
                if (code == 400) {
                    try {
                        JSONObject json = new JSONObject(error);
                        // This currencyCode comes from the error JSON and hides the method
                        // argument of the same name.
                        String currencyCode = json.optString("currencyCode");
                        String reason = json.optString("reason");
                        double threshold = json.optDouble("threshold");
                        if (!TextUtils.isEmpty(reason)) {
                            if ("load_max".equals(reason) && threshold == 0) {
                                callback.onError(0, reason);
                            } else {
                                callback.onLoadLimitError((float) threshold, reason, currencyCode);
                            }
                        } else {
                            String name = json.optString("name");
                            callback.onError(0, name);
                        }

                        // Returning here keeps the generic report below from firing a second error
                        // after a limit error was already delivered.
                        return;
                    } catch (Exception ex) {

                    }
                }
                // Reached for non-400 codes and for 400 errors whose text is not JSON. The code
                // and error text are forwarded unchanged.
                callback.onError(code, error);
            }
        }));
    }


}
