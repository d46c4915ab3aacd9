/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, with each relative path resolved
 * against the base URL that the Retrofit instance is built with. Every method returns an
 * unexecuted Call, which the caller must execute or enqueue, and each Call can run only once. JSON
 * replies come wrapped in ApiResponse, with a data type specific to the endpoint; the exception is
 * downloadFile, which returns the raw body. List endpoints take page and per_page and return data
 * with a Meta for paging. The payment pair is linked by shape: recharge returns a payment record
 * and gateway order, and WalletVerifyRequest carries that order id and payment id back with the
 * gateway's signature.
 */
package com.lorrotec.khojly.data.api;

import com.lorrotec.khojly.data.model.ApiListData;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.AppStatusData;
import com.lorrotec.khojly.data.model.AuthLoginData;
import com.lorrotec.khojly.data.model.BulkDetailData;
import com.lorrotec.khojly.data.model.BulkListData;
import com.lorrotec.khojly.data.model.BulkUploadData;
import com.lorrotec.khojly.data.model.BuyerSupplierDetailData;
import com.lorrotec.khojly.data.model.BuyerSupplierListData;
import com.lorrotec.khojly.data.model.BuyerSupplierSubmitRequest;
import com.lorrotec.khojly.data.model.ComplaintListData;
import com.lorrotec.khojly.data.model.ComplaintRequest;
import com.lorrotec.khojly.data.model.HistoryDetailData;
import com.lorrotec.khojly.data.model.HistoryListData;
import com.lorrotec.khojly.data.model.LookupResult;
import com.lorrotec.khojly.data.model.ProfileData;
import com.lorrotec.khojly.data.model.RechargeData;
import com.lorrotec.khojly.data.model.SimpleMessageData;
import com.lorrotec.khojly.data.model.WalletSummaryData;
import com.lorrotec.khojly.data.model.WalletVerifyRequest;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Retrofit serializes the map as a flat JSON object, and the reply's AuthLoginData holds the
     * token, the user and requires_mobile.
     */
    @POST("auth/google")
    Call<ApiResponse<AuthLoginData>> googleLogin(@Body Map<String, String> body);

    /**
     * No request body is sent.
     */
    @POST("auth/logout")
    Call<ApiResponse<SimpleMessageData>> logout();

    /**
     * Retrofit drops a query parameter whose value is null, so a null version leaves version out
     * of the URL.
     */
    @GET("app/status")
    Call<ApiResponse<AppStatusData>> getAppStatus(@Query("version") String appVersion);

    @GET("user")
    Call<ApiResponse<ProfileData>> getProfile();

    /**
     * Only the keys placed in the map are sent.
     */
    @PATCH("user")
    Call<ApiResponse<ProfileData>> updateProfile(@Body Map<String, String> body);

    /**
     * The two paged lists are paged separately, so both pairs of ints are always sent. Their
     * metadata comes back as transactions_meta and recharges_meta.
     */
    @GET("wallet")
    Call<ApiResponse<WalletSummaryData>> getWallet(@Query("transactions_page") int transactionsPage,
                                                   @Query("transactions_per_page") int transactionsPerPage,
                                                   @Query("recharges_page") int rechargesPage,
                                                   @Query("recharges_per_page") int rechargesPerPage);

    /**
     * The values are typed Integer and are sent as JSON numbers.
     */
    @POST("wallet/recharge")
    Call<ApiResponse<RechargeData>> recharge(@Body Map<String, Integer> body);

    @POST("wallet/verify")
    Call<ApiResponse<SimpleMessageData>> verifyPayment(@Body WalletVerifyRequest body);

    /**
     * A null search is left out of the query, while page and perPage are always sent.
     */
    @GET("apis")
    Call<ApiResponse<ApiListData>> getApis(@Query("search") String search,
                                           @Query("page") int page,
                                           @Query("per_page") int perPage);

    /**
     * Map values are typed Object, so a single body can mix strings, numbers and nested values.
     */
    @POST("lookup")
    Call<ApiResponse<LookupResult>> executeLookup(@Body Map<String, Object> body);

    /**
     * The filters are nullable String or Integer and are dropped when null. For example, passing
     * apiId null with page 2 sends only page=2&per_page plus whichever other filters are set.
     */
    @GET("history")
    Call<ApiResponse<HistoryListData>> getHistory(@Query("status") String status,
                                                  @Query("search") String search,
                                                  @Query("from") String from,
                                                  @Query("to") String to,
                                                  @Query("api_id") Integer apiId,
                                                  @Query("page") int page,
                                                  @Query("per_page") int perPage);

    /**
     * The id fills the {id} segment of the path.
     */
    @GET("history/{id}")
    Call<ApiResponse<HistoryDetailData>> getHistoryDetail(@Path("id") int id);

    @Multipart
    @POST("bulk")
    Call<ApiResponse<BulkUploadData>> uploadBulk(@Part MultipartBody.Part file,
                                                 @Part("api_id") RequestBody apiId);

    @GET("bulk")
    Call<ApiResponse<BulkListData>> getBulk(@Query("status") String status,
                                            @Query("page") int page,
                                            @Query("per_page") int perPage);

    /**
     * Rows of the bulk job are paged here and come back with rows_meta.
     */
    @GET("bulk/{id}")
    Call<ApiResponse<BulkDetailData>> getBulkDetail(@Path("id") int id,
                                                    @Query("page") int page,
                                                    @Query("per_page") int perPage);

    @GET("buyer-supplier")
    Call<ApiResponse<BuyerSupplierListData>> getBuyerSupplierRequests(@Query("status") String status,
                                                                      @Query("page") int page,
                                                                      @Query("per_page") int perPage);

    /**
     * The body is a BuyerSupplierSubmitRequest, and the reply returns the created request.
     */
    @POST("buyer-supplier")
    Call<ApiResponse<BuyerSupplierDetailData>> createBuyerSupplierRequest(@Body BuyerSupplierSubmitRequest body);

    @GET("buyer-supplier/{id}")
    Call<ApiResponse<BuyerSupplierDetailData>> getBuyerSupplierRequest(@Path("id") int id);

    @GET("complaints")
    Call<ApiResponse<ComplaintListData>> getComplaints(@Query("page") int page,
                                                       @Query("per_page") int perPage);

    @POST("complaints")
    Call<ApiResponse<SimpleMessageData>> createComplaint(@Body ComplaintRequest body);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
