package com.calvetix.joyonline.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvetix.joyonline.model.BookmarkRemoveResopnse;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.model.LiveStreamChannel;
import com.calvetix.joyonline.model.PodCast_MainModel;
import com.calvetix.joyonline.model.Podcast;
import com.calvetix.joyonline.model.PodcastNew;
import com.calvetix.joyonline.model.SignInResponse;
import com.calvetix.joyonline.model.TokenClass;
import com.calvetix.joyonline.model.VideoListModel;
import com.calvetix.joyonline.model.WebpageResponse;
import com.calvetix.joyonline.model.bannerData.Bannerdatamodel;
import com.calvetix.joyonline.model.feedbackModel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.model.youtubeFiles.YoutubeVedioList;

import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's requests to its servers: the news site's REST API, the podcast API and the YouTube
 * playlist API. Each request answers the listener on the main thread: any HTTP answer reaches
 * onDataSuccess with the parsed body (null when there is none, as on an error status) and the status
 * code; a failed exchange (no connection, unreadable body) reaches onDataFailure.
 * The system property "joyonline.backend" (a base URL such as http://127.0.0.1:8080/), read once,
 * points all of them, page URLs included, at one stand-in server.
 */
public class DataService {

    private static final String BACKEND = System.getProperty("joyonline.backend");
    private static final String SITE_URL = BACKEND != null ? BACKEND : "https://www.newsportal.example/";
    private static final String PODCAST_URL = BACKEND != null ? BACKEND : "https://api.podcasts.example/";
    private static final String YOUTUBE_URL = BACKEND != null ? BACKEND : "https://www.googleapis.com/";
    private static final String YOUTUBE_KEY = "YOUR_API_KEY";
    private static final String PODCAST_CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String PODCAST_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private static Api site, podcast, youtube;
    private ServerResponseListner listener;

    public DataService() {
    }

    public DataService(Context context) {
    }

    public void setOnServerListener(ServerResponseListner<?> listener) {
        this.listener = listener;
    }

    /** Latest posts, for the home pager. */
    public void getHome() {
        enqueue(site().getPosts(null, "1", 5));
    }

    /** One page of a category for a home section. */
    public void getTopStoriesData(String categoryId, String page) {
        enqueue(site().getPosts(categoryId, page, 4));
    }

    /** One page of a category for the category lists; past the last page the list is empty. */
    public void getallData(String categoryId, String page) {
        enqueue(site().getPosts(categoryId, page, 10));
    }

    public void getArticleDetails(String id) {
        enqueue(site().getPost(id));
    }

    public void getArticleDetailsUsingSlug(String slug) {
        enqueue(site().getPostsBySlug(slug));
    }

    public void getBannerData(String mediaId) {
        enqueue(site().getMedia(mediaId));
    }

    public void getBookmarkList(String userId) {
        enqueue(site().getBookmarks(userId));
    }

    public void saveBookmark(int userId, Long postId) {
        enqueue(site().saveBookmark(userId, postId));
    }

    public void removeBookmark(String userId, String postId) {
        enqueue(site().removeBookmark(userId, postId));
    }

    public void sendFeedback(String name, String email, String message) {
        enqueue(site().sendFeedback(name, email, message));
    }

    /** Answers with the account's user id, or an error status for a wrong e-mail or password. */
    public void signIn(String email, String password) {
        enqueue(site().signIn(email, password));
    }

    /** A page of the site given by its full URL. */
    public void getWebpage(HttpUrl url) {
        if (BACKEND != null) {
            HttpUrl backend = HttpUrl.get(BACKEND);
            url = url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
        }
        enqueue(site().getWebpage(url));
    }

    public void getLiveStreamChannels() {
        enqueue(site().getLiveStreamChannels());
    }

    public void getVideoList() {
        enqueue(site().getVideoList());
    }

    /** The first page of a playlist (token null) or the page the token names. */
    public void getYouTubeVedios(String playlistId, String pageToken) {
        enqueue(youtube().getPlaylistItems(playlistId, pageToken, 6, YOUTUBE_KEY));
    }

    /** The first four videos of a playlist. */
    public void getYouTubeVedios4(String playlistId) {
        enqueue(youtube().getPlaylistItems(playlistId, null, 4, YOUTUBE_KEY));
    }

    public void generateToken() {
        enqueue(podcast().generateToken("client_credentials", PODCAST_CLIENT_ID, PODCAST_CLIENT_SECRET));
    }

    /** The token is the stored "<type> <token>"; a refused one answers 401 with no body. */
    public void getCollectionData(String token) {
        enqueue(podcast().getCollections(token));
    }

    public void getPodcastShows(String token, String collectionId) {
        enqueue(podcast().getShows(token, collectionId));
    }

    public void getPodCastPlayerList(String token, String page, String showId) {
        enqueue(podcast().getEpisodes(token, showId, page));
    }

    @SuppressWarnings("unchecked")
    private <T> void enqueue(Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (listener != null) {
                    listener.onDataSuccess(response.body(), response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (listener != null) {
                    listener.onDataFailure();
                }
            }
        });
    }

    private static synchronized Api site() {
        if (site == null) {
            site = create(SITE_URL);
        }
        return site;
    }

    private static synchronized Api podcast() {
        if (podcast == null) {
            podcast = create(PODCAST_URL);
        }
        return podcast;
    }

    private static synchronized Api youtube() {
        if (youtube == null) {
            youtube = create(YOUTUBE_URL);
        }
        return youtube;
    }

    private static Api create(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(Api.class);
    }

    public interface ServerResponseListner<T> {
        void onDataSuccess(T response, int code);

        void onDataFailure();
    }

    /** The endpoints of the three services; each is called on the service it belongs to. */
    interface Api {
        @GET("wp-json/wp/v2/posts")
        Call<List<HomeClass>> getPosts(@Query("categories") String categoryId, @Query("page") String page, @Query("per_page") int perPage);

        @GET("wp-json/wp/v2/posts/{id}")
        Call<HomeClass> getPost(@Path("id") String id);

        @GET("wp-json/wp/v2/posts")
        Call<List<HomeClass>> getPostsBySlug(@Query("slug") String slug);

        @GET("wp-json/wp/v2/media/{id}")
        Call<Bannerdatamodel> getMedia(@Path("id") String id);

        @GET
        Call<WebpageResponse> getWebpage(@Url HttpUrl url);

        @GET("wp-json/bookmarks/v1/list")
        Call<List<BookmarkResponse>> getBookmarks(@Query("user_id") String userId);

        @FormUrlEncoded
        @POST("wp-json/bookmarks/v1/save")
        Call<List<BookmarkResponse>> saveBookmark(@Field("user_id") int userId, @Field("post_id") Long postId);

        @FormUrlEncoded
        @POST("wp-json/bookmarks/v1/remove")
        Call<List<BookmarkRemoveResopnse>> removeBookmark(@Field("user_id") String userId, @Field("post_id") String postId);

        @FormUrlEncoded
        @POST("wp-json/feedback/v1/send")
        Call<feedbackModel> sendFeedback(@Field("name") String name, @Field("email") String email, @Field("message") String message);

        @FormUrlEncoded
        @POST("wp-json/accounts/v1/signin")
        Call<SignInResponse> signIn(@Field("email") String email, @Field("password") String password);

        @GET("wp-json/livetv/v1/channels")
        Call<List<LiveStreamChannel>> getLiveStreamChannels();

        @GET("wp-json/videos/v1/playlists")
        Call<List<VideoListModel>> getVideoList();

        @GET("youtube/v3/playlistItems?part=snippet")
        Call<YoutubeVedioList> getPlaylistItems(@Query("playlistId") String playlistId, @Query("pageToken") String pageToken, @Query("maxResults") int maxResults, @Query("key") String key);

        @FormUrlEncoded
        @POST("oauth/token")
        Call<TokenClass> generateToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

        @GET("v1/collections")
        Call<PodcastNew> getCollections(@Header("Authorization") String token);

        @GET("v1/collections/{id}/shows")
        Call<Podcast> getShows(@Header("Authorization") String token, @Path("id") String collectionId);

        @GET("v1/shows/{id}/episodes")
        Call<PodCast_MainModel> getEpisodes(@Header("Authorization") String token, @Path("id") String showId, @Query("page") String page);
    }
}
