/*
 * Builds one Retrofit client over OkHttp, with Gson and RxJava 2 adapters, and wraps each endpoint
 * of Api. Every call goes through result(), which subscribes on the io scheduler and turns a
 * non-zero code into ApiServiceException. Most calls also go through data(), which unwraps the
 * payload. An interceptor reads AccessToken on every request, so a token set after login applies
 * at once. A 1002 answer can open ReloginStatusActivity only after init has stored a Context.
 */
package com.evtelix.ximei.network;

import android.content.Context;
import android.content.Intent;

import com.evtelix.ximei.common.Constants;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.model.CategoryData;
import com.evtelix.ximei.model.Chapter;
import com.evtelix.ximei.model.CoinRecord;
import com.evtelix.ximei.model.HomeData;
import com.evtelix.ximei.model.PayData;
import com.evtelix.ximei.model.Result;
import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.model.WelfareData;
import com.evtelix.ximei.ui.activity.ReloginStatusActivity;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * HTTP client of the app's API: every call answers {"code":0,"msg":"...","data":...}, header "token" carries AccessToken.
 */
public class ApiService {

    /** The HTTP API (paths relative to Constants.API_BASE_URL). */
    public interface Api {
        /**
         * Each method returns a cold Observable: nothing is sent until it is subscribed, and each
         * new subscription sends the request again.
         */
        @GET("book/category")
        Observable<Result<CategoryData>> getBookCategory();

        @GET("book/list/category")
        Observable<Result<List<Book>>> getCategoryBooks(@Query("category") String category, @Query("status") String status,
                                                        @Query("order") String order, @Query("offset") int offset, @Query("count") int count);

        @GET("book/list/ranking")
        Observable<Result<List<Book>>> getRankingBooks(@Query("type") int type, @Query("offset") int offset, @Query("count") int count);

        @GET("book/list/update")
        Observable<Result<List<Book>>> getUpdateBooks(@Query("time") long time, @Query("offset") int offset, @Query("count") int count);

        @GET("book/list/home")
        Observable<Result<List<Book>>> getHomeMoreBooks(@Query("groupId") String groupId, @Query("offset") int offset, @Query("count") int count);

        /**
         * Pages by page and size, while the other list calls page by offset and count.
         */
        @GET("book/list/like")
        Observable<Result<List<Book>>> getLikeBooks(@Query("bookId") String bookId, @Query("page") int page, @Query("size") int size);

        @GET("book/list/search")
        Observable<Result<List<Book>>> searchBooks(@Query("keyword") String keyword, @Query("offset") int offset, @Query("count") int count);

        @GET("book/detail")
        Observable<Result<Book>> getBookDetail(@Query("id") String id);

        @GET("book/chapters")
        Observable<Result<List<Chapter>>> getChapterList(@Query("bookId") String bookId);

        @GET("book/chapter")
        Observable<Result<Chapter>> getChapter(@Query("bookId") String bookId, @Query("index") int index);

        @GET("home")
        Observable<Result<HomeData>> getHomeData();

        @GET("config")
        Observable<Result<List<String>>> getConfigData(@Query("type") int type);

        @GET("shelf/list")
        Observable<Result<List<Book>>> getShelfBooks(@Query("type") int type, @Query("offset") int offset, @Query("count") int count);

        @FormUrlEncoded
        @POST("shelf/add")
        Observable<Result<Object>> addToShelf(@Field("bookId") String bookId);

        /**
         * ids travels as one form field, sent exactly as the caller builds it.
         */
        @FormUrlEncoded
        @POST("shelf/remove")
        Observable<Result<Object>> removeFromShelf(@Field("ids") String ids, @Field("type") int type);

        @FormUrlEncoded
        @POST("user/captcha")
        Observable<Result<Object>> sendCaptcha(@Field("phone") String phone);

        /**
         * Register, login and reset each answer with the user record, which carries its own token.
         */
        @FormUrlEncoded
        @POST("user/register")
        Observable<Result<UserInfo>> register(@Field("phone") String phone, @Field("password") String password,
                                              @Field("captcha") String captcha, @Field("channel") String channel);

        @FormUrlEncoded
        @POST("user/login")
        Observable<Result<UserInfo>> login(@Field("phone") String phone, @Field("password") String password);

        @FormUrlEncoded
        @POST("user/reset")
        Observable<Result<UserInfo>> resetPwd(@Field("phone") String phone, @Field("password") String password, @Field("captcha") String captcha);

        @GET("user/info")
        Observable<Result<UserInfo>> getUserInfo();

        @FormUrlEncoded
        @POST("user/update")
        Observable<Result<UserInfo>> updateProfile(@Field("nickname") String nickname);

        /**
         * This POST has no body fields, so it is not form-encoded.
         */
        @POST("user/logout")
        Observable<Result<Object>> logout();

        @FormUrlEncoded
        @POST("user/invite")
        Observable<Result<Object>> bindInviteCode(@Field("code") String code);

        @GET("user/friends")
        Observable<Result<List<UserInfo>>> getMyFriends(@Query("offset") int offset, @Query("count") int count);

        @GET("welfare")
        Observable<Result<WelfareData>> getWelfareData();

        @FormUrlEncoded
        @POST("welfare/signin")
        Observable<Result<Object>> signIn(@Field("taskId") String taskId);

        @FormUrlEncoded
        @POST("welfare/reward")
        Observable<Result<Object>> revReward(@Field("taskId") String taskId);

        @FormUrlEncoded
        @POST("welfare/ad")
        Observable<Result<Object>> rewardAd(@Field("taskId") String taskId);

        @GET("coin/records")
        Observable<Result<List<CoinRecord>>> getCoinRecord(@Query("offset") int offset, @Query("count") int count);

        @GET("pay")
        Observable<Result<PayData>> getPayData();

        /**
         * Coupons parse into the same Parcelable Coupon type as the coupons inside PayData.
         */
        @GET("pay/coupons")
        Observable<Result<List<PayData.Coupon>>> getCoupons(@Query("offset") int offset, @Query("count") int count);
    }

    /**
     * Created on the first getInstance call and reused after that, so one OkHttp client and one
     * connection pool serve the whole app.
     */
    private static ApiService instance;
    /** Set while a re-login prompt is shown, so that one prompt shows at a time; cleared when it is answered. */
    private static final AtomicBoolean RELOGIN_SHOWN = new AtomicBoolean();
    /**
     * Retrofit's generated implementation of Api; calling one of its methods only builds the
     * Observable.
     */
    private final Api api;

    private ApiService() {
        // Reads the token at send time. Without a token the request goes out unchanged; otherwise
        // a copy carrying the header "token" goes out in its place.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String token = AccessToken.getInstance().get();
            Request request = chain.request();
            return chain.proceed(token == null ? request : request.newBuilder().header("token", token).build());
        }).build();
        // Retrofit requires the base URL to end in "/", so setting the ximei.api.url property to a
        // value without it makes construction throw.
        api = new Retrofit.Builder()
                .baseUrl(Constants.API_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot build two
     * clients.
     */
    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /** Gives the application Context used for the token store and the re-login screen, and logs errors of subscribe() calls without onError; call early (BaseActivity.onCreate). */
    public static void init(Context context) {
        // Until this has run, AccessToken holds no Context, so a 1002 answer only raises the error
        // and opens no screen.
        AccessToken.getInstance().init(context);
        // Replaces the global RxJava handler on every call, so errors that no subscriber can
        // receive are printed instead of crashing the process.
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }

    /** The re-login prompt was answered: the next 1002 prompts again. */
    public static void reloginAnswered() {
        RELOGIN_SHOWN.set(false);
    }

    /**
     * Every wrapper passes through here. The request runs on the io scheduler, and map checks the
     * envelope before any subscriber sees it, so callers receive only successful envelopes or an
     * error.
     */
    private static <T> Observable<Result<T>> result(Observable<Result<T>> call) {
        return call.subscribeOn(Schedulers.io()).map(r -> {
            if (r.getCode() != 0) {
                Context context = AccessToken.getInstance().getContext();
                // compareAndSet lets only the first of several concurrent 1002 answers start the
                // screen. Later answers still throw but open nothing until reloginAnswered resets
                // the flag. The stored Context is the application one, which is why NEW_TASK is
                // added.
                if (r.getCode() == 1002 && context != null && RELOGIN_SHOWN.compareAndSet(false, true)) {
                    context.startActivity(new Intent(context, ReloginStatusActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // Throwing inside map routes the error to onError; code 1002 throws too, so the
                // caller's own error path still runs.
                throw new ApiServiceException(r.getCode(), r.getMsg());
            }
            return r;
        });
    }

    /**
     * Unwraps data after the check. RxJava 2 forbids map from returning null, so a success whose
     * data is null reaches onError as a NullPointerException. The Result<Object> endpoints go
     * through result() and emit the whole envelope instead.
     */
    private static <T> Observable<T> data(Observable<Result<T>> call) {
        return result(call).map(Result::getData);
    }

    public Observable<CategoryData> getBookCategory() {
        return data(api.getBookCategory());
    }

    /**
     * Example: getCategoryBooks(null, "x", null, 20, 10) requests
     * book/list/category?status=x&offset=20&count=10.
     */
    public Observable<List<Book>> getCategoryBooks(String category, String status, String order, int offset, int count) {
        return data(api.getCategoryBooks(category, status, order, offset, count));
    }

    public Observable<List<Book>> getRankingBooks(int type, int offset, int count) {
        return data(api.getRankingBooks(type, offset, count));
    }

    public Observable<List<Book>> getUpdateBooks(long time, int offset, int count) {
        return data(api.getUpdateBooks(time, offset, count));
    }

    public Observable<List<Book>> getHomeMoreBooks(String groupId, int offset, int count) {
        return data(api.getHomeMoreBooks(groupId, offset, count));
    }

    public Observable<List<Book>> getLikeBooks(String bookId, int page, int size) {
        return data(api.getLikeBooks(bookId, page, size));
    }

    public Observable<List<Book>> searchBooks(String keyword, int offset, int count) {
        return data(api.searchBooks(keyword, offset, count));
    }

    public Observable<Book> getBookDetail(String id) {
        return data(api.getBookDetail(id));
    }

    public Observable<List<Chapter>> getChapterList(String bookId) {
        return data(api.getChapterList(bookId));
    }

    public Observable<Chapter> getChapter(String bookId, int index) {
        return data(api.getChapter(bookId, index));
    }

    public Observable<HomeData> getHomeData() {
        return data(api.getHomeData());
    }

    public Observable<List<String>> getConfigData(int type) {
        return data(api.getConfigData(type));
    }

    public Observable<List<Book>> getShelfBooks(int type, int offset, int count) {
        return data(api.getShelfBooks(type, offset, count));
    }

    /**
     * Write calls emit the whole envelope, so a subscriber can read msg on success; failures still
     * arrive as ApiServiceException.
     */
    public Observable<Result<Object>> addToShelf(String bookId) {
        return result(api.addToShelf(bookId));
    }

    public Observable<Result<Object>> removeFromShelf(String ids, int type) {
        return result(api.removeFromShelf(ids, type));
    }

    public Observable<Result<Object>> sendCaptcha(String phone) {
        return result(api.sendCaptcha(phone));
    }

    /**
     * The returned UserInfo is not stored here; AccessToken.set and AccountManager.setAccountInfo
     * are separate calls.
     */
    public Observable<UserInfo> register(String phone, String password, String captcha, String channel) {
        return data(api.register(phone, password, captcha, channel));
    }

    public Observable<UserInfo> login(String phone, String password) {
        return data(api.login(phone, password));
    }

    public Observable<UserInfo> resetPwd(String phone, String password, String captcha) {
        return data(api.resetPwd(phone, password, captcha));
    }

    public Observable<UserInfo> getUserInfo() {
        return data(api.getUserInfo());
    }

    public Observable<UserInfo> updateProfile(String nickname) {
        return data(api.updateProfile(nickname));
    }

    /**
     * Only calls the server; local state is cleared by AccountManager.logout, which this method
     * does not call.
     */
    public Observable<Result<Object>> logout() {
        return result(api.logout());
    }

    public Observable<Result<Object>> bindInviteCode(String code) {
        return result(api.bindInviteCode(code));
    }

    /**
     * Friends arrive as UserInfo records, the same type as the account itself.
     */
    public Observable<List<UserInfo>> getMyFriends(int offset, int count) {
        return data(api.getMyFriends(offset, count));
    }

    public Observable<WelfareData> getWelfareData() {
        return data(api.getWelfareData());
    }

    /**
     * signIn, revReward and rewardAd each send just a taskId form field and emit the envelope.
     */
    public Observable<Result<Object>> signIn(String taskId) {
        return result(api.signIn(taskId));
    }

    public Observable<Result<Object>> revReward(String taskId) {
        return result(api.revReward(taskId));
    }

    public Observable<Result<Object>> rewardAd(String taskId) {
        return result(api.rewardAd(taskId));
    }

    public Observable<List<CoinRecord>> getCoinRecord(int offset, int count) {
        return data(api.getCoinRecord(offset, count));
    }

    public Observable<PayData> getPayData() {
        return data(api.getPayData());
    }

    public Observable<List<PayData.Coupon>> getCoupons(int offset, int count) {
        return data(api.getCoupons(offset, count));
    }
}
